package com.jalvivel.framework;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer of one picker call: resolve hands the result to the success callback, reject hands
 * {"code", "message"} to the failure callback.
 */
public class Promise {
    private final Callback success;
    private final Callback fail;

    public Promise(Callback success, Callback fail) {
        this.success = success;
        this.fail = fail;
    }

    public void resolve(JSONObject result) {
        success.invoke(result);
    }

    public void reject(String code, String message) {
        JSONObject error = new JSONObject();
        error.put("code", code);
        error.put("message", message);
        fail.invoke(error);
    }
}
