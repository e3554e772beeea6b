/*
 * Shows a non-cancelable dialog inflated from the bjm_gui_dialog layout resource, sized to the
 * screen and displayed as soon as it is constructed. The constructor looks up the title, message
 * and two button views by resource name. fitScreen then sets the window to a fraction of the
 * screen that depends on orientation, capped at Size_Max pixels per side. The setters change text,
 * colors, buttons and size on the dialog while it is already visible.
 */
package org.zaltador.gui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BJMSystemDialog extends Dialog{
    /**
     * 横屏时宽度占屏幕宽度的比例
     */
    private final float Landscape_Width_Percent_Normal = 0.6f;
    /**
     * 横屏时高度占屏幕高度的比例
     */
    private final float Landscape_Height_Percent_Normal = 0.65f;
    /**
     * 竖屏时宽度占屏幕宽度的比例
     */
    private final float Portrait_Width_Percent_Normal = 0.8f;
    /**
     * 竖屏时高度占屏幕高度的比例
     */
    private final float Portrait_Height_Percent_Normal = 0.4f;
    /**
     * 对话框宽或高的最大像素值
     */
    private final int Size_Max = 850;

    private TextView mTitleTextView;
    private TextView mMessageTextView;
    private RelativeLayout mPositiveBtnLayout;
    private RelativeLayout mNegativeBtnLayout;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private RelativeLayout mDialogLayout;
    //对话框窗口实例的引用
    private Window mDialogWindow = null;
    //获取对话框当前的参数值
    private WindowManager.LayoutParams mLayoutParams = null;

    //是否有确定按钮
    public boolean mIsPositiveButton = false;
    //是否有取消按钮
    public boolean mIsNegativeButton = false;

    public BJMSystemDialog(Context context) {
        super(context);
        // With cancelable false, the back key and touches outside do not dismiss the dialog; it
        // stays until code dismisses it.
        setCancelable(false);
        InitUI(context);
        // The dialog is shown here, so callers configure it while it is already on screen.
        show();
    }

    private int GetResID(String name,String defType){
        // Looks up a resource id by name in the app's own package; getIdentifier returns 0 when
        // the name does not exist.
        return getContext().getResources().getIdentifier(name,defType,getContext().getPackageName());
    }

    private void InitUI(Context context){
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogLayout = (RelativeLayout)View.inflate(context, GetResID("bjm_gui_dialog", "layout"), null);

        mTitleTextView = (TextView)mDialogLayout.findViewById(GetResID("bjm_dialog_title","id"));
        mMessageTextView = (TextView)mDialogLayout.findViewById(GetResID("bjm_dialog_content","id"));
        mPositiveBtnLayout = (RelativeLayout)mDialogLayout.findViewById(GetResID("bjm_dialog_positive_btn_layout","id"));
        mNegativeBtnLayout = (RelativeLayout)mDialogLayout.findViewById(GetResID("bjm_dialog_negative_btn_layout","id"));
        mPositiveButton = (Button)mDialogLayout.findViewById(GetResID("bjm_dialog_positive_btn","id"));
        mNegativeButton = (Button)mDialogLayout.findViewById(GetResID("bjm_dialog_negative_btn","id"));

        setContentView(mDialogLayout);
        fitScreen();
    }

    public void setTitle(String title){
        mTitleTextView.setText(title);
    }

    public void setTitleSize(float size){
        mTitleTextView.setTextSize(size);
    }

    public void setTitleColor(int color){
        mTitleTextView.setTextColor(color);
    }

    public void setMessage(String content){
        mMessageTextView.setText(content);
    }

    public void setMessageSize(float size){
        mMessageTextView.setTextSize(size);
    }

    public void setMessageColor(int color){
        mMessageTextView.setTextColor(color);
    }

    /**
     * A button and its surrounding layout become visible only through these setters, and the
     * public flag records that the button was set.
     */
    public void setPositiveButton(String title,View.OnClickListener listener){
        mPositiveButton.setText(title);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setOnClickListener(listener);
        mPositiveBtnLayout.setVisibility(View.VISIBLE);
        mIsPositiveButton = true;
    }

    public void setNegativeButton(String title,View.OnClickListener listener){
        mNegativeButton.setText(title);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(listener);
        mNegativeBtnLayout.setVisibility(View.VISIBLE);
        mIsNegativeButton = true;
    }

    /**
     * 设置对话框宽和高
     * @param width
     * @param height
     */
    public void setDialogSize(int width,int height){
        // Replaces the size chosen by fitScreen and skips the Size_Max cap; it relies on the
        // window and params that fitScreen stored during construction.
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        mDialogWindow.setAttributes(mLayoutParams);
    }

    /**
     * 设置对话框背景色
     * @param color
     */
    public void setDialogBackgroundColor(int color){
        mDialogLayout.setBackgroundColor(color);
    }

    /**
     * 根据屏幕方向和分辨率设置对话框的宽和高
     */
    private void fitScreen(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //如果宽大于高，就是横屏
        boolean landscapeFlag = outMetrics.widthPixels > outMetrics.heightPixels;

        //获取对话框当前的参数值
        mDialogWindow = getWindow();
        // Changes to these params only take effect once they are passed back through
        // setAttributes.
        mLayoutParams = mDialogWindow.getAttributes();
        Log.d("BJMSystemDialog","landscapeFlag "+landscapeFlag);
        // On a 1920x1080 landscape screen this gives width 1920*0.6=1152 and height 1080*0.65=702;
        // on a 1080x1920 portrait screen it gives 1080*0.8=864 and 1920*0.4=768. The int cast
        // truncates any fraction.
        mLayoutParams.width = (int) (outMetrics.widthPixels * (landscapeFlag ? Landscape_Width_Percent_Normal : Portrait_Width_Percent_Normal));
        mLayoutParams.height = (int) (outMetrics.heightPixels * (landscapeFlag ? Landscape_Height_Percent_Normal : Portrait_Height_Percent_Normal));

        // Each side is capped on its own, so the landscape example becomes 850 by 702 and the
        // portrait one 850 by 768.
        mLayoutParams.width = checkMax(mLayoutParams.width);
        mLayoutParams.height = checkMax(mLayoutParams.height);

        mDialogWindow.setGravity(Gravity.CENTER);
        mDialogWindow.setAttributes(mLayoutParams);
    }

    /**
     * Returns value unchanged unless it exceeds Size_Max, in which case Size_Max is returned.
     */
    private int checkMax(int value){
        return value > Size_Max ? Size_Max : value;
    }
}
