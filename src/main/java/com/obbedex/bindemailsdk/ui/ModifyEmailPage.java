/*
 * Intermediate page for changing the bound email: it shows the email currently bound and offers a
 * button that opens BindEmailView in rebind mode. mTempTag, given by the caller, decides how
 * leaving works for both the back button and goBack: 1 returns to the top page, and any other
 * value quits this page. Views are looked up by resource name rather than by generated ids.
 */
package com.obbedex.bindemailsdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

/**
 * @description 重新绑定邮箱页面过度界面
 */

public class ModifyEmailPage extends BaseActivityPage implements IBaseView {
    private final String TAG = ModifyEmailPage.class.getSimpleName();
    private RelativeLayout mBackLayout = null;
    private Button mNextButton;
    //  邮箱
    private TextView mShowEmailTextView;
    private View keyboardView;
    private int mTag = 1;
    private int mTempTag;
    //原来绑定的邮箱
    private String bindEmail;

    public ModifyEmailPage(Context context, PageManager pageManager, BJMGFActivity activity) {
        super(ReflectResourceId.getLayoutId(context,"ft_component_bind_email_modifyemail"), context, pageManager, activity);
    }

    public ModifyEmailPage(Context context, PageManager pageManager, BJMGFActivity activity, String bindEmail, int mTempTag) {
        super(ReflectResourceId.getLayoutId(context,"ft_component_bind_email_modifyemail"), context, pageManager, activity);
        this.bindEmail = bindEmail;
        this.mTempTag = mTempTag;
    }

    @Override
    public void onCreateView(View rootView) {
        mShowEmailTextView = (TextView) getView("ft_component_bind_email_float_account_manager_bindemail_show");
        mBackLayout = (RelativeLayout) getView("ft_component_bind_email_float_account_manager_bindemail_backLlId");
        mNextButton = (Button) getView("ft_component_bind_email_floatWindow_accountManager_bindEmail_ok");
        keyboardView =  getView("ft_component_bind_email_float_account_manager_modifyphone_keyboard");
        mBackLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as goBack; for example, when opened through goModifyEmailPage with
                // mTempTag 1, the back button goes to the top page.
                if (mTempTag == 1) {
                    manager.backToTopPage();
                } else {
                    quit();
                }
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入邮箱
                BindEmailView bindEmailView = new BindEmailView(context,manager,activity,true);
                // Rebind mode hides the password fields, so only the email and code are sent.
                manager.addPage(bindEmailView);
            }
        });
        super.onCreateView(rootView);
    }

    @Override
    public View getKeyboardView() {
        // Hands the base page the keyboard view found in onCreateView; it is null before that
        // runs.
        return keyboardView;
    }

    @Override
    public void setView() {
        // Needs mShowEmailTextView from onCreateView. It prefers the passport's bound email and
        // falls back to bindEmail when that is null or empty; for example, an empty getBe shows
        // the address the caller passed. With no passport, the text is left unset.
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        if (passPort != null) {
            String email = passPort.getBe();
            mShowEmailTextView.setText(TextUtils.isEmpty(email) ? bindEmail : email);
        }
    }

    /**
     * Left empty because this page sends no requests of its own.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showSuccess() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void goBack() {
        if (mTempTag == 1) {
            manager.backToTopPage();
        } else {
            quit();
        }
    }
}
