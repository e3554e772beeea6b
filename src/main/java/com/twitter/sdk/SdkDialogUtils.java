/*
 * Holds the current transparent progress dialog in a static field. Showing a new dialog first
 * dismisses any earlier one, and dismissing keeps the reference, so a later show dismisses it
 * again before replacing it.
 */
package com.twitter.sdk;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.twitter.sdk.utils.DialogUtil;

public class SdkDialogUtils {

    private static Dialog mProgressDialog;

    public static void showProgressDialog(final Context context) {
        Log.i("DialogUtil", "showProgressDialog");
        // 如果老的progressDialog有，则先删除
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        mProgressDialog = DialogUtil.createTransparentProgressDialog(context,
                "");
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();

        }
    }


}
