package com.obbedex.accountsdk.presenter.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.accountsdk.callback.IGetAccountInfo;
import com.obbedex.accountsdk.presenter.IAccountPresenter;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.ft_sdk_tw.model.IAccountModel;
import com.obbedex.ft_sdk_tw.model.impl.AccountModelImpl;
import com.obbedex.http.bean.BackResultBean;
import com.zaltador.collect.tools.AcquisitionTools;

import okhttp3.Call;

/**
 * The account centre's presenter: the account info answer (code 0) gives the bound e-mail ("be")
 * and the kind of binding ("bindType"); the bound e-mail is kept on the current account.
 */
public class AccountPresenterImpl implements IAccountPresenter, BaseResultCallbackListener {
    private final String TAG = AccountPresenterImpl.class.getSimpleName();
    private final Context context;
    private final IGetAccountInfo iGetAccountInfo;
    private final IAccountModel iAccountModel = new AccountModelImpl();

    public AccountPresenterImpl(Context context, IGetAccountInfo iGetAccountInfo) {
        this.context = context;
        this.iGetAccountInfo = iGetAccountInfo;
    }

    @Override
    public void getAccountInfo(Context context) {
        iAccountModel.getAccountInfo(context, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode, String url) {
        try {
            BackResultBean backResultBean = JSON.parseObject((String) result, BackResultBean.class);
            if (backResultBean.getCode() == 0) {
                JSONObject obj = JSON.parseObject(backResultBean.getObj());
                String bindEmail = obj.getString("be") == null ? "" : obj.getString("be");
                PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
                if (passPort != null) {
                    passPort.setBe(bindEmail);
                }
                iGetAccountInfo.showAccountInfo(bindEmail, obj.getIntValue("bindType"));
            } else {
                iGetAccountInfo.showError(backResultBean.getMsg());
                AcquisitionTools.getInstance().collectNetWorkError(context, url, "98", String.valueOf(backResultBean.getCode()), backResultBean.getMsg());
            }
        } catch (Exception e) {
            LogProxy.e(TAG, e.getMessage());
            iGetAccountInfo.showError(e.getMessage());
        }
    }

    @Override
    public void onError(Call call, String code, Exception e, int requestCode, String url) {
        iGetAccountInfo.showError(e.getMessage());
        AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", code, e.getMessage());
    }
}
