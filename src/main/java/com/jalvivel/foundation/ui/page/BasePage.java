package com.jalvivel.foundation.ui.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvivel.foundation.utils.ReflectResourcer;
import com.obbedex.ft_eventbus.EventBus;

/**
 * A page of the SDK's screens, shown by a PageManager: its layout is inflated, the page is put on
 * the event bus and onCreateView binds it (ending with setView); goBack and quit are the back key
 * and the close of the dialog or activity that shows it.
 */
public abstract class BasePage {
    protected Context context;
    protected PageManager manager;
    protected EventBus eventBus = EventBus.getDefault();
    private final int layoutId;
    private View rootView;
    private String tag = "";
    private ProgressDialog progressDialog;

    public BasePage(int layoutId, Context context, PageManager manager) {
        this.layoutId = layoutId;
        this.context = context;
        this.manager = manager;
    }

    View createView(ViewGroup parent) {
        // Not attached here (attachToRoot false); the caller adds the returned view.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Registered before onCreateView so subscribers work from setView on. Each createView
        // needs one onDetach to unregister.
        eventBus.register(this);
        // rootView is already set, so getView works inside onCreateView and setView.
        onCreateView(rootView);
        return rootView;
    }

    public void onCreateView(View view) {
        setView();
    }

    public abstract void setView();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDetach() {
        eventBus.unregister(this);
        // Also closes a progress dialog left open, so it does not outlive the page.
        dismissProgressDialog();
    }

    /**
     * The back key: the previous page, or the close of the whole stack on the first page.
     */
    public void goBack() {
        if (manager.getPreviousPage() != null) {
            manager.previousPage();
        } else {
            quit();
        }
    }

    public abstract void quit();

    public View getRootView() {
        return rootView;
    }

    /**
     * The view of this page with the id of that name.
     */
    public View getView(String name) {
        // Valid only after createView; before it, rootView is null.
        return rootView.findViewById(ReflectResourcer.getViewId(context, name));
    }

    /**
     * The string resource of that name, "" when there is none.
     */
    public String getString(String name) {
        int id = ReflectResourcer.getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The view that stands for the soft keyboard's room in the layout; none by default.
     */
    public View getKeyboardView() {
        return null;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            // Made once per page and reused. It is not cancelable, so only dismissProgressDialog
            // closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("...");
        }
        // Repeated calls keep one dialog on screen.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
