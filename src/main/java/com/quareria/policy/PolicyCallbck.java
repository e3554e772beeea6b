package com.quareria.policy;

import com.alibaba.fastjson.JSONObject;

/**
 * Told of the policy's result: the game's agreement urls by name, empty when there are none.
 */
public interface PolicyCallbck {
    void policyResult(JSONObject json);
}
