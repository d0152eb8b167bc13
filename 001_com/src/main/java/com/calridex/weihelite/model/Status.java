package com.calridex.weihelite.model;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
