package com.talvilia.box.blind.ui.model;

/**
 * The one message type of the app's RxBus: a name (msg, msg2), three codes and two payloads.
 * Setters return this so a post is written as one chain. Lives only on the bus, so it is not
 * Serializable.
 */
public class EventBusEntity<T> {

    private String msg;
    private String msg2;
    private int code;
    private int code2;
    private int code3;
    private T data;
    private Object data2;
    /**
     * Set by the profile refresh that posts EVENT_MINE_USER_INFO: true when the refreshed profile
     * has the same uid as before, so the readers skip reloading their lists.
     */
    private boolean equal_uid;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public EventBusEntity<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * "" when unset: readers call String methods on it for posts that carry no msg2.
     */
    public String getMsg2() {
        return msg2 == null ? "" : msg2;
    }

    public EventBusEntity<T> setMsg2(String msg2) {
        this.msg2 = msg2;
        return this;
    }

    public int getCode() {
        return code;
    }

    public EventBusEntity<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode2() {
        return code2;
    }

    public EventBusEntity<T> setCode2(int code2) {
        this.code2 = code2;
        return this;
    }

    public int getCode3() {
        return code3;
    }

    public EventBusEntity<T> setCode3(int code3) {
        this.code3 = code3;
        return this;
    }

    public T getData() {
        return data;
    }

    public EventBusEntity<T> setData(T data) {
        this.data = data;
        return this;
    }

    public Object getData2() {
        return data2;
    }

    public EventBusEntity<T> setData2(Object data2) {
        this.data2 = data2;
        return this;
    }

    public boolean isEqual_uid() {
        return equal_uid;
    }

    public EventBusEntity<T> setEqual_uid(boolean equal_uid) {
        this.equal_uid = equal_uid;
        return this;
    }
}
