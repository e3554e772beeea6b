package com.obbedex.ft_sdk_tw.ui.view.login.impl;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dratetor.language.loader.LanguageLoader;
import com.dratetor.react.component.sdk.mys.AccountSDUtil;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BaseAdapterCalllback;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.AccountSharePUtils;
import com.jalvivel.foundation.utils.AccountUtil;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;
import com.obbedex.fb.FBHelper;
import com.obbedex.fb.callback.FBRequestLoginCallback;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl;
import com.obbedex.ft_sdk_tw.ui.adapter.AccountLoginListAdapter;
import com.obbedex.ft_sdk_tw.ui.dialog.ProtocolDialog;
import com.obbedex.ft_sdk_tw.ui.view.login.ILoginInitView;
import com.obbedex.ft_tipsdialog.ReflectResourceId;
import com.twitter.sdk.TwitterCallBackListener;

import java.util.List;
import java.util.Map;

/**
 * The login dialog's first page (tag "login"): the accounts saved on this device (a tap logs in
 * with its token), login by account and password, as a guest, with Facebook, Google or Twitter when
 * the channel opens third-party logins ("open_third_login" 1), and the service terms.
 */
public class LoginInitView extends BaseDialogPage implements ILoginInitView, BaseAdapterCalllback {
    private final Activity activity;
    private IAccountPresenter iAccountPresenter;
    private ListView accountListView;
    private List<PassPort> accounts;

    public LoginInitView(Context context, PageManager manager, BJMGFDialog dialog, Activity activity) {
        super(ReflectResourceId.getLayoutId(context, "bjmgf_sdk_login_init_page"), context, manager, dialog);
        this.activity = activity;
        // Tagged "login", the name this page goes by among the dialog's pages.
        setTag("login");
    }

    @Override
    public void onCreateView(View view) {
        ((TextView) getView("bjmgf_sdk_login_init_title")).setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_init_title"));
        accountListView = (ListView) getView("bjmgf_sdk_login_init_account_list");
        Button accountButton = (Button) getView("bjmgf_sdk_login_init_account_btn");
        accountButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_init_account_btn"));
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.addPage(new AccountLoginView(context, manager, dialog));
            }
        });
        Button guestButton = (Button) getView("bjmgf_sdk_login_init_guest_btn");
        guestButton.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_init_guest_btn"));
        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                iAccountPresenter.tryLogin(context);
            }
        });
        // The third-party buttons appear only when the flag is exactly "1". A null or any other
        // value hides them.
        getView("bjmgf_sdk_login_init_third").setVisibility("1".equals(AppInfoData.getIsOpenThirdLogin()) ? View.VISIBLE : View.GONE);
        getView("bjmgf_sdk_login_init_facebook_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Facebook shows the progress itself, in beforeRequest.
                FBHelper.getDefaultInstance().requestFbLoginImmediately(activity,
                        BaseDomainUtility.getInstance().getFacebookPermission(context), new FBRequestLoginCallback() {
                            @Override
                            public void onSuccess(String token) {
                                // The token is kept in the SDK tools before the server login,
                                // which uses the same token.
                                BJMGFSDKTools.getInstance().setFBAccessToken(token);
                                iAccountPresenter.facebookLogin(context, token);
                            }

                            @Override
                            public void onFail(String msg) {
                                showError(msg);
                            }

                            @Override
                            public void beforeRequest() {
                                showProgressDialog();
                            }
                        });
            }
        });
        getView("bjmgf_sdk_login_init_google_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Google and Twitter show progress before the request. A failure closes it again
                // through showError.
                showProgressDialog();
                GoogleHelpSDK.getInstance().googleLogin(activity, new GoogleLoginCallBack() {
                    @Override
                    public void onGoogleLoginSuccess(String accessToken) {
                        iAccountPresenter.googleLogin(context, accessToken);
                    }

                    @Override
                    public void onGoogleLoginFail(String message) {
                        showError(message);
                    }

                    @Override
                    public void onGameLoginSuccess() {
                    }

                    @Override
                    public void onGameLoginFail(String errorMessage) {
                    }
                });
            }
        });
        getView("bjmgf_sdk_login_init_twitter_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                BJMGFSdk.getDefault().twitterLogin(activity, new TwitterCallBackListener() {
                    @Override
                    public void loginSuccess(String twitterId, String name, String idToken, String token) {
                        // Twitter hands over the id, the name and both tokens, and the server
                        // login takes all four.
                        iAccountPresenter.twitterLogin(context, idToken, token, twitterId, name);
                    }

                    @Override
                    public void loginError(String errorMessage) {
                        showError(errorMessage);
                    }
                });
            }
        });
        TextView protocolView = (TextView) getView("bjmgf_sdk_login_init_protocol");
        // Only the first service term is offered: its name goes in the link text and its address
        // in the dialog.
        final List<Map<String, String>> protocols = AppInfoData.getProtocolList();
        // A null or empty list hides the terms link.
        if (protocols == null || protocols.isEmpty()) {
            protocolView.setVisibility(View.GONE);
        } else {
            protocolView.setText(LanguageLoader.getInstance().getString("bjmgf_sdk_login_init_protocol") + " " + protocols.get(0).get("name"));
            protocolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProtocolDialog protocolDialog = new ProtocolDialog(context);
                    protocolDialog.setService(protocols.get(0).get("url"));
                    protocolDialog.show();
                }
            });
        }
        super.onCreateView(view);
        // Once the base view is built, the SDK tools decide whether the close icon is shown.
        BJMGFSDKTools.getInstance().isShowCloseDialogView(closeDialogView, context);
    }

    @Override
    public void setView() {
        // Runs again after an account is removed, so the presenter, the list and the adapter are
        // all rebuilt each time.
        iAccountPresenter = new AccountPresenterImpl(context, this);
        accounts = AccountSharePUtils.getLocalAccountList(context);
        // A null list hides the list view. An empty one keeps it visible with no rows.
        accountListView.setVisibility(accounts == null ? View.GONE : View.VISIBLE);
        accountListView.setAdapter(new AccountLoginListAdapter(accounts, context, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time this page comes back to the front, the dialog becomes cancelable again,
        // whatever an earlier page set.
        dialog.setCancelable(true);
    }

    /**
     * A saved account logs in again with its token.
     */
    @Override
    public void onItemClick(int position) {
        // The position indexes the list read in the last setView, which is the list the adapter
        // shows.
        showProgressDialog();
        iAccountPresenter.autoLogin(context, accounts.get(position));
    }

    /**
     * A saved account's close icon takes it off this device.
     */
    @Override
    public void onClickIcon(int position) {
        // The account is taken off both local stores. The list is then read again, so the row
        // disappears.
        PassPort passPort = accounts.get(position);
        AccountUtil.remove(context, passPort.getUid());
        AccountSDUtil.Companion.getInstance().removeAccount(context, passPort);
        setView();
    }

    @Override
    public void showError(String message) {
        dismissProgressDialog();
        ToastUtil.showMessage(context, message, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        // Every successful login from this page leads to the welcome page.
        openWelcomePage();
    }

    @Override
    public void showNoAccountAndTryChangeSuccess(String account) {
        // Shows the new account name once the guest account has become a regular one.
        ToastUtil.showMessage(context, LanguageLoader.getInstance().getString("bjmgf_sdk_try_change_success") + " " + account, true);
    }
}
