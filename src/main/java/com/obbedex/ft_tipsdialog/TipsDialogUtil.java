package com.obbedex.ft_tipsdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The SDK's two-button tips dialog: a title, a message, a negative and a positive button (a button
 * with empty text is not shown). The answer goes to the ChoiceButton set last, which callers set
 * right after showing the dialog.
 */
public class TipsDialogUtil {
    /**
     * One instance holds at most one dialog and one ChoiceButton.
     */
    private static TipsDialogUtil instance;
    private ChoiceButton choiceButton;
    private Dialog dialog;

    public interface ChoiceButton {
        void postiveChoice();

        void negativeChoice();
    }

    public static synchronized TipsDialogUtil getInstance() {
        if (instance == null) {
            instance = new TipsDialogUtil();
        }
        return instance;
    }

    public void setChoiceButton(ChoiceButton choiceButton) {
        this.choiceButton = choiceButton;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void showBaseDialog(Context context, String title, String message, String negativeText, String positiveText) {
        // The short forms pass an empty pageId and cancelable false.
        showBaseDialog(context, title, message, negativeText, positiveText, "", false);
    }

    public void showBaseDialog(Context context, String title, String message, String negativeText, String positiveText, String pageId) {
        showBaseDialog(context, title, message, negativeText, positiveText, pageId, false);
    }

    /**
     * pageId names the page that the dialog belongs to; cancelable lets a touch outside close it
     * without an answer.
     */
    public void showBaseDialog(Context context, String title, String message, String negativeText, String positiveText,
                               String pageId, boolean cancelable) {
        // A new dialog replaces one already showing, and the old one is dismissed without an
        // answer.
        if (isShow()) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // Null or empty text leaves the button out.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // choiceButton is read at click time, not when the dialog is built. A
                    // ChoiceButton set after showBaseDialog is therefore the one that answers,
                    // even for an older dialog. AlertDialog closes itself after the listener runs.
                    if (choiceButton != null) {
                        choiceButton.negativeChoice();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (choiceButton != null) {
                        choiceButton.postiveChoice();
                    }
                }
            });
        }
        dialog = builder.create();
        // Outside touch follows cancelable. A cancel by back or outside touch calls neither
        // choice.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
