/*
 * A modal progress dialog that cannot be cancelled and shows itself as soon as it is built. Its
 * layout and message view are found by resource name at runtime. The window is centered, sized to
 * its content and made partly transparent, and the setters then change the text, colors and size
 * of that same window.
 */
package org.zaltador.gui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BJMSystemWaiting extends Dialog {
	private TextView mTitleTextView;
	private RelativeLayout mProgressLayout;
	private WindowManager.LayoutParams mLayoutParams;
	private Window mDialogWindow;

	public BJMSystemWaiting(Context context) {
		super(context);

		// Not cancelable, so the back key does not close it; only dismiss removes it.
		setCancelable(false);
		InitUI(context);
		show();
	}

	/**
	 * getIdentifier returns 0 when no resource has that name and type in this package.
	 */
	private int GetResID(String str, String strType) {
		return getContext().getResources().getIdentifier(str, strType,
				getContext().getPackageName());
	}

	private void InitUI(Context zcontext) {
		// Must come before setContentView, because the platform requires window features to be
		// requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressLayout = (RelativeLayout) View.inflate(zcontext,
				GetResID("bjm_gui_progressbar", "layout"), null);
		mTitleTextView = (TextView) mProgressLayout.findViewById(GetResID(
				"bjm_progress_message", "id"));
		setContentView(mProgressLayout);

		fitScreen();
	}

	/**
	 * A null or empty title is ignored, so the previous text and visibility stay.
	 */
	public void setTitle(String title) {
		if (title != null && title.length() > 0) {
			mTitleTextView.setText(title);
			mTitleTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleSize(float sp) {
		mTitleTextView.setTextSize(sp);
	}

	public void setTitleColor(int color) {
		mTitleTextView.setTextColor(color);
	}

	public void setDialogBackgroundColor(int color) {
		mProgressLayout.setBackgroundColor(color);
	}

	/**
	 * Relies on fitScreen having stored the window and its attributes, which the constructor
	 * always does before returning.
	 */
	public void setDialogSize(int width, int height) {
		mLayoutParams.width = width;
		mLayoutParams.height = height;
		mDialogWindow.setAttributes(mLayoutParams);
	}

	private void fitScreen() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mDialogWindow = getWindow();
		mLayoutParams = mDialogWindow.getAttributes();
		mDialogWindow.setGravity(Gravity.CENTER);
		mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.alpha = 0.6f; // set transparency (0.0 -1)
		mDialogWindow.setAttributes(mLayoutParams);
	}
}
