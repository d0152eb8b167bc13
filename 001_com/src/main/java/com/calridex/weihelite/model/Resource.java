package com.calridex.weihelite.model;

import androidx.annotation.Nullable;

/**
 * 网络请求结果的包装：状态、数据、错误码和消息。
 */
public class Resource<T> {
    public final Status status;
    @Nullable
    public final T data;
    public final int code;
    @Nullable
    public final String message;
    /** Total of a paged list, as the server counts it. */
    public int count;

    public Resource(Status status, @Nullable T data, int code, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public Resource(Status status, @Nullable T data, int code) {
        this(status, data, code, null);
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, 200, null);
    }

    public static <T> Resource<T> error(int code, @Nullable String message, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, code, message);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public boolean isSuccessDataNonNull() {
        return status == Status.SUCCESS && data != null;
    }

    public boolean isError() {
        return status == Status.ERROR;
    }

    public boolean isLoading() {
        return status == Status.LOADING;
    }
}
