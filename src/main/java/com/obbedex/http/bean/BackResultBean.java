package com.obbedex.http.bean;

/**
 * The common answer of the SDK servers: code (0 is success), msg and obj, the payload as JSON text.
 */
public class BackResultBean {
    /**
     * code is an Integer, so it is null when the answer has none. Unboxing it then throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    private String obj;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
