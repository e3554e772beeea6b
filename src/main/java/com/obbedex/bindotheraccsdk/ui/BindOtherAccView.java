/*
 * Shows a page offering a Facebook login button and an email option for attaching another login to
 * the current account. setView creates the presenter that the click handlers use; a successful
 * login sends its token to the presenter, whose reply comes back through showError or showSuccess
 * here. Login activity results arrive through onEventMainThread and are forwarded to FBHelper so
 * the login callback can fire.
 */
package com.obbedex.bindotheraccsdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ToastUtil;
import com.obbedex.accountsdk.app.FtAccountSdk;
import com.obbedex.accountsdk.ui.AccountPage;
import com.obbedex.bindemailsdk.ui.BindEmailView;
import com.obbedex.bindemailsdk.utils.PollingTaskUtil;
import com.obbedex.bindotheraccsdk.R;
import com.obbedex.bindotheraccsdk.presenter.IAccountPresenter;
import com.obbedex.bindotheraccsdk.presenter.impl.AccountPresenterImpl;
import com.obbedex.fb.FBHelper;
import com.obbedex.ft_logger.LogProxy;

/**
 * <p>Description: 绑定其他账号</p>
 */
public class BindOtherAccView extends BaseActivityPage implements IBaseView {
    private final String TAG = BindOtherAccView.class.getSimpleName();
    private RelativeLayout mBackLayout; //后退 - 关闭当前界面
    private LoginButton fb;    //FB 登录按钮
    private RelativeLayout email; //邮箱
    private IAccountPresenter iAccountPresenter;

    /**
     * Constructor.
     *
     * @param context     上下文
     * @param pageManager 面板管理
     * @param activity    MG框架
     */
    public BindOtherAccView(Context context, PageManager pageManager, BJMGFActivity activity) {
        super(R.layout.ft_component_bind_other_acc, context, pageManager, activity);
    }

    /**
     * Event ID 5 carries an activity result from the login screen; forwarding its request code,
     * result code and data to FBHelper lets the login started by the button finish. Other IDs are
     * only logged.
     */
    public void onEventMainThread(AccountEvent event) {
        LogProxy.i(TAG, "AccountEvent " + event.getEventID());
        switch (event.getEventID()) {
            // FB登录页面返回结果
            case 5: {
                LogProxy.d(TAG, "onActivityResult");
                FBHelper.getDefaultInstance().onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
            }
            break;
        }

    }

    @Override
    public void onCreateView(View view) {
        mBackLayout = (RelativeLayout) view.findViewById(R.id.ft_component_bind_other_acc_float_account_manager_bindemail_backLlId);
        fb = (LoginButton) view.findViewById(R.id.ft_component_bind_other_acc_fb_pic);
        email = (RelativeLayout) view.findViewById(R.id.ft_component_bind_other_acc_bind_other_account_email);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //轮询挂起
                PollingTaskUtil.getDefault().suspendGlobalPolling();
                //判断上级界面是否存在
                if (manager.getPreviousPage() != null) {
                    // Goes back when there is a previous page; otherwise quit() is called, since
                    // there is nothing to return to.
                    manager.previousPage();
                } else {
                    quit();
                }
            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用fb登录
                FBHelper.getDefaultInstance().logout();
                // logout runs just before this, so each click starts signed out; the callback is
                // registered against the button with an empty first argument.
                FBHelper.getDefaultInstance().initFacebookLogin("", fb, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        LogProxy.d(TAG, "loginResult=" + loginResult.toString());
                        String uid = accessToken.getUserId();
                        // Only the token goes to the server; the user ID is just logged.
                        String token = accessToken.getToken();
                        LogProxy.d(TAG, " uid=" + uid);
                        //内部调服务端API
                        iAccountPresenter.accountBindFb(context, token);
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error are only logged, so the page stays as it is and shows
                        // no message.
                        LogProxy.d(TAG, "onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogProxy.d(TAG, "onError");
                    }
                });
            }
        });


        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳到邮箱绑定界面
                BindEmailView bindEmailView = new BindEmailView(context, manager, activity, false);
                // Each click pushes a new email-bind page on top of this one, passing false as its
                // last argument.
                manager.addPage(bindEmailView);
            }
        });


        // The base onCreateView runs only after all three listeners are attached.
        super.onCreateView(view);
    }

    @Override
    public void setView() {
        // The presenter is set here, not in the constructor, so a login that completes before
        // setView has run would find it null.
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void showError(String message) {
        // Both outcomes close the progress dialog first, so it does not stay over the toast or the
        // next page.
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        //跳到个人中心
        AccountPage accountPage = FtAccountSdk.getInstance().getAccountPage(context, manager, activity);
        // On success, clearTopPage is given the account page that FtAccountSdk builds for this
        // context, manager and activity.
        manager.clearTopPage(accountPage);
    }

}
