package com.obbedex.ft_sdk_tw.model;

import android.content.Context;

import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;

/**
 * Invite and reward requests. Every method is keyed by the same appId, gameServer and inviteCode
 * triple, so all calls for one invite must pass identical values. Only activeInviteEvent takes an
 * access token, os and platform. takeAwardEvent needs an eventId, which no method in this
 * interface returns directly, so the caller has to obtain it from a response first.
 */
public interface IInviteModel {
    /**
     * 获取邀请好友奖励信息
     * @param context
     * @param appId
     * @param gameServer
     * @param inviteCode
     * @param callbackListener
     */
    void getAwardInfo(Context context,String appId, String gameServer,String inviteCode, BaseResultCallbackListener callbackListener);

    /**
     * 获取邀请信息
     * @param context
     * @param appId
     * @param gameServer
     * @param inviteCode
     * @param callbackListener
     */
    void getInviteInfo(Context context,String appId, String gameServer,String inviteCode, BaseResultCallbackListener callbackListener);

    /**
     * 激活邀请事件
     * @param context
     * @param appId
     * @param gameServer
     * @param inviteCode
     * @param accessToken
     * @param os
     * @param platform
     * @param callbackListener
     */
    void activeInviteEvent(Context context,String appId, String gameServer,String inviteCode, String accessToken,
                           String os, String platform,BaseResultCallbackListener callbackListener);

    /**
     * 领取奖励
     * @param context
     * @param appId
     * @param gameServer
     * @param inviteCode
     * @param eventId
     * @param callbackListener
     */
    void takeAwardEvent(Context context,String appId, String gameServer,String inviteCode, String eventId, BaseResultCallbackListener callbackListener);
}
