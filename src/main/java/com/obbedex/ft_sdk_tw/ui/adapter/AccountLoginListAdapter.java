/*
 * Lists saved accounts from PassPort entries, showing at most 100 rows. Tapping a row passes its
 * position to the callback's onItemClick. The close area and the close icon both open a
 * confirmation dialog, and choosing its negative button calls onClickIcon with the same position.
 */
package com.obbedex.ft_sdk_tw.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.BaseAdapterCalllback;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_tipsdialog.TipsDialogUtil;
import com.dratetor.language.loader.LanguageLoader;

import java.util.List;

/**
 * @Description: 账号列表adapter
 */
public class AccountLoginListAdapter extends BasicAdapter<PassPort> {

    /**
     * Receives row positions for item selection and for the dialog's negative choice.
     */
    private BaseAdapterCalllback calllback;
    private Context context;

    public AccountLoginListAdapter(List<PassPort> mData, Context context,
                                   BaseAdapterCalllback calllback) {
        // The views looked up in setView are fetched by the resource names from this item layout.
        super(mData, context, "bjmgf_sdk_account_login_list_item");
        this.calllback = calllback;
        this.context = context;
    }

    @Override
    protected void setView(final int position, View view, ViewGroup parent) {

        TextView tvAccount = getView("bjmgf_sdk_login_list_item_account");
        LinearLayout llAccount = getView("bjmgf_sdk_login_list_item_ll");
        RelativeLayout rlClose = getView("bjmgf_sdk_close_rl");
        ImageView imgClose = getView("bjmgf_sdk_login_list_item_close");

        // The text shown replaces "@gg" with "@gp" in the pp value.
        String showPp = Utility.replaceStr(mData.get(position).getPp(), "@gg", "@gp");

        tvAccount.setText(showPp);
        ImageView accountIcon = getView("bjmgf_sdk_account_imgaccountlisticon");
        // Runs after setText, so it can change the text and the icon that were just set.
        BJMGFSDKTools.getInstance().setAccountLoginListIconAndTitle(context, mData.get(position), tvAccount, accountIcon);

        llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calllback.onItemClick(position);
            }
        });

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast double-click check stops one tap from opening two dialogs. The close
                // icon handler below repeats this logic.
                if (!Utility.isFastDoubleClick()){
                    AccountLoginListAdapter.this.openDialog(position);
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utility.isFastDoubleClick()){
                    AccountLoginListAdapter.this.openDialog(position);
                }
            }
        });

    }

    @Override
    public int getCount() {
        // The row count is capped at 100. For example, 150 accounts show 100 rows, and entries
        // after index 99 are never displayed.
        return super.getCount()<=100?super.getCount():100;
    }

    private void openDialog(final int position){
        String messageNumber = "";
        if (mData.get(position).getMobile()!=null){
            messageNumber = mData.get(position).getMobile();
        }else {
            messageNumber = mData.get(position).getPp();
            if (messageNumber.contains("@t")){
                messageNumber = LanguageLoader.getInstance().getString("bjmgf_sdk_account_role_try_name") + " " + messageNumber.substring(0, messageNumber.indexOf("@"));
            }else if (messageNumber.contains("@gg")){//google账号
                messageNumber = messageNumber.replace("@gg","@gp");
            }
        }
        SpannableString formatMessageNumber = new SpannableString(messageNumber);
        formatMessageNumber.setSpan(new StyleSpan(Typeface.BOLD), 0, messageNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TipsDialogUtil.getInstance().showBaseDialog(context, LanguageLoader.getInstance().getString("bjmgf_sdk_warn_title"), LanguageLoader.getInstance().getString("bjmgf_sdk_login_delete_account_warn")+"\n"+formatMessageNumber+"?",
                LanguageLoader.getInstance().getString("bjmgf_sdk_dock_dialog_btn_ok_str"), LanguageLoader.getInstance().getString("bjmgf_sdk_dock_dialog_btn_cancel_str"));
        // The listener is registered after the dialog is shown. Only negativeChoice acts, and
        // postiveChoice does nothing.
        TipsDialogUtil.getInstance().setChoiceButton(new TipsDialogUtil.ChoiceButton() {
            @Override
            public void postiveChoice() {

            }

            @Override
            public void negativeChoice() {
                calllback.onClickIcon(position);
            }
        });
    }

}
