// Stand-in for the BeiZi ad SDK, which can't be had here: only the members this app calls.
package com.beizi.fusion.model;

public class RequestInfo {
}
