package com.obbedex.fb.callback;

import com.obbedex.fb.model.entity.FBFriendInfo;

import java.util.List;

/**
 * The answer of a Facebook friend-list request: the friends who play the game, or why it failed;
 * beforeRequest comes first.
 */
public interface FBRequestFriendListCallback {
    void onSuccess(List<FBFriendInfo> fbFriendList);

    void onFail(String msg);

    /**
     * Called before the access token check, so it comes even when onFail follows at once.
     */
    void beforeRequest();
}
