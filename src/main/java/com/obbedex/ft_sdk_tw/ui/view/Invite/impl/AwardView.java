/*
 * Shows a dialog page listing two claimable awards and lets the user claim either one.
 * onCreateView binds the widgets, disables both buttons and posts a request for award info to the
 * presenter that setView creates. The presenter answers through onAwardIndoSuccess or
 * onTakeAwardSuccess. Both callbacks store four raw strings, then disposeResultForSucccess splits
 * them on backticks and updateView redraws the texts and button states. A progress dialog is shown
 * before each request and is dismissed on success, on error and on network failure.
 */
package com.obbedex.ft_sdk_tw.ui.view.Invite.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.INetExceptionView;
import com.jalvivel.foundation.ui.page.BaseDialogPage;
import com.jalvivel.foundation.ui.page.PageManager;
import com.jalvivel.foundation.utils.Utility;
import com.jalvivel.foundation.widget.dialog.BJMGFDialog;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.presenter.Invite.IInvitePresenter;
import com.obbedex.ft_sdk_tw.presenter.Invite.impl.InvitePresenterImpl;
import com.obbedex.ft_sdk_tw.ui.view.Invite.IInviteView;
import com.obbedex.ft_tipsdialog.ReflectResourceId;

public class AwardView extends BaseDialogPage implements IInviteView,View.OnClickListener, INetExceptionView{
    private String TAG = AwardView.class.getSimpleName();
    private IInvitePresenter iInvitePresenter;

    private Button btn_getPrize;
    private Button btn_prizeShow;
    private TextView input_code;
    private TextView input_prizeShow;
    private TextView text_gotInviteNum;
    private TextView text_Desc;

    /**
     * These are the award codes sent when a claim button is tapped, and the link opened from the
     * description. They stay empty until the first response arrives.
     */
    private String activeCode = "";
    private String inviteCode = "";
    private String urlMore = "";

    /**
     * These hold the raw backtick-separated strings from the latest response. Each response
     * replaces all four.
     */
    private String mNum = "";
    private String mDesc = "";
    private String mActive = "";
    private String mInvite = "";

    public AwardView(Context context, PageManager manager, BJMGFDialog dialog) {
        super(ReflectResourceId.getLayoutId(context,"bjmgf_sdk_prize_page"),context, manager, dialog);
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        // Back presses and outside touches close the dialog; onResume applies the same settings
        // again each time the page resumes.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        initView();
    }

    @Override
    public void onResume() {
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        btn_getPrize = (Button)getView("bjmgf_sdk_prize_dialog_getprize_btn");
        btn_prizeShow = (Button)getView("bjmgf_sdk_prize_dialog_prizeShow_btn");
        input_code = (TextView) getView("bjmgf_sdk_prize_dialog_codeinput");
        input_prizeShow = (TextView) getView("bjmgf_sdk_prize_dialog_prizeShow");
        text_gotInviteNum = (TextView) getView("bjmgf_sdk_prize_gotInviteNum");
        text_Desc = (TextView) getView("bjmgf_sdk_invite_dialog_info_str");
        btn_getPrize.setOnClickListener(this);
        btn_prizeShow.setOnClickListener(this);
        text_Desc.setOnClickListener(this);
        // Both buttons stay disabled and drawn as pressed until a response fills in the codes, so
        // no claim can be sent with an empty code.
        btn_getPrize.setEnabled(false);
        btn_prizeShow.setEnabled(false);
        text_Desc.setEnabled(false);
        btn_getPrize.setPressed(true);
        btn_prizeShow.setPressed(true);
        // The request is posted to the window's queue and runs after onCreateView returns. It
        // reads iInvitePresenter, so setView must have run by the time the runnable executes.
        dialog.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
                iInvitePresenter.getAwardInfo(
                        context,
                        BaseSdkTools.getInstance().getCurrentPassPort().getUid(),
                        BJMGFSdk.getDefault().getGameCode(),
                        BJMGFSDKTools.getInstance().getGameLoginInfo().getRoleId()
                );
            }
        });
    }

    /**
     * Each award array holds its code, its display text and its status. For example, act
     * "A1`Gift`1" sets activeCode to "A1", shows "Gift" and enables the claim button.
     */
    private void updateView(String[] desc,String[] active,String[] invite){
        activeCode = active[0];
        inviteCode = invite[0];
        text_Desc.setText(Html.fromHtml(
                "<font size=\"3\" color=\"#aeaeae\">"+desc[0]+"</font>" +
                        "<font size=\"3\" color=\"#006cff\">"+context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_invite_dialog_knowmore"))+"</font>"
        ));
        // With only one description field there is no link, so the description stays disabled and
        // ignores taps.
        if(desc.length==1){
            text_Desc.setEnabled(false);
        }else {
            urlMore = desc[1];
            text_Desc.setEnabled(true);
        }
        input_code.setText(active[1]);
        input_prizeShow.setText(invite[1]);
        // An empty count is shown as "0".
        text_gotInviteNum.setText(mNum.equals("")?"0":mNum);
        // Status "0" means the award is not yet reached and "1" means it can be claimed. Any other
        // value is shown as already claimed, with the button disabled.
        if(active[2].equals("0")){//暂未达到领取条件
            btn_getPrize.setText(context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_prize_notReached")));
            btn_getPrize.setEnabled(false);
            btn_getPrize.setPressed(true);
        }else if(active[2].equals("1")){//点击领取
            btn_getPrize.setText(context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_prize_getPrize")));
            btn_getPrize.setEnabled(true);
            btn_getPrize.setPressed(false);
        }else {
            btn_getPrize.setText(context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_prize_gotPrize")));
            btn_getPrize.setEnabled(false);
            btn_getPrize.setPressed(true);
        }
        // The invite award uses the same three-state rule, driving the second button.
        if(invite[2].equals("0")){//暂未达到领取条件
            btn_prizeShow.setText(context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_prize_notReached")));
            btn_prizeShow.setEnabled(false);
            btn_prizeShow.setPressed(true);
        }else if(invite[2].equals("1")){//点击领取
            btn_prizeShow.setText(context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_prize_getPrize")));
            btn_prizeShow.setEnabled(true);
            btn_prizeShow.setPressed(false);
        }else {
            btn_prizeShow.setText(context.getString(ReflectResourceId.getStringId(context,"bjmgf_sdk_prize_gotPrize")));
            btn_prizeShow.setEnabled(false);
            btn_prizeShow.setPressed(true);
        }
    }

    @Override
    public void setView(){
        iInvitePresenter = new InvitePresenterImpl(context, this);
    }

    @Override
    public void goBack() {
        quit();
    }

    @Override
    public void quit(){
        super.quit();
        dismissProgressDialog();
    }

    @Override
    public void showError(String text){
        dismissProgressDialog();
    }

    @Override
    public void showSuccess(){
        dismissProgressDialog();
    }

    @Override
    public void showNetExceptionView() {
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Both claim buttons call the same presenter method and differ only in the code they send.
        // A fast second tap is dropped, so a duplicate claim request is not sent.
        if(v.equals(btn_getPrize)){
            if (Utility.isFastDoubleClick())
                return;
            showProgressDialog();
            iInvitePresenter.takeAwardEvent(
                    context,
                    BaseSdkTools.getInstance().getCurrentPassPort().getUid(),
                    BJMGFSdk.getDefault().getGameCode(),
                    BJMGFSDKTools.getInstance().getGameLoginInfo().getRoleId(),
                    activeCode
            );
        }else if(v.equals(btn_prizeShow)){
            if (Utility.isFastDoubleClick())
                return;
            showProgressDialog();
            iInvitePresenter.takeAwardEvent(
                    context,
                    BaseSdkTools.getInstance().getCurrentPassPort().getUid(),
                    BJMGFSdk.getDefault().getGameCode(),
                    BJMGFSDKTools.getInstance().getGameLoginInfo().getRoleId(),
                    inviteCode
            );
        }else if(v.equals(text_Desc)){
            // The link opens only if it contains "http"; otherwise the tap does nothing.
            if(urlMore.contains("http")){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlMore));
                context.startActivity(intent);
            }
        }
    }
    /**
     * Backticks separate the fields. String.split always returns at least one element and drops
     * trailing empty fields. So the real gate is three fields in each award string: "A1`Gift`"
     * splits into two fields, and the view is then left unchanged.
     */
    private void disposeResultForSucccess(){
        String[] desc = mDesc.split("`");
        String[] active = mActive.split("`");
        String[] invite = mInvite.split("`");
        if(desc.length>=1&&active.length>=3&&invite.length>=3){
            updateView(desc,active,invite);
        }
    }


    /**
     * This page ignores the invite callbacks; only award results update it.
     */
    @Override
    public void onInviteInfoSuccess(String data, String act, String more, String have) {
    }

    @Override
    public void onInviteActiveSuccess(String data) {
    }

    @Override
    public void onAwardIndoSuccess(String data, String act, String more, String have) {
        dismissProgressDialog();
        mNum = data;
        mActive = act;
        mDesc = more;
        mInvite = have;
        disposeResultForSucccess();
    }

    @Override
    public void onTakeAwardSuccess(String data, String act, String more, String have) {
        dismissProgressDialog();
        mNum = data;
        mActive = act;
        mDesc = more;
        mInvite = have;
        disposeResultForSucccess();
    }
}
