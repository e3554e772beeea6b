package com.jalvivel.foundation.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.jalvivel.foundation.ui.page.PageManager;

/**
 * The SDK's dialog: a stack of pages (PageManager) whose first page createPage adds by the page
 * type the dialog was made with; the back key goes to the top page.
 */
public abstract class BJMGFDialog extends Dialog {
    protected PageManager manager;
    protected Activity activity;
    private final int pageType;

    public BJMGFDialog(Context context, Activity activity, int pageType) {
        super(context);
        this.activity = activity;
        this.pageType = pageType;
    }

    public BJMGFDialog(Context context, int theme, Activity activity, int pageType) {
        super(context, theme);
        this.activity = activity;
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(getContext());
        setContentView(container);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        manager = new PageManager(container);
        fitScreenMode();
        createPage();
    }

    protected abstract void createPage();

    protected void fitScreenMode() {
        fitScreen(false);
    }

    /**
     * The dialog fills the screen, or wraps its page.
     */
    protected void fitScreen(boolean fullScreen) {
        int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(size, size);
    }

    @Override
    public void onBackPressed() {
        if (manager != null && manager.getTopPage() != null) {
            manager.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (manager != null) {
            manager.clear();
        }
    }
}
