package com.obbedex.fb.model.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * A Facebook friend of the friend list, as its Graph API object ("id", "name"...).
 */
public class FBFriendInfo {
    /**
     * The whole Graph API object is kept, so fields other than id and name stay readable from it.
     */
    private final JSONObject json;

    public FBFriendInfo(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
