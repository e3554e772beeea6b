package com.obbedex.bindotheraccsdk.presenter;

import android.content.Context;

/**
 * <p>Description:绑定其他账号</p>
 */
public interface IAccountPresenter {

    /**
     * 绑定FB
     *
     * @param context     上下文
     * @param accessToken 调用服务端token
     */
    void accountBindFb(Context context, String accessToken);

}
