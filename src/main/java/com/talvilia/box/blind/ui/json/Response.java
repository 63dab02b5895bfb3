package com.talvilia.box.blind.ui.json;

/**
 * The reply wrapper of the scapi (wash shop) endpoints, parsed by the callers with Gson and a
 * TypeToken of Response&lt;X&gt;: {"code":0,"err":"","data":{...}}. code 0 means success; err is
 * the text to show otherwise.
 */
public class Response<T> {
    private int code;
    private String err;
    private T data;

    public int getCode() {
        return code;
    }

    public String getErr() {
        return err == null ? "" : err;
    }

    public T getData() {
        return data;
    }
}
