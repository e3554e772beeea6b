package com.obbedex.bindotheraccsdk.callback;

import com.jalvivel.foundation.ui.IBaseView;

/**
 * <p>Description:</p>
 */
public interface IGetAccountInfo extends IBaseView {
    /**
     * 验证码发送成功
     */
    void sendVerifyCodeSuccess();
}
