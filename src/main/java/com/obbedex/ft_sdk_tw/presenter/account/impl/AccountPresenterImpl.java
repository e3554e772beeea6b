package com.obbedex.ft_sdk_tw.presenter.account.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.jalvivel.foundation.utils.AccountSDFileUtil;
import com.jalvivel.foundation.utils.AccountUtil;
import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.ft_eventbus.EventBus;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.event.BaseResultCallbackListener;
import com.obbedex.ft_sdk_tw.model.IAccountModel;
import com.obbedex.ft_sdk_tw.model.impl.AccountModelImpl;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.http.bean.BackResultBean;
import com.zaltador.collect.tools.AcquisitionTools;

import okhttp3.Call;

/**
 * The login screens' presenter: a login answer (code 0) makes its account the current one, online,
 * saved in the device's account list, before the view is told; code 1616 is an expired token.
 */
public class AccountPresenterImpl implements IAccountPresenter, BaseResultCallbackListener {
    private final String TAG = AccountPresenterImpl.class.getSimpleName();
    private final Context context;
    private final IBaseView iBaseView;
    private final IAccountModel iAccountModel = new AccountModelImpl();
    /**
     * Set only by login, register and autoLogin. onSuccess's default branch puts whatever it holds
     * into the saved passport, which is "" if none of those ran.
     */
    private String password = "";
    /**
     * Set by tryChange and read when its code-16 answer arrives, to record the change.
     */
    private String newAccount = "";

    public AccountPresenterImpl(Context context, IBaseView iBaseView) {
        this.context = context;
        this.iBaseView = iBaseView;
    }

    @Override
    public void login(Context context, String account, String password) {
        this.password = password;
        iAccountModel.login(context, account, password, this);
    }

    /**
     * Logs in with this device's guest key, made on first use.
     */
    @Override
    public void tryLogin(Context context) {
        // A stored key is reused, so the device keeps logging into the same guest account.
        String tryKey = AccountSDFileUtil.getInstance().dealSDKInfo(context, "trykey");
        if (TextUtils.isEmpty(tryKey)) {
            tryKey = BaseSdkTools.getInstance().getNewTryKey(context);
        }
        iAccountModel.tryLogin(context, tryKey, this);
    }

    @Override
    public void autoLogin(Context context, PassPort passPort) {
        this.password = passPort.getPassWord();
        iAccountModel.autoLogin(context, passPort.getToken(), this);
    }

    @Override
    public void facebookLogin(Context context, String accessToken) {
        iAccountModel.requestFacebookLogin(context, accessToken, false, this);
    }

    @Override
    public void googleLogin(Context context, String idToken) {
        iAccountModel.requestGoogleLogin(context, idToken, this, false);
    }

    @Override
    public void twitterLogin(Context context, String token, String secret, String userId, String screenName) {
        iAccountModel.requestTwitterLogin(context, token, secret, userId, screenName, false, this);
    }

    @Override
    public void register(Context context, String account, String password, String email) {
        this.password = password;
        iAccountModel.registerAccount(context, account, password, email, this);
    }

    @Override
    public void tryChange(Context context, String newAccount) {
        this.newAccount = newAccount;
        // Needs a current passport, whose pp is the account being changed.
        iAccountModel.tryChange(context, BaseSdkTools.getInstance().getCurrentPassPort().getPp(), newAccount, this);
    }

    @Override
    public void emailFindPsw(Context context, String account) {
        iAccountModel.emailFindPsw(context, account, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode, String url) {
        try {
            LogProxy.i(TAG, "onSuccess: " + result);
            // An answer that cannot be parsed throws, and the catch below shows it as an error.
            BackResultBean backResultBean = JSON.parseObject((String) result, BackResultBean.class);
            if (backResultBean.getCode() == 0) {
                switch (requestCode) {
                    case 12:
                        iBaseView.showSuccess();
                        break;
                    case 16:
                        // Read before saveLogin replaces the current passport.
                        String oldPp = BaseSdkTools.getInstance().getCurrentPassPort().getPp();
                        saveLogin(JSON.parseObject(backResultBean.getObj(), PassPort.class));
                        // Stored as "new`old", e.g. "alice`1234@t".
                        SpUtil.setStringValue(context, "try_change_nap", newAccount + "`" + oldPp);
                        iBaseView.showSuccess();
                        // Posted after saveLogin, so getLoginType reads the new account's kind.
                        EventBus.getDefault().post(new BJMGFSdkEvent(42, BJMGFSDKTools.getInstance().getLoginType()));
                        break;
                    default:
                        PassPort passPort = JSON.parseObject(backResultBean.getObj(), PassPort.class);
                        // The password this presenter holds is set on the passport before it is
                        // saved.
                        passPort.setPassWord(password);
                        saveLogin(passPort);
                        // Only account login (8) and registration (3) remember the name as the
                        // last user account.
                        if (requestCode == 8 || requestCode == 3) {
                            context.getSharedPreferences("loginUser", Context.MODE_PRIVATE).edit()
                                    .putString("userAccount", passPort.getPp()).commit();
                        }
                        if (requestCode == 3) {
                            EventBus.getDefault().post(new BJMGFSdkEvent(10));
                        }
                        iBaseView.showSuccess();
                        break;
                }
            } else if (backResultBean.getCode() == 1616) {
                // The expired flag is set and the stored token blanked before the view shows the
                // message.
                SpUtil.setStringValue(context, "CURR_PASSPORT_IS_EXPIRED", "1");
                SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", "");
                iBaseView.showError(backResultBean.getMsg());
            } else {
                iBaseView.showError(backResultBean.getMsg());
                // Only failures other than an expired token are collected as login errors.
                AcquisitionTools.collectLoginErrors(context, requestCode, backResultBean.getMsg());
            }
        } catch (Exception e) {
            LogProxy.e(TAG, e.getMessage());
            iBaseView.showError(e.getMessage());
        }
    }

    @Override
    public void onError(Call call, String code, Exception e, int requestCode, String url) {
        // A view that can show a network page gets that page instead of a message.
        if (iBaseView instanceof INetExceptionView) {
            ((INetExceptionView) iBaseView).showNetExceptionView();
        } else {
            iBaseView.showError(e.getMessage());
        }
        AcquisitionTools.getInstance().collectErrorToEventHelper(context, requestCode, e.getMessage());
        AcquisitionTools.getInstance().collectNetWorkError(context, url, "3", code, e.getMessage());
    }

    /**
     * The account becomes the current, online one, saved in the device's account list under its
     * uid, and its token is kept.
     */
    private void saveLogin(PassPort passPort) {
        // Done before the view is told, so success handlers already see the new passport and
        // online state.
        BaseSdkTools.getInstance().setCurrentPassPort(passPort);
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);
        // Any entry under this uid is removed before saving, so the list keeps one entry per uid,
        // holding the latest passport.
        AccountUtil.remove(context, passPort.getUid());
        AccountUtil.saveAccount(context, passPort.getUid(), JSON.toJSONString(passPort));
        SpUtil.setStringValue(context, "CURRENT_USERA_TOKEN", passPort.getToken());
    }
}
