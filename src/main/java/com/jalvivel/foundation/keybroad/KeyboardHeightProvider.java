/*
 * Measures the on-screen keyboard height by showing an invisible, zero-width, full-height popup
 * over the activity content, whose window resizes when an input method appears. Each global layout
 * of that popup runs handleOnGlobalLayout, which compares the popup height with its visible
 * display frame, adjusts for one brand-specific case, and posts a KeyboardParams to the observer
 * on the UI thread. Callers construct it, set an observer, call start once the content view has a
 * window token, and call close to stop delivery.
 */
package com.jalvivel.foundation.keybroad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obbedex.ft_logger.LogProxy;

public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "KeyboardHeightProvider";

    private final View popupView;
    private final View parentView;
    private final Activity activity;
    private KeyboardHeightObserver observer;

    private int preRectRight = 0;
    private boolean isSizeChange = false;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        LinearLayout linearLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        popupView = linearLayout;
        setContentView(popupView);
        // Adjust-resize makes the popup's visible frame shrink when the keyboard shows, and that
        // shrinking is what handleOnGlobalLayout measures. INPUT_METHOD_NEEDED on the next line
        // lets the popup sit alongside the input method.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        setImmersiveMode(getContentView());
        parentView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering content, while full height lets its height
        // follow the window.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    private void setImmersiveMode(View contentView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            contentView.setSystemUiVisibility(uiOptions);
        }
    }

    public void start() {
        try {
            // Showing needs the content view to be attached to a window. Calling start before
            // that, or while the popup is already showing, does nothing, so start can be called
            // again later.
            if (!isShowing() && parentView.getWindowToken() != null) {
                setBackgroundDrawable(new ColorDrawable(0));
                showAtLocation(parentView, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            // The observer is cleared before dismissing, so any notification already posted to the
            // UI thread finds null and is dropped.
            observer = null;
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the keyboard height observer to this provider. The
     * observer will be notified when the keyboard height has changed.
     *
     * @param observer The given keyboard height observer to set.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private int keyboardLandscapeHeight;
    private int keyboardPortraitHeight;

    /**
     * Runs on every global layout of the popup, and each of its three final branches notifies the
     * observer, even when the height has not changed.
     */
    private void handleOnGlobalLayout() {
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();

        Point size = getRawSize(activity);
        int rawWidth = size.x;
        int rawHeight = size.y;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Swaps width and height without a temporary variable when the metrics still report
        // portrait values in landscape. For 1080 by 2340, max is 3420, height becomes 1080 and
        // width becomes 2340.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && screenWidth < screenHeight) {
            int max = screenWidth + screenHeight;
            screenHeight = max - screenHeight;
            screenWidth = max - screenHeight;
        }

        LogProxy.d(EditTextHelper.TAG, "rawWidth = " + rawWidth);
        LogProxy.d(EditTextHelper.TAG, "rawHeight = " + rawHeight);
        LogProxy.d(EditTextHelper.TAG, "screenWidth = " + screenWidth);
        LogProxy.d(EditTextHelper.TAG, "screenHeight = " + screenHeight);
        LogProxy.d(EditTextHelper.TAG, "handleOnGlobalLayout " + rect);
        // isSizeChange becomes true once the frame's right edge differs from an earlier nonzero
        // value, and it is never reset.
        if (preRectRight != 0 && preRectRight != rect.right && !isSizeChange) {
            isSizeChange = true;
        }
        preRectRight = rect.right;
        boolean abnormal = false;
        //samsung abnormal keyboard callback not work
        float deviceRate = (screenHeight * 1.0f) / rawHeight;
        // Abnormal mode needs three things: the brand check, a metrics-to-real height ratio under
        // 0.9 (for example 2000 / 2400 ≈ 0.83), and a recorded size change.
        if (isSamsung() && deviceRate < 0.9 && isSizeChange) {
            abnormal = true;
        }

        int heightDiff;
        int popupHeight = popupView.getHeight();
        LogProxy.d(EditTextHelper.TAG, "popupView.getHeight() =  " + popupHeight);
        KeyboardParams keyboardParams = new KeyboardParams();
        // marginBottom is how much taller the popup is than the reported screen height, and it can
        // be zero or negative.
        keyboardParams.marginBottom = popupHeight - screenHeight;

        keyboardParams.orientation = orientation;
        keyboardParams.popupVisibleHeight = rect.height();

        // Popup view height is current activity root view height
        heightDiff = popupHeight - keyboardParams.popupVisibleHeight;
        if (abnormal) {
            // In abnormal mode the real screen height replaces the popup height as the reference,
            // and the visible height is then recomputed from that difference.
            heightDiff = rawHeight - rect.height();
            keyboardParams.popupVisibleHeight = popupHeight - heightDiff;
        }

        // A zero difference is reported as height 0, meaning no keyboard. Any other difference is
        // stored for the current orientation and reported.
        if (heightDiff == 0) {
            keyboardParams.height = 0;
            notifyKeyboardHeightChanged(keyboardParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardPortraitHeight = heightDiff;
            keyboardParams.height = heightDiff;
            notifyKeyboardHeightChanged(keyboardParams);
        } else {
            keyboardLandscapeHeight = heightDiff;
            keyboardParams.height = heightDiff;
            notifyKeyboardHeightChanged(keyboardParams);
        }
    }


    private void notifyKeyboardHeightChanged(final KeyboardParams keyboardParams) {
        // Posts to the UI thread and reads observer only when the runnable runs, so calling close
        // or setKeyboardHeightObserver in between changes who gets notified.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (observer != null) {
                        observer.onKeyboardHeightChanged(keyboardParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the real display size, enlarged by the physical mode size on API 23 and above, with
     * x as the longer side in landscape and the shorter side otherwise. For a real size of 1080 by
     * 2200 and a mode reporting 2400 by 1080, the aspect check fails and the mode is swapped to
     * 1080 by 2400. Taking the maxima gives 1080 by 2400, and portrait returns (1080, 2400).
     */
    public static Point getRawSize(Context context) {
        // Get the real screen size.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getRealSize(outSize);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode mode = display.getMode();
            int physicalWidth = mode.getPhysicalWidth();
            int physicalHeight = mode.getPhysicalHeight();

            /**
             * Some unknown reason, the width and height values are reversed on some android machines.
             * (一些原因不明的机型上宽高属性值会颠倒)
             * Solution: Verify the current orientation using the aspect ratio.
             * (方案：通过宽高比验证当前方向)
             */
            boolean modeIsGood = outSize.x * 1.0 / outSize.y >= 1.0 && physicalWidth * 1.0 / physicalHeight >= 1.0 ||
                    outSize.y * 1.0 / outSize.x >= 1.0 && physicalHeight * 1.0 / physicalWidth >= 1.0;
            if (!modeIsGood) {
                physicalWidth = mode.getPhysicalHeight();
                physicalHeight = mode.getPhysicalWidth();
            }

            /**
             * In some cases, the height is not accurate (hide back-button)
             * (有些情况高度无法准确获取（隐藏返回键条）)
             * Solution: Solution can be the maximum value.
             * (方案：取大的)
             */
            outSize.x = Math.max(outSize.x, physicalWidth);
            // Taking the larger value on each axis means a real size that leaves out a hidden bar
            // is raised to the physical size.
            outSize.y = Math.max(outSize.y, physicalHeight);
        }

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new Point(Math.max(outSize.x, outSize.y), Math.min(outSize.x, outSize.y));
        }
        return new Point(Math.min(outSize.x, outSize.y), Math.max(outSize.x, outSize.y));
    }

    private boolean isSamsung() {
        String brand = Build.BRAND;
        return "samsung".equalsIgnoreCase(brand);
    }
}
