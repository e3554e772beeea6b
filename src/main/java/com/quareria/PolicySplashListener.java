package com.quareria;

import com.alibaba.fastjson.JSONObject;

/**
 * The game's listener of PolicySplashSDK: the policy's result (the game's agreement urls by name,
 * empty when there are none), then the splash's end.
 */
public interface PolicySplashListener {
    /**
     * An empty json means no agreement urls; it is not null.
     */
    void policyResult(JSONObject json);

    void splashResult(boolean result, String message);
}
