package com.jalvivel.framework;

import com.alibaba.fastjson.JSONObject;

/**
 * One side of a {@link Promise}: receives the result, or the error code and message, as JSON.
 */
public interface Callback {
    void invoke(JSONObject result);
}
