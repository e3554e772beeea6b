// Stand-in for com.luoshihai.xxdialog.XXDialog (the XXDialog library, not served by Maven Central): a
// Dialog around a content view, with only the members the SDK calls, each passing to the Dialog call
// it wraps.
package com.luoshihai.xxdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

public class XXDialog {
    private final Dialog mDialog;

    public XXDialog(Context context, View view) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public XXDialog setCancelAble(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public XXDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public XXDialog showDialog() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void cancelDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public XXDialog(Context context, View view, int theme) {
        mDialog = new Dialog(context, theme);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
    }

    /**
     * Fills the dialog's views; the SDK's dialogs override it.
     */
    public void convert(DialogViewHolder holder) {
    }

    public Window getWindow() {
        return mDialog.getWindow();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public XXDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
        return this;
    }

    public XXDialog setDialogDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }
}
