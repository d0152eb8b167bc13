package com.calridex.weihelite.model;

/**
 * 服务器返回的结果，code 为 200 时成功。
 */
public class Result<T> {
    private int code;
    private String message;
    private T result;

    public Result() {
    }

    public Result(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
