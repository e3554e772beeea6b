/*
 * Passes a bind request from the view to the account model and acts as the model's result
 * listener, turning the server reply into view calls and error reports. A reply is parsed from
 * JSON into BackResultBean; code 0 with flag 1 means the bind succeeded, and any other code shows
 * the server message and records it. Both result paths call logout on the default FBHelper
 * instance before anything else.
 */
package com.obbedex.bindotheraccsdk.presenter.impl;

import android.content.Context;

import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.obbedex.bindotheraccsdk.model.IAccountModel;
import com.obbedex.bindotheraccsdk.model.impl.AccountModelImpl;
import com.obbedex.bindotheraccsdk.presenter.IAccountPresenter;
import com.obbedex.fb.FBHelper;
import com.alibaba.fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.bean.BackResultBean;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import okhttp3.Call;

/**
 * <p>Description:用户逻辑实现</p>
 **/

public class AccountPresenterImpl implements IAccountPresenter, BaseResultCallbackListener {
    Context context;
    private final String TAG = AccountPresenterImpl.class.getSimpleName();
    private IBaseView iBaseView;  // 基础界面接口
    private IAccountModel iAccountModel;

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param iBaseView 基础界面接口
     */
    public AccountPresenterImpl(Context context, IBaseView iBaseView) {
        // The model is created here, so each presenter owns its own AccountModelImpl.
        iAccountModel = new AccountModelImpl();
        this.iBaseView = iBaseView;
        this.context = context;
    }

    @Override
    public void onSuccess(Object t, int flag, String url) {
        try {
            BackResultBean backResultBean;
            FBHelper.getDefaultInstance().logout();
            LogProxy.i(TAG, "onSuccess: " + t.toString());
            backResultBean = JSON.parseObject((String) t, BackResultBean.class);
            // Only code 0 counts as success, and within it only flag 1, the value of
            // REQUEST_BINDFB, leads to showSuccess; other flags do nothing.
            if (backResultBean.getCode() == 0) {
                switch (flag) {
                    case 1:
                        iBaseView.showSuccess();
                        break;
                }
            } else {
                iBaseView.showError(backResultBean.getMsg());
                AcquisitionTools.getInstance().collectNetWorkError(context, url, "98", String.valueOf(backResultBean.getCode()), backResultBean.getMsg());
            }
        } catch (Exception e) {
            // A reply that is not a String or fails to parse ends up here, and the exception
            // message is shown to the user.
            LogProxy.e(TAG, e.getMessage());
            iBaseView.showError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, String ret, Exception ex, int flag, String url) {
        try {
            // The logout and the cast to INetExceptionView share one try, so if either throws, the
            // exception is printed and the reporting below still runs.
            FBHelper.getDefaultInstance().logout();
            ((INetExceptionView) iBaseView).showNetExceptionView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcquisitionTools.getInstance().collectErrorToEventHelper(context, flag, ex.getMessage());
        // Network failures are recorded with code "3" and the code from the model, such as an HTTP
        // status or "001".
        AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", ret, ex.getMessage());
    }

    @Override
    public void accountBindFb(Context context, String accessToken) {
        iAccountModel.accountBindFb(context, accessToken, this);
    }

}
