/*
 * Sits between the page and the account model. changeAccountPwd keeps the new password and passes
 * itself to the model as the listener, so the network result comes back into onSuccess or onError.
 * When request 15 returns code 0, it rebuilds the passport from the response, stores it with the
 * new password both as the current passport and among saved accounts, then tells the view it
 * succeeded. Nonzero codes and parse failures are shown through the view, and network errors
 * through its net-exception view. Nonzero codes and network errors are also reported to
 * AcquisitionTools. The kept password is a field shared by the request and its callback, so a
 * second request made before the first answers replaces it.
 */
package com.obbedex.modifypwdsdk.presenter.impl;

import android.content.Context;

import com.zaltador.collect.tools.AcquisitionTools;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.jalvivel.foundation.utils.AccountUtil;
import com.obbedex.ft_eventbus.EventBus;
import com.alibaba.fastjson.JSON;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.bean.BackResultBean;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.modifypwdsdk.model.IAccountModel;
import com.obbedex.modifypwdsdk.model.impl.AccountModelImpl;
import com.obbedex.modifypwdsdk.presenter.IAccountPresenter;
import okhttp3.Call;

public class AccountPresenterImpl implements IAccountPresenter, BaseResultCallbackListener {
    EventBus eventBus = EventBus.getDefault();
    private final String TAG = AccountPresenterImpl.class.getSimpleName();
    private int viewFlag = 0;
    // 修改密码
    private IAccountModel iAccountModel;
    private IBaseView iBaseView;
    /**
     * updatetempPwd carries the new password from changeAccountPwd to onSuccess, where it is
     * written into the returned passport.
     */
    private String tempPwd = "", updatetempPwd = "";
    private String registerPwd = "";
    private String mBindEmail = "";
    Context context;

    public AccountPresenterImpl(Context context, IBaseView iBaseView) {
        this.iAccountModel = new AccountModelImpl();
        this.iBaseView = iBaseView;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result, int requestCode, String url) {
        try {
            LogProxy.i(TAG, "onSuccess: " + result.toString());
            // The result is cast to String. Another type, unparsable JSON or a null passport all
            // fall into the catch and reach the view as an error.
            BackResultBean backResultBean = JSON.parseObject((String) result, BackResultBean.class);
            if (backResultBean.getCode() == 0) {
                if (requestCode == 15) {
                    // The passport comes from the obj field of the response, and the password that
                    // was sent is set on it here.
                    PassPort passPort = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                    passPort.setPassWord(updatetempPwd);
                    BaseSdkTools.getInstance().setCurrentPassPort(passPort);
                    // Channels containing "kr" or "tw" key their saved accounts by pp, and all
                    // others by uid. The old entry is removed before the new JSON is saved under
                    // the same key.
                    if (AppInfoData.getChannel() != null && (AppInfoData.getChannel().contains("kr") || AppInfoData.getChannel().contains("tw"))) {
                        AccountUtil.remove(context,passPort.getPp());
                        AccountUtil.saveAccount(context, passPort.getPp(), JSON.toJSONString(passPort));
                    } else {
                        AccountUtil.remove(context,passPort.getUid());
                        AccountUtil.saveAccount(context, passPort.getUid(), JSON.toJSONString(passPort));
                    }
                    iBaseView.showSuccess();
                }
            } else {
                iBaseView.showError(backResultBean.getMsg());
                // The error is reported under category "98" with the server code as text; for
                // example, code 1002 is sent as "1002".
                AcquisitionTools.getInstance().collectNetWorkError(context,url,"98",String.valueOf(backResultBean.getCode()),backResultBean.getMsg());
            }
        } catch (Exception e) {
            LogProxy.e(TAG, e.getMessage());
            iBaseView.showError(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, String errorCode, Exception e, int requestCode, String url) {
        try {
            // If the view does not implement INetExceptionView, this cast throws, and the catch
            // lets the error reporting below still run.
            INetExceptionView netExceptionView = (INetExceptionView) iBaseView;
            netExceptionView.showNetExceptionView();
        }catch (Exception err){
            err.printStackTrace();
        }
        AcquisitionTools.getInstance().collectErrorToEventHelper(context, requestCode, e.getMessage());
        // Network errors are reported under category "3" with the code from the model, either the
        // HTTP status or "001".
        AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", errorCode, e.getMessage());
    }

    @Override
    public void changeAccountPwd(Context context, String oldPwd, String tempPwd) {
        this.updatetempPwd = tempPwd;
        iAccountModel.changeAccountPwd(context, oldPwd, tempPwd, this);
    }

}
