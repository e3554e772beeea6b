/*
 * Page for changing the account password. It looks up its views by resource name, checks the three
 * entered passwords against the current passport's pp and mobile, and asks the presenter to send
 * the change. The presenter answers through showError or showSuccess, and both close the progress
 * dialog opened on submit. On success it posts SDK event 18 and shows a toast. Then, on "kr"
 * channels, it returns to the previous page; on other channels it records the user name, quits and
 * posts account event 3.
 */
package com.obbedex.modifypwdsdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.event.AccountEvent;
import com.jalvivel.foundation.event.BJMGFSdkEvent;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.jalvivel.foundation.ui.activity.BJMGFActivity;
import com.jalvivel.foundation.ui.page.BaseActivityPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.ReflectResourcer;
import com.jalvivel.foundation.utils.SpUtil;
import com.jalvivel.foundation.utils.ToastUtil;
import com.jalvivel.foundation.widget.EditTextWithVisPwdFullScreen;
import com.jalvivel.sdkrule.AccountAndPassportRuleHelper;
import com.obbedex.modifypwdsdk.presenter.IAccountPresenter;
import com.obbedex.modifypwdsdk.presenter.impl.AccountPresenterImpl;

public class ModifyPwdPage extends BaseActivityPage implements IBaseView {

    private final String TAG = ModifyPwdPage.class.getSimpleName();

    private IAccountPresenter accountPresenter;

    private RelativeLayout mBackLayout = null;
    private EditTextWithVisPwdFullScreen mOldPwdEditText;
    private EditTextWithVisPwdFullScreen mNewPwdEditText;
    private EditTextWithVisPwdFullScreen mConfirmPwdEditText;
    private Button mCheckButton = null;
    private View keyboardView;

    public ModifyPwdPage(Context context, PageManager manager, BJMGFActivity activity) {
        // The layout id is looked up by name at runtime through ReflectResourcer.
        super(ReflectResourcer.getLayoutId(context, "ft_component_modify_pwd_modifypwd_page"), context, manager, activity);
    }

    @Override
    public void onCreateView(View view) {
        mBackLayout = (RelativeLayout) getView("ft_component_modify_pwd_float_account_manager_modifypwd_backLlId");
        mOldPwdEditText = (EditTextWithVisPwdFullScreen) getView("ft_component_modify_pwd_float_account_manager_modifypwd_oldPwdEditTextId");
        mNewPwdEditText = (EditTextWithVisPwdFullScreen) getView("ft_component_modify_pwd_float_account_manager_modifypwd_newPwdEditTextId");
        mConfirmPwdEditText = (EditTextWithVisPwdFullScreen) getView("ft_component_modify_pwd_float_account_manager_modifypwd_newConfirmPwdEditTextId");
        mCheckButton = (Button) getView("ft_component_modify_pwd_float_account_manager_modifypwd_buttonId");
        keyboardView = getView("ft_component_modify_pwd_float_account_manager_modifypwd_keyboard");
        // The presenter is created here rather than in the constructor, and it receives this page
        // as its IBaseView.
        accountPresenter = new AccountPresenterImpl(context, ModifyPwdPage.this);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the previous page when there is one; on the first page it quits
                // instead.
                if (manager.getPreviousPage() != null) {
                    manager.previousPage();
                } else {
                    quit();
                }
            }
        });

        mCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The rule check is given trimmed text. If the current passport is null, this
                    // line throws, the catch swallows it, and nothing is sent.
                    if (AccountAndPassportRuleHelper.INSTANCE.checkPasswordValidForModify(context, mOldPwdEditText.getEditText().trim(), mNewPwdEditText.getEditText().trim(), mConfirmPwdEditText.getEditText().trim(), BaseSdkTools.getInstance().getCurrentPassPort().getPp(), BaseSdkTools.getInstance().getCurrentPassPort().getMobile())) {
                        // The dialog opens before the request starts; showError and showSuccess
                        // both dismiss it.
                        showProgressDialog();
                        accountPresenter.changeAccountPwd(context, mOldPwdEditText.getEditText().toString(), mNewPwdEditText.getEditText().toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The base setup runs after the views and listeners are in place.
        super.onCreateView(view);
    }

    @Override
    public View getKeyboardView() {
        // This returns the view found in onCreateView, so it is null until onCreateView has run.
        return keyboardView;
    }

    @Override
    public void setView() {

    }

    @Override
    public void goBack() {
        // Unlike the back button, this goes back without first checking that a previous page
        // exists.
        manager.previousPage();
    }

    @Override
    public void showError(String errorMsg) {
        dismissProgressDialog();
        // The message is the server's msg or, after a parse failure, the exception message.
        ToastUtil.showMessage(context, errorMsg, true);
    }

    @Override
    public void showSuccess() {
        dismissProgressDialog();
        // Event 18 is posted before any navigation takes place.
        eventBus.post(new BJMGFSdkEvent(18));
        ToastUtil.showMessage(context, getString("ft_component_modify_pwd_PswModifySuccessedStr"));

        // Only channels containing "kr" stay in the flow by going back; "tw" and all other
        // channels leave the page.
        if (AppInfoData.getChannel() != null && AppInfoData.getChannel().contains("kr")) {
            manager.previousPage();
        } else {
            // Stores the pp of the passport the presenter just saved, then turns off the dock and
            // quits before posting account event 3 with this page's manager and activity.
            SpUtil.setStringValue(context, "MODIFY_PASSWORD_USER_NAME", BaseSdkTools.getInstance().getCurrentPassPort().getPp());
            activity.setNeedOpenDock(false);
            quit();
            eventBus.post(new AccountEvent(3,context,manager,activity));
        }

    }
}
