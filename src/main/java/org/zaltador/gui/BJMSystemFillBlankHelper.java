/*
 * Manages a fill-blank overlay on a parent FrameLayout from static calls, posting each view change
 * to a Handler. The constructor must run first to set the parent. The last style and size are kept
 * in static fields, so InvokeSetBorderVisible(1) can rebuild the same overlay after it was hidden;
 * any other value removes it.
 */
package org.zaltador.gui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class BJMSystemFillBlankHelper {

    private static final String TAG = "BJMSystemFillBlankHelper";

    private static WeakReference<FrameLayout> sParent;
    private static BJMSystemFillBlank sSystemFillBlank;

    private static Handler handler =new Handler();


    /**
     * The last style and size requested, reused when visibility is turned back on.
     */
    private static int flag=0;
    private static int size=0;

    public BJMSystemFillBlankHelper(Context context, FrameLayout parent){
    	sParent = new WeakReference<FrameLayout>(parent);
		sSystemFillBlank = new BJMSystemFillBlank(context);
    }

    /**
     * Stores the values before posting, so a later InvokeSetBorderVisible(1) rebuilds with them.
     */
    public static void InvokeCreateFillBlank(final int flag, final int size){
    	BJMSystemFillBlankHelper.flag = flag;
    	BJMSystemFillBlankHelper.size = size;
    	handler.post(new Runnable() {
			@Override
			public void run() {
				addFillBlankView(flag, size);
			}
    	});
    }

	private static void addFillBlankView(final int flag, final int size) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Any existing overlay is detached first, so the parent holds at most one;
		// a fresh view instance is built for each style.
		removeFillBlankView();
		// Replaces the instance built in the constructor, using the parent's context.
		sSystemFillBlank = new BJMSystemFillBlank(sParent.get().getContext());
		sSystemFillBlank.createFrameStyle(flag, size);
		sParent.get().addView(sSystemFillBlank, layoutParams);
	}
    
    public static void InvokeSetBorderVisible(final int visible){
    	handler.post(new Runnable() {
			@Override
			public void run() {
				if(visible == 1){
					addFillBlankView(BJMSystemFillBlankHelper.flag, BJMSystemFillBlankHelper.size);
				}else{
					removeFillBlankView();
				}
			}
    	});
    }

	private static void removeFillBlankView() {
		// Finds the overlay by the tag its constructor sets and removes only the first match.
		View view = sParent.get().findViewWithTag("sSystemFillBlank");
		if(view != null){
			sParent.get().removeView(view);
		}
	}
}
