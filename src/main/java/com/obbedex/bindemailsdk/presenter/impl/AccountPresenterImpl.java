/*
 * Sits between the binding page and the network model. It forwards the page's requests with itself
 * as listener, then turns each reply into a call on the view. A reply counts as success only when
 * its parsed code is 0; any other code shows the server message and is reported as a network
 * error. Transport failures try to switch the view to its network error screen and are reported to
 * AcquisitionTools twice.
 */
package com.obbedex.bindemailsdk.presenter.impl;

import android.content.Context;

import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.obbedex.bindemailsdk.callback.IGetAccountInfo;
import com.obbedex.bindemailsdk.model.IAccountModel;
import com.obbedex.bindemailsdk.model.impl.AccountModelImpl;
import com.obbedex.bindemailsdk.presenter.IAccountPresenter;
import com.alibaba.fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.bean.BackResultBean;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import okhttp3.Call;

import org.json.JSONObject;

public class AccountPresenterImpl implements IAccountPresenter, BaseResultCallbackListener {

    private final String TAG = AccountPresenterImpl.class.getSimpleName();
    private IBaseView iBaseView;
    /**
     * 新密码（用于改密）
     */
    private String updatetempPwd = "";
    private IAccountModel iAccountModel;
    Context context;

    public AccountPresenterImpl(Context context, IBaseView iBaseView) {
        iAccountModel = new AccountModelImpl();
        this.iBaseView = iBaseView;
        this.context = context;
    }


    @Override
    public void onSuccess(Object backValue, int reqCode, String url) {
        try {
            LogProxy.i(TAG, "onSuccess: " + backValue.toString());
            BackResultBean backResultBean = JSON.parseObject((String) backValue, BackResultBean.class);
            // Parsing errors, a null body, or a failure in the branches below all land in the
            // catch, which shows the exception message instead.
            if (backResultBean.getCode() == 0) {
                switch (reqCode) {
                    case 45:
                        //绑定邮箱
                        String obj = backResultBean.getObj();
                        //校验返回内容为JSON
                        new JSONObject(obj);
                        // Reached only if obj parsed as a JSON object on the line above; otherwise
                        // the catch shows the parse error and the page never sees success.
                        iBaseView.showSuccess();
                        break;

                    // Only views that implement IGetAccountInfo, such as BindEmailView, can finish
                    // this branch; for any other view the cast throws into the catch.
                    case 71:
                        //发送验证码成功
                        LogProxy.i(TAG, "bind email," + backResultBean.getObj());
                        ((IGetAccountInfo) iBaseView).sendVerifyCodeSuccess();
                        break;

                    default:
                        break;
                }
            } else {
                iBaseView.showError(backResultBean.getMsg());
                AcquisitionTools.getInstance().collectNetWorkError(context, url, "98", String.valueOf(backResultBean.getCode()), backResultBean.getMsg());
            }

        } catch (Exception e) {
            LogProxy.e(TAG, e.getMessage());
            iBaseView.showError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, String code, Exception error, int reqCode, String url) {
        // The cast throws for views without INetExceptionView; that exception is swallowed here so
        // both reports below still run.
        try {
            ((INetExceptionView) iBaseView).showNetExceptionView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AcquisitionTools.getInstance().collectErrorToEventHelper(context, reqCode, error.getMessage());
        AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", code, error.getMessage());
    }

    @Override
    public void confirmAccountBindEmailVerifyCode(Context context, String email) {
        iAccountModel.confirmAccountBindEmailVerifyCode(context, email, this);
    }

    @Override
    public void accountBindEmail(Context context, String verifyCode, String email, String bindPwd) {
        iAccountModel.accountBindEmail(context, verifyCode, email, bindPwd, this);
    }
}
