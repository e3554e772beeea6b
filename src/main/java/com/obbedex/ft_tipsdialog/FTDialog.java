package com.obbedex.ft_tipsdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The SDK's tips dialog: a framework AlertDialog with the Builder members the SDK calls. A button
 * runs its listener and leaves the dialog open; the caller dismisses it.
 */
public class FTDialog extends AlertDialog {
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    /**
     * Dialogs are made through Builder.create().
     */
    protected FTDialog(Context context) {
        super(context);
    }

    /**
     * Same as setMessage; for callers that set the content after create().
     */
    public void setContent(String content) {
        setMessage(content);
    }

    @Override
    public void show() {
        // super.show() must come first: getButton returns the buttons only once the dialog is
        // shown. Replacing their click handling then keeps the dialog open after a click.
        super.show();
        // A button with no listener keeps AlertDialog's own handling, which closes the dialog on a
        // click.
        if (negativeListener != null) {
            getButton(BUTTON_NEGATIVE).setOnClickListener(v -> negativeListener.onClick(this, BUTTON_NEGATIVE));
        }
        if (positiveListener != null) {
            getButton(BUTTON_POSITIVE).setOnClickListener(v -> positiveListener.onClick(this, BUTTON_POSITIVE));
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable imageTitle;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageTitle(Drawable imageTitle) {
            this.imageTitle = imageTitle;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public FTDialog create() {
            FTDialog dialog = new FTDialog(context);
            // An image title replaces the text title, and title is then ignored.
            if (imageTitle != null) {
                ImageView image = new ImageView(context);
                image.setImageDrawable(imageTitle);
                dialog.setCustomTitle(image);
            } else {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            // A button is added only when its text is not null. setButton is what makes it appear;
            // show() later routes its clicks to the same listener.
            if (negativeText != null) {
                dialog.negativeListener = negativeListener;
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (positiveText != null) {
                dialog.positiveListener = positiveListener;
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            // The flag is raised when the dialog is built, before show() is called.
            FTDialogUtil.getInstance().setShow(true);
            return dialog;
        }
    }
}
