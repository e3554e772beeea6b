/*
 * Shows a floating input bar, mirroring a tapped EditText, just above the soft keyboard inside the
 * current dialog's window, with all state held in static fields. init or initOnlyListenSoftInput
 * starts a KeyboardHeightProvider whose callback records the keyboard height, notifies the
 * OnKeyboardListener, and positions or removes the bar. setOnTouchListener turns a short tap into
 * showEditText, text typed in the bar is copied back to the tapped field, and closing the bar
 * returns focus to it. Dialogs must be registered through addShowDialog before the bar can appear,
 * and release drops the session's views and listener.
 */
package com.jalvivel.foundation.keybroad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvivel.foundation.R;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.ScreenUtil;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.ft_logger.LogProxy;

import java.util.Stack;

public class EditTextHelper {
	public static final String TAG = EditTextHelper.class.getSimpleName();
    /**
     * Created by commonInit and closed and nulled by release, so it exists only between an init
     * and the next release.
     */
    private static KeyboardHeightProvider provider;
    private static Activity activity;
    private static OnKeyboardListener onKeyboardListener;
    /**
     * Input inside the inflated bar, created on the first showEditText after an init and reused
     * for later taps.
     */
    private static EditText etEditText;
    /**
     * Field the user last tapped; every edit in the bar is written back to it, and it regains
     * focus when the bar closes.
     */
    private static EditText originEditText;
    /**
     * Root of the inflated bar, added full size to the dialog's decor view; its top padding pushes
     * llContainer down so it sits on the keyboard.
     */
    private static ViewGroup etContainer;
    private static ViewGroup llContainer;
    private static boolean isInit;
    /**
     * Last accepted keyboard height in pixels, 0 when none is known; its previous value is also
     * compared against new heights to detect a status-bar-sized jump.
     */
    private static int keybroadHeight;
    /**
     * Always the top of dialogs after a removal, or the dialog most recently passed to
     * addShowDialog.
     */
    private static Dialog showDialog;
    private static final Stack<Dialog> dialogs = new Stack<>();
    private static int realStatusBarHeight = 0;
    private static int navigationBarHeight = 0;
    /**
     * True when the keyboard height grew by exactly realStatusBarHeight since the last reading,
     * which lowers the bar by that amount.
     */
    private static boolean isShowStatusBar = false;
    /**
     * In listen-only mode the listener is still notified, but the bar is never shown, moved or
     * removed by the observer.
     */
    private static boolean isOnlyListenSoftInput = false;
    /**
     * Set from an abnormal provider report; nothing in this class clears it, and while set the tap
     * listener no longer opens the bar.
     */
    private static boolean isAbnormal = false;
    private static int pageMarginBottom = 0;
    /**
     * True from a keyboard-show callback until the next below-threshold callback, which lets that
     * callback tell a real hide from a zero-height update.
     */
    private static boolean isShowCommonKeyboard=false;

    /**
     * Null is ignored; if BaseSdkTools reports isRNSdkRunning, the window is told not to resize
     * for the keyboard and, on API 28 and up, to extend into short-edge cutouts. A failure there
     * is printed and the dialog is still registered.
     */
    public static void addShowDialog(Dialog dialog) {
        LogProxy.d(TAG, "addShowDialog " + dialog);
        if (dialog != null) {
            // Keeps each dialog in the stack once; a dialog added again is not moved to the top
            // but still becomes showDialog.
            if (!dialogs.contains(dialog)) {
                try {
                    if (BaseSdkTools.getInstance().isRNSdkRunning()) {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        if (Build.VERSION.SDK_INT >= 28) {
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        }
                        dialog.getWindow().setAttributes(lp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogs.push(dialog);
            }
            EditTextHelper.showDialog = dialog;
        }
    }

    /**
     * After removal showDialog falls back to the most recently pushed remaining dialog; for
     * example, with A then B pushed, removing B makes A current and removing A leaves null.
     */
    public static void removeDialog(Dialog dialog) {
        LogProxy.d(TAG, "removeDialog " + dialog);
        if (dialog != null) {
            try {
                dialogs.remove(dialog);
                if (dialogs.isEmpty()) {
                    showDialog = null;
                } else {
                    showDialog = dialogs.peek();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setShowDialog(Dialog dialog) {
        addShowDialog(dialog);
    }

    /**
     * The listener is also stored under the view tag R.id.onTouchListenerId so it can be read back
     * from the view.
     */
    public static void setOnTouchListener(final EditText editText) {
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            // Per-listener press start time, so each field times its own presses.
            long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Holds of at least the long-press timeout fall through to the view's default
                    // handling; with a 400 ms timeout, a 450 ms hold does not open the bar.
                    if (System.currentTimeMillis() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                        return false;
                    }
                    // Needs an active init and no abnormal report; otherwise the tap behaves
                    // normally.
                    if (isInit() && !isAbnormal()) {
                        try {
                            setOriginEditText((EditText) v);
                            LogProxy.d(TAG, "isOnlyListenSoftInput = " + isOnlyListenSoftInput);
                            if (!isOnlyListenSoftInput) {
                                showEditText();
                                // Consuming the ACTION_UP keeps the view's own click handling for
                                // this tap from running.
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Other actions, and taps in listen-only mode, are left to the view.
                return false;
            }
        };
        editText.setOnTouchListener(onTouchListener);
        editText.setTag(R.id.onTouchListenerId, onTouchListener);
    }

    /**
     * 监听键盘变化,并显示编辑框
     */
    public static void init(Activity activity) {
        // Calling this again starts a fresh session, since commonInit releases the previous one
        // first.
        LogProxy.d(TAG, "init");
        isOnlyListenSoftInput = false;
        commonInit(activity);
    }

    /**
     * 仅仅监听键盘变化,不显示编辑框
     */
    public static void initOnlyListenSoftInput(Activity activity) {
        LogProxy.d(TAG, "initOnlyListenSoftInput");
        isOnlyListenSoftInput = true;
        commonInit(activity);
    }

    private static void commonInit(Activity activity) {
        // Closes any previous provider and clears old views and listener before the new activity
        // is stored.
        release();
        EditTextHelper.activity = activity;
        // Status and navigation bar heights are read once per init and used by every later
        // position calculation.
        realStatusBarHeight = ScreenUtil.instance(activity).getStatusBarHeight();
        LogProxy.d(TAG, "realStatusBarHeight = " + realStatusBarHeight);
        navigationBarHeight = BaseSdkTools.getInstance().getNavigationBarHeight(activity);
        LogProxy.d(TAG, "navigationBarHeight = " + navigationBarHeight);
        isInit = true;
        provider = new KeyboardHeightProvider(activity);
        provider.setKeyboardHeightObserver(new KeyboardHeightObserver() {
            @Override
            public void onKeyboardHeightChanged(KeyboardParams params) {
                LogProxy.d(TAG, "onKeyboardHeightChanged " + params);
                // Heights above a third of the screen count as a shown keyboard; on a 2400 px
                // screen the limit is 800, so 900 shows and 300 does not.
                int height = EditTextHelper.activity.getResources().getDisplayMetrics().heightPixels;
                LogProxy.d(TAG, "height = " + height);
                LogProxy.d(TAG, "height / 3 = " + height / 3);
                // An abnormal report only sets the flag; stored height and bar stay as they are.
                if (params.abnormal) {
                    isAbnormal = true;
                } else if (params.height > height / 3) {
                    // Example: previous height 900, status bar 72 and new height 972 give a
                    // difference of 72, so isShowStatusBar becomes true.
                    if (params.height - keybroadHeight == realStatusBarHeight) {
                        isShowStatusBar = true;
                    } else {
                        isShowStatusBar = false;
                    }
                    keybroadHeight = params.height;
                    isShowCommonKeyboard=true;
                    pageMarginBottom = params.marginBottom;
                    try {
                        // The listener is null until setOnKeyboardListener runs after this init,
                        // because release clears it; the exception is caught so positioning still
                        // happens.
                        onKeyboardListener.onKeyboardShow(originEditText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isOnlyListenSoftInput) {
                        adjustEditTextLocation();
                    }
                } else if (isVivo() && isPasswordEdittext(originEditText) && !isOnlyListenSoftInput && params.height == 0 && (height - params.popupVisibleHeight) > height / 3) {
                    if (height - params.popupVisibleHeight - keybroadHeight == realStatusBarHeight) {
                        isShowStatusBar = true;
                    } else {
                        isShowStatusBar = false;
                    }                    
                    keybroadHeight = height - params.popupVisibleHeight;
                    isShowCommonKeyboard=true;
                    try {
                        onKeyboardListener.onKeyboardShow(originEditText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isOnlyListenSoftInput) {
                        adjustEditTextLocation();
                    }
                }  else {                    
                    // A hide after a show notifies the listener and removes the bar but keeps
                    // keybroadHeight; a later below-threshold callback then reaches the next
                    // branch and zeroes it.
                    if (isShowCommonKeyboard){
                        isShowCommonKeyboard=false;
                        try {
                            onKeyboardListener.onKeyboardHide(originEditText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isOnlyListenSoftInput) {
                            removeEditText();
                        }
                    }else if (keybroadHeight > 0) {
                        keybroadHeight = 0;
                        if (!isOnlyListenSoftInput) {
                            adjustEditTextLocation();
                        }
                    }                    
                }
            }
        });
        provider.start();
    }

    /**
     * Does nothing without a current dialog and a bar; the work is posted to the bar's queue so it
     * runs after the current message, once the just-added container can be laid out.
     */
    private static void adjustEditTextLocation() {
        if (showDialog != null) {
            if (etContainer != null) {
                try {
                    etContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogProxy.d(TAG, "adjustEditTextLocation");
                                // Re-checked because release can null the container between
                                // posting and running.
                                if (etContainer == null) {
                                    return;
                                }
                                int etContainerY = getEtContainerY();
                                etContainer.setPadding(0, etContainerY, 0, 0);
                                etContainer.setVisibility(View.VISIBLE);
                                // Focus is requested again at 150 ms and 250 ms, each time only if
                                // the bar's input still lacks it.
                                etContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (etEditText != null && !etEditText.isFocused()) {
                                                etEditText.requestFocus();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 150L);
                                etContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (etEditText != null && !etEditText.isFocused()) {
                                                etEditText.requestFocus();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 250L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns the bar's top padding so llContainer's bottom rests on the keyboard, or 0 with no
     * dialog or bar.
     */
    private static int getEtContainerY() {
        int etContainerY = 0;
        if (showDialog != null && etContainer != null) {
            int[] fisrtLoction = new int[2];
            int[] secondLoction = new int[2];
            int diffToTop = 0;
            View decorView = showDialog.getWindow().getDecorView();
            View contentView = decorView.findViewById(android.R.id.content);
            // Vertical space in the dialog window taken by decoration above the content; a 2400 px
            // decor with 2328 px content gives 72.
            diffToTop = decorView.getHeight() - contentView.getHeight();
            ViewGroup containerView = showDialog.getWindow().getDecorView().findViewById(android.R.id.content);
            // Screen Y minus window Y of the same view gives the window's vertical offset on
            // screen.
            containerView.getLocationInWindow(fisrtLoction);
            containerView.getLocationOnScreen(secondLoction);
            //系统没有统一 如下判断
            if (isLandscape(activity) && Build.VERSION.SDK_INT >= 21) {
                // In landscape on API 21 and up the offset is dropped when the height left around
                // the decor is exactly twice it; raw height 1080, decor 880 and offset 100 give
                // 200, which equals 2 × 100, so the offset stays 0.
                int screenHeigth = KeyboardHeightProvider.getRawSize(activity).y;
                if (screenHeigth - decorView.getHeight() != 2 * (secondLoction[1] - fisrtLoction[1])) {
                    etContainerY = secondLoction[1] - fisrtLoction[1];
                }
            } else {
                etContainerY = secondLoction[1] - fisrtLoction[1];
            }

            LogProxy.d(TAG, "dialogY = " + etContainerY);
            // Read as 0 if the bar has not been measured yet.
            int etContainerHeight = llContainer.getMeasuredHeight();
            LogProxy.d(TAG, "etContainerHeight = " + etContainerHeight);
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            // Example: screen 2400, offset 0, keyboard 900, bar 150 and diffToTop 0 give 2400 − 0
            // − 900 − 150 + 0 = 1350 px of padding.
            etContainerY = height - etContainerY - keybroadHeight - etContainerHeight + diffToTop;
            if (isShowStatusBar) {    //键盘与编辑框中间仍有状态栏的高度,因此加上
                etContainerY += realStatusBarHeight;
            }
            //decorView的高度大于屏幕高度时补上差值
            if (decorView.getHeight() > height) {
                etContainerY += decorView.getHeight() - height;
            }
            //顶部差值等于状态栏加导航栏高度时减去该差值
            if (navigationBarHeight > 0 && diffToTop == (realStatusBarHeight + navigationBarHeight)) {
                // Example: status bar 72 and navigation bar 126 give diffToTop 198, which is
                // subtracted here.
                etContainerY = etContainerY - diffToTop;
            }
            //横屏且非主Activity时减去页面底部边距
            if (isLandscape(activity)&& !isMainActivity(activity)){
                etContainerY=etContainerY-pageMarginBottom;
            }
            LogProxy.d(TAG, "etContainerY = " + etContainerY);
        }
        return etContainerY;
    }

    /**
     * The dialog stack, keybroadHeight, isShowCommonKeyboard, isAbnormal, isOnlyListenSoftInput
     * and llContainer are kept, so the next init starts with their values.
     */
    public static void release() {
        LogProxy.d(TAG, "release");
        isInit = false;
        if (provider != null) {
            provider.close();
            provider = null;
        }
        onKeyboardListener = null;
        etEditText = null;
        originEditText = null;
        etContainer = null;
        activity = null;
        isShowStatusBar = false;
    }

    public static void setOriginEditText(EditText originEditText) {
        EditTextHelper.originEditText = originEditText;
    }

    /**
     * Must be called after init, because init's release clears the listener.
     */
    public static void setOnKeyboardListener(OnKeyboardListener onKeyboardListener) {
        EditTextHelper.onKeyboardListener = onKeyboardListener;
    }

    /**
     * Needs an active init and a registered dialog. It inflates and wires the bar once, copies the
     * tapped field's settings into it and attaches it over the current dialog. It is positioned at
     * once when a keyboard height is known; otherwise it stays invisible until the delayed run
     * below.
     */
    public static void showEditText() {
        if (!isInit) {
            LogProxy.d(TAG, "EditTextHelper is not inited");
            return;
        }
        if (showDialog == null) {
            LogProxy.d(TAG, "showDialog is null, don't show edittext");
            return;
        }
        LogProxy.d(TAG, "showEditText");
        if (etContainer == null) {
            etContainer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.ft_foundation_layout_edittext, null);
            etEditText = etContainer.findViewById(R.id.et_dialog);
            llContainer = etContainer.findViewById(R.id.ll_container);
            // The 8 dp padding is skipped only when the SDK reports isRNSdkRunning and the screen
            // is landscape.
            if (!BaseSdkTools.getInstance().isRNSdkRunning() || (BaseSdkTools.getInstance().isRNSdkRunning() && !isLandscape(activity))) {
                int margin = ScreenUtil.instance(activity).dip2px(8);
                llContainer.setPadding(margin, margin, margin, margin);
            }
            TextView okBtn = etContainer.findViewById(R.id.btn_ok);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no keyboard shown no hide callback is pending, so it is sent here;
                    // otherwise it is left to the observer's hide branch.
                    if (!isShowCommonKeyboard) {
                        try {
                            onKeyboardListener.onKeyboardHide(originEditText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    removeEditText();
                    Utility.hideInputMethod(activity, etEditText);
                }
            });
            etEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each change to whichever field was tapped last, since originEditText
                    // is replaced on every tap.
                    if (originEditText != null) {
                        originEditText.setText(s);
                    }
                }
            });
        }
        final ViewGroup decorView = (ViewGroup) showDialog.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        if (originEditText != null) {
            etEditText.setHint(originEditText.getHint());
            etEditText.setFilters(originEditText.getFilters());
            // setText fires the watcher above, which writes the same text back into the tapped
            // field.
            etEditText.setText(originEditText.getText());
            etEditText.setInputType(originEditText.getInputType());
            // Puts the cursor after the copied text.
            etEditText.setSelection(etEditText.getText().length());
            etEditText.setKeyListener(originEditText.getKeyListener());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                etEditText.setImportantForAutofill((originEditText.getImportantForAutofill()));
            }
        }
        if (keybroadHeight == 0) {
            etContainer.setVisibility(View.INVISIBLE);
        }
        // Detaches the bar from any earlier parent, such as a previous dialog's decor view, before
        // adding it full size to the current one.
        if (etContainer.getParent() != null) {
            ((ViewGroup) (etContainer.getParent())).removeView(etContainer);
        }
        decorView.removeView(etContainer);
        decorView.addView(etContainer, layoutParams);
        if (keybroadHeight != 0) {
            adjustEditTextLocation();
        }
        // After 100 ms, a bar still without a keyboard height is positioned and shown, then its
        // input takes focus and the input method is opened.
        etContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                //键盘高度为0时直接定位显示,否则等待键盘回调时再显示
                if (keybroadHeight == 0) {
                    if (etContainer != null) {
                        int etContainerY = getEtContainerY();
                        etContainer.setPadding(0, etContainerY, 0, 0);
                        etContainer.setVisibility(View.VISIBLE);
                        LogProxy.d(TAG, "showEditText etContainer.setPadding");
                    }
                }
                if (etEditText == null) {
                    return;
                }
                try {
                    etEditText.requestFocus();
                    Utility.showInputMethod(activity, etEditText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100L);
        // A last focus retry at 250 ms, applied only if the input still lacks focus.
        etContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogProxy.d(TAG, "showEditText etEditText.isFocused");
                    if (etEditText != null && !etEditText.isFocused()) {
                        etEditText.requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 250L);
    }

    public static boolean isInit() {
        return isInit;
    }

    public static boolean isIsOnlyListenSoftInput() {
        return isOnlyListenSoftInput;
    }

    public static boolean isAbnormal() {
        return isAbnormal;
    }

    /**
     * The bar is detached but kept for reuse; 100 ms later the tapped field gets focus back with
     * its cursor at the end, using callSuperRequestFocus for ReactEditTextPlus fields.
     */
    private static void removeEditText() {
        if (etEditText != null) {
            etEditText.clearFocus();
        }
        if (etContainer != null) {
            try {
                ViewGroup parentView = (ViewGroup) etContainer.getParent();
                if (parentView != null) {
                    parentView.removeView(etContainer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (originEditText != null) {
            originEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Re-checked because release can clear the field during the delay.
                        if (originEditText == null) {
                            return;
                        }
                        if (originEditText instanceof ReactEditTextPlus) {
                            ((ReactEditTextPlus) originEditText).callSuperRequestFocus(View.FOCUS_UP, null);
                        } else {
                            originEditText.requestFocus(View.FOCUS_UP);
                        }
                        originEditText.setSelection(originEditText.getText().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100L);
        }
    }
    
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
    
    /**
     * Compares the running activity's class with the one resolved from the package's launch
     * intent. Any failure returns true; for example, with no launch intent,
     * getLaunchIntentForPackage returns null, which also skips the landscape margin subtraction in
     * getEtContainerY.
     */
    public static boolean isMainActivity(Activity activity){
        try {
            ComponentName componentName = activity.getPackageManager().getLaunchIntentForPackage(
                    activity.getPackageName()).resolveActivity(activity.getPackageManager());
            return activity.getClass().getName().equals(componentName.getClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean isVivo() {
        // Case-insensitive match on the device manufacturer.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isPasswordEdittext(EditText editText) {
        // Exact match on the text class plus the password variation; the two constants share no
        // bits, so the sum equals their OR, and a field with any extra flag does not match.
        return editText != null && editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Snapshot in push order, oldest first and current dialog last; returns an empty array if
     * copying fails.
     */
    public static Dialog[] getShowDialogs() {
        try {
            return dialogs.toArray(new Dialog[dialogs.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Dialog[0];
    }
}
