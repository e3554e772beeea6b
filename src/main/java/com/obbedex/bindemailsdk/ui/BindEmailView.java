/*
 * Page where the player enters an email and a six-digit code to bind the email; Google and
 * Facebook accounts binding for the first time also set a password. The code button validates the
 * email and asks AccountPresenterImpl to send a code. On success, the page starts a 60-second
 * polling task tagged with its TAG, and the polling events count the button down and re-enable it
 * at the end. The confirm button validates all fields and asks the presenter to bind; success
 * moves to the account page. Going back, pausing or succeeding suspends the polling.
 */
package com.obbedex.bindemailsdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.StringUtility;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.ClearEditTextFullScreen;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.accountsdk.app.FtAccountSdk;
import com.obbedex.accountsdk.ui.AccountPage;
import com.obbedex.accountsdk.utils.CheckTools;
import com.obbedex.bindemailsdk.R;
import com.obbedex.bindemailsdk.callback.IGetAccountInfo;
import com.obbedex.bindemailsdk.presenter.IAccountPresenter;
import com.obbedex.bindemailsdk.presenter.impl.AccountPresenterImpl;
import com.obbedex.bindemailsdk.utils.PollingTaskUtil;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * @description 绑定邮箱页面
 */

public class BindEmailView extends BaseActivityPage implements  IGetAccountInfo {

    private final String TAG = BindEmailView.class.getSimpleName();
    //倒计时最大时长为60秒
    private final int Timeout_Max = 60;
    //间隔1秒
    private int period = 1000;
    private int delay = 0;
    /**
     * Timeout_Max times 1000 gives 60000 ms, which is passed to startPollingTask together with a
     * period of 1000 ms and a delay of 0.
     */
    private int maxTime = Timeout_Max*1000;
    /**
     * Seconds shown on the code button: decremented on each matching polling tick, and reset to 60
     * when a code is sent or a timeout arrives.
     */
    private int resendTime = 60;
    private RelativeLayout mBackLayout = null;
    private ClearEditTextFullScreen mCodeEditText = null;
    private ClearEditTextFullScreen mEamilEditText = null;
    private Button mGetVerifyCodeButton = null;
    private IAccountPresenter iAccountPresenter;
    private String email = "";
    private Button mNextStep;
    private EditTextWithVisPwdFullScreen pwd;
    private EditTextWithVisPwdFullScreen confirmPwd;
    private TextView tv;

    public static final String  PASS_INFO= "pass_info";
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false.
     */
    private boolean isRebind;

    public BindEmailView(Context context, PageManager pageManager, BJMGFActivity activity) {
        super(R.layout.ft_component_bind_email_bindemail, context, pageManager, activity);
    }

    public BindEmailView(Context context, PageManager pageManager, BJMGFActivity activity,boolean isRebind) {
        super(R.layout.ft_component_bind_email_bindemail, context, pageManager, activity);
        this.isRebind = isRebind;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setView() {
        // The presenter gets this page as its view, so its replies arrive in showError,
        // showSuccess and sendVerifyCodeSuccess; both click handlers below call it.
        iAccountPresenter = new AccountPresenterImpl(context, this);
    }

    @Override
    public void onCreateView(View rootView) {
        mBackLayout = (RelativeLayout) rootView.findViewById(R.id.ft_component_bind_email_float_account_manager_bindemail_backLlId);
        mGetVerifyCodeButton = (Button) rootView.findViewById(R.id.ft_component_bind_email_float_account_manager_bindemail_getId);
        mEamilEditText = (ClearEditTextFullScreen) rootView.findViewById(R.id.ft_component_bind_email_float_account_manager_bindemail_editTextId_email);
        mCodeEditText = (ClearEditTextFullScreen) rootView.findViewById(R.id.ft_component_bind_email_float_account_manager_bindemail_editTextId_checkcode);
        mNextStep = (Button) rootView.findViewById(R.id.ft_component_bind_email_float_account_manager_bindemail_ok);
        pwd = rootView.findViewById(R.id.ft_component_bind_email_PwdEditTextId);
        confirmPwd = rootView.findViewById(R.id.ft_component_bind_email_ConfirmPwdEditTextId);
        tv = rootView.findViewById(R.id.ft_component_bind_email_new_warn_text);

        // Three checks decide the password fields: they stay visible only for a Google or Facebook
        // account that is not rebinding. Every other case hides both fields and shows the plain
        // warning text.
        if(CheckTools.isGoogleAccount() || CheckTools.isFacebookAccount()){
            tv.setText(R.string.ft_component_bind_email_floatWindow_accountManager_bindEmail_new_warn2);
        }

        if(!CheckTools.isFacebookAccount() && !CheckTools.isGoogleAccount()){
            pwd.setVisibility(View.GONE);
            confirmPwd.setVisibility(View.GONE);
            tv.setText(R.string.ft_component_bind_email_floatWindow_accountManager_bindEmail_new_warn);
        }

        if(isRebind){
            pwd.setVisibility(View.GONE);
            confirmPwd.setVisibility(View.GONE);
            tv.setText(R.string.ft_component_bind_email_floatWindow_accountManager_bindEmail_new_warn);
        }

        mBackLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Suspends the countdown before leaving, then goes back one page if there is one,
                // otherwise quits.
                PollingTaskUtil.getDefault().suspendGlobalPolling();
                if(manager.getPreviousPage()!=null) {
                    manager.previousPage();
                }else{
                    quit();
                }

            }
        });
        mGetVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the email again on each click, so later edits are used; an empty or
                // malformed email gets a toast and no request.
                email = mEamilEditText.getEditText();
                if (StringUtility.isEmpty(email)) {
                    //账号为空
                    ToastUtil.showMessage(context, getString("ft_component_bind_email_InputEmailNullStr"), true);
                } else if (!StringUtility.isEmail(email)) {
                    //邮箱错误
                    ToastUtil.showMessage(context, getString("ft_component_bind_email_InputEmailErrorStr"), true);
                } else {
                    // sendVerifyCodeSuccess and showError are the callbacks that dismiss this
                    // dialog.
                    showProgressDialog();
                    iAccountPresenter.confirmAccountBindEmailVerifyCode(context, email);
                }
            }
        });
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对邮箱进行验证
                email = mEamilEditText.getEditText();

                // Checks run in order and stop at the first failure: empty email, bad email, empty
                // code, then code length. For example, a trimmed code "12345" has length 5 and
                // gets the code error toast.
                if (StringUtility.isEmpty(email)) {
                    //账号为空
                    ToastUtil.showMessage(context, getString("ft_component_bind_email_InputEmailNullStr"), true);
                } else if (!StringUtility.isEmail(email)) {
                    //邮箱错误
                    ToastUtil.showMessage(context, getString("ft_component_bind_email_InputEmailErrorStr"), true);
                } else if (StringUtility.isEmpty(mCodeEditText.getEditText().trim())) {
                    //验证码为空
                    ToastUtil.showMessage(context, getString("ft_component_bind_email_floatWindow_accountManager_checkPhone_inputCheckCodeStr"), true);
                } else if (mCodeEditText.getEditText().trim().length() != 6) {
                    //验证码错误
                    ToastUtil.showMessage(context, getString("ft_component_bind_email_register_dialog_checkVerifyCodeErrorStr"), true);
                } else {
                    try {
                        // A Google or Facebook account binding for the first time must pass the
                        // password rule check, which covers the password, its confirmation and the
                        // current passport's pp and mobile; if the check returns false, no request
                        // is sent.
                        if((CheckTools.isFacebookAccount() || CheckTools.isGoogleAccount()) && !isRebind){
                            if (AccountAndPassportRuleHelper.INSTANCE.checkPasswordValidForModify(context, pwd.getEditText().trim() + "s",
                                pwd.getEditText().trim(),
                                confirmPwd.getEditText().trim(),
                                BaseSdkTools.getInstance().getCurrentPassPort().getPp(),
                                BaseSdkTools.getInstance().getCurrentPassPort().getMobile())) {
                                showProgressDialog();
                                iAccountPresenter.accountBindEmail(context, mCodeEditText.getEditText().trim(), email, pwd.getEditText().trim());
                            }
                        }else{
                            // Rebinds and other accounts send an empty password, which
                            // AccountModelImpl leaves out of the request.
                            iAccountPresenter.accountBindEmail(context, mCodeEditText.getEditText().trim(), email,"");
                        }
                    } catch (Exception e) {
                        // Any exception while checking or sending is only printed, and the page
                        // stays as it was.
                        e.printStackTrace();
                    }
                }
            }
        });


        super.onCreateView(rootView);

    }


    /**
     * Only ticks tagged with this page's TAG count. Each one drops resendTime by one and keeps the
     * button disabled; for example, the third tick after a send shows 57.
     */
    public void onEventMainThread(PollingTaskUtil.PollingExecuteEvent event) {
         //重发获取验证码
        if (event.getTaskTag().equals(TAG)) {
            resendTime--;
            // 设置不可点击
            initPollingRsendTv(true);
            mGetVerifyCodeButton.setText(resetTimeText());
        }
    }


    public void onEventMainThread(PollingTaskUtil.PollingTimeoutEvent event) {
        // resendTime is reset before the tag check, so a timeout event with any tag sets it back
        // to 60.
        resendTime = 60;
        if (event.getTaskTag().equals(TAG)) {
            // 重新设置可以点击事件
            initPollingRsendTv(false);
            //重新获取验证码
            mGetVerifyCodeButton.setText(R.string.ft_component_bind_email_floatWindow_accountManager_resendStr);
        }
    }

    /**
     * 动态计时并修改倒计时控件的文本
     *
     * @return
     */
    private String resetTimeText() {
        // Formats resendTime into a string resource that is looked up by name at runtime.
        return String.format(context.getResources().getString(ReflectResourceId.getStringId(context, "ft_component_bind_email_floatWindow_accountManager_checkPhone_receiveCodeToastRightStr")), resendTime);
    }

    /**
     * 设置不可点击事件
     *
     * @param isClick 是否可以点击事件
     */
    private void initPollingRsendTv(boolean isClick) {
        // true locks the button: it is disabled and gets the not-enabled drawable; false restores
        // clicks and the violet selector.
        mGetVerifyCodeButton.setEnabled(!isClick);
        mGetVerifyCodeButton.setBackgroundResource(isClick ?
                ReflectResourceId.getDrawableId(context, "ft_component_bind_email_btn_red_not_enable_small") :
                ReflectResourceId.getDrawableId(context, "ft_component_bind_email_button_violet_selector"));
    }

    @Override
    public void showError(String msg) {
        dismissProgressDialog();
        ToastUtil.showMessage(context,msg,true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        //绑定成功之后进入界面
        PollingTaskUtil.getDefault().suspendGlobalPolling();
        // After the countdown is suspended, a fresh account page from FtAccountSdk is handed to
        // manager.clearTopPage.
        AccountPage accountPage= FtAccountSdk.getInstance().getAccountPage(context,manager,activity);
        manager.clearTopPage(accountPage);

    }

    @Override
    public void sendVerifyCodeSuccess() {
        dismissProgressDialog();
        // The count is set to 60 before the polling task starts, so every resend begins from 60
        // seconds.
        resendTime = 60;
        PollingTaskUtil.getDefault().startPollingTask(period, delay, maxTime, TAG);
        ToastUtil.showMessage(context,
                context.getString(R.string.ft_component_bind_email_floatWindow_accountManager_bindEmail_already_sendCode), true);
    }



    @Override
    public void onPause() {
        super.onPause();
        // The countdown is also suspended whenever the page pauses, just as on back and on
        // success.
        PollingTaskUtil.getDefault().suspendGlobalPolling();
    }
}
