/*
 * Bridges native code and a single BJMSystemEditBox view. Static entry points post view work to a
 * Handler, and the edit box's listener callbacks send text and keyboard events back to native code
 * on the GL thread. The constructor must run first, since it fills the static weak references and
 * the shared edit box that every other method reads. showEditTextBox attaches the box to the
 * parent and sets isExist; the dismiss callbacks report the result, then detach the box and clear
 * the flag. View changes are made under a lock on sycObject, and the posted runnables recheck
 * whether the box is still a child of the parent.
 */
package org.zaltador.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.zaltador.foundation.BJMFoundationDefine;

public class BJMSystemEditBoxHelper implements BJMSystemEditBox.EditBoxListener {

    /**
     * These are static so that the instance built by the constructor and the static entry points
     * share them. The weak references do not keep the context, activity or parent alive.
     */
    private static WeakReference<Context> sContext;
    private static WeakReference<Activity> sActivity;
    private static WeakReference<FrameLayout> sParent;

    /**
     * A single edit box view, replaced on each constructor call and read by every static method.
     */
    private static BJMSystemEditBox sSystemEditBox;

    /**
     * Native code receives text as UTF-8 bytes, along with the status code the edit box passed in.
     */
    private static native void nativeSetEditBoxResult(byte[] retContent, int inputStatus);

    private static native void nativeNotifyEditBoxChanged(byte[] retContent, int inputStatus);

    public static native void nativeNotifyKeyboardMoved(int height, float duration);

    private static native void nativeDismissEditBox();

    /**
     * Encodes the text as UTF-8 and hands it to nativeSetEditBoxResult through runOnGLThread, so
     * the native call runs on the GL thread instead of the caller's thread. If the reflective
     * lookup returns null, nothing is sent.
     */
    private void setEditBoxResult(final String str, final int inputStatus) {

        try {
            final byte[] bytesUTF8 = str.getBytes("UTF8");
            BJMFoundationDefine.LogD("==>>setEditTextDialogResult = " + str);
            Method runOnGLThreadMethod = invokeRunOnGLThreadMethod();
            if(runOnGLThreadMethod == null)
                return;
            // The activity is the receiver of the instance method runOnGLThread found by
            // reflection.
            runOnGLThreadMethod.invoke(sActivity.get(), new Runnable() {
                @Override
                public void run() {
                    nativeSetEditBoxResult(bytesUTF8, inputStatus);
                }
            });
        } catch (UnsupportedEncodingException e1) {

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the same encode-and-post route as setEditBoxResult, but calls
     * nativeNotifyEditBoxChanged.
     */
    public void notifyEditBoxChanged(final String str, final int inputStatus) {
        try {

            final byte[] bytesUTF8 = str.getBytes("UTF8");
            BJMFoundationDefine.LogD("==>>notifyEditBoxChanged = " + str);
            Method runOnGLThreadMethod = invokeRunOnGLThreadMethod();
            if(runOnGLThreadMethod == null)
                return;
            runOnGLThreadMethod.invoke(sActivity.get(), new Runnable() {
                @Override
                public void run() {
                    nativeNotifyEditBoxChanged(bytesUTF8, inputStatus);
                }
            });
        } catch (UnsupportedEncodingException e1) {

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a dismissal to native code on the GL thread, with no text attached.
     */
    private void dismissEditBoxNotify() {
        try {
            BJMFoundationDefine.LogD("==>>dismissEditBoxNotify");

            Method runOnGLThreadMethod = invokeRunOnGLThreadMethod();
            if(runOnGLThreadMethod == null)
                return;
            runOnGLThreadMethod.invoke(sActivity.get(), new Runnable() {
                @Override
                public void run() {
                    nativeDismissEditBox();
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // Looked up by reflection so the GL thread is reached without a compile-time cocos2dx dependency
    private Method invokeRunOnGLThreadMethod() {
        try {
            // The class and method are looked up again on every call. Returning null makes each
            // caller drop its event.
            Class<?> cocos2dxActivityClazz = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return cocos2dxActivityClazz.getDeclaredMethod("runOnGLThread", Runnable.class);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that first
     * initializes this class. All posted view work runs there.
     */
    private static Handler handler =new Handler();
    /**
     * The lock held around every add, remove or change of sSystemEditBox.
     */
    private static Object sycObject = new Object();
    /**
     * Set after the box is attached in showEditTextBox and cleared in dissmiss.
     */
    private static boolean isExist = false;

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. Registering
     * the listener routes the box's callbacks to this instance. SOFT_INPUT_ADJUST_PAN makes the
     * window pan when the keyboard opens, instead of resizing.
     */
    public BJMSystemEditBoxHelper(Context context, FrameLayout parent){
    	sContext = new WeakReference<Context>(context);
    	sParent = new WeakReference<FrameLayout>(parent);
    	sSystemEditBox = new BJMSystemEditBox(context);
    	sActivity = new WeakReference<Activity>((Activity) context);
    	sSystemEditBox.setListener(this);
    	sActivity.get().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Returns at once unless a box exists or the keyboard is open. The runnable checks again
     * because the box may be detached between the post and the run.
     */
    public static void setEditBoxText(final String text){
        if(!checkEditBoxExist()){
            return ;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(containsEditBox()){
                    synchronized (sycObject){
                        sSystemEditBox.setEditBoxText(text);
                    }
                }
            }
        });
    }

    /**
     * Uses the same guard-and-post pattern as setEditBoxText.
     */
    public static void closeEditTextBox(){
        if(!checkEditBoxExist()){
            return ;
        }

    	handler.post(new Runnable() {
    		@Override
    		public void run() {
                if(containsEditBox()){
                    synchronized (sycObject){
                        sSystemEditBox.closeEditTextBox();
                    }
                }
    		}
    	});
    }

	/**
	 * The width and height are passed to the box unchanged, under the same guard as
	 * setEditBoxText.
	 */
	public static void setEditTextSize(final int width , final int height) {

        if(!checkEditBoxExist()){
            return ;
        }

		handler.post(new Runnable() {
			@Override
			public void run() {
                if(containsEditBox()){
                    synchronized (sycObject){
                        sSystemEditBox.setEditBoxSize(width,height);
                    }
                }
			}
		});
	}

	/**
	 * The x and y are passed to the box unchanged, under the same guard as setEditBoxText.
	 */
	public static void setEditTextPosition(final int x , final int y){

        if(!checkEditBoxExist()){
            return ;
        }

        handler.post(new Runnable() {
			@Override
			public void run() {
                if(containsEditBox()){
                    synchronized (sycObject){
                        sSystemEditBox.setEditBoxPosition(x,y);
                    }
                }
			}
		});
	}

    /**
     * Returns 0 and does nothing when a box already exists or the keyboard is open. Otherwise it
     * returns 1, which only means the work was posted. The runnable still skips if it finds the
     * box already attached.
     */
    public static int showEditTextBox(final byte[] btitle, final byte[] bcontent, final int inputMode, final int inputFlag, final int returnType, final int maxLength,
                                   final int x, final int y, final int width, final int height, final int isMultiline, final int isAuto,
                                   final int fontSizePx, final int hintFontSizePx, final int fontColor,final int hintFontColor, final int isReadOnly ) {
    	BJMFoundationDefine.LogD("showEditTextBox");
        if(checkEditBoxExist()){
    	    BJMFoundationDefine.LogD("EditTextBox has existed you need close softkeyboard first");
            return 0;
        }
    	handler.post(new Runnable() {
    		@Override
    		public void run() {
                if(!containsEditBox()){
                    synchronized (sycObject){
                        // A null or empty array becomes "". Otherwise the bytes are decoded with
                        // the platform default charset.
                        String titleStr = (null == btitle || btitle.length == 0 ? "" : new String(btitle));
                        String contenStr = (null == bcontent || bcontent.length == 0 ? "" : new String(bcontent));
                        sSystemEditBox.showEditBox(titleStr, contenStr, inputMode, inputFlag, returnType, maxLength, x, y, width, height , isMultiline, isAuto, fontSizePx, hintFontSizePx,fontColor,hintFontColor, isReadOnly);
                        // FILL_PARENT in both directions makes the edit box cover the whole
                        // parent.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT);
                        sParent.get().addView(sSystemEditBox, layoutParams);
                        sSystemEditBox.setSystemEditBox();
                        // The flag is set only after the view is attached, so checkEditBoxExist
                        // blocks a second show from here on.
                        isExist = true;
                        BJMFoundationDefine.LogD("EditTextBox create");
                    }
                }
    		}
    	});

    	return 1;
    }

    /**
     * After 200 ms on the handler thread, sends the text to native code, with null turned into "",
     * and then detaches the box.
     */
    @Override
    public void dismissEditBox(final String text ,final int msg) {
    	BJMFoundationDefine.LogD("dismissEditBox");
    	handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setEditBoxResult(text == null ? "" : text, msg);
				dissmiss();
			}
		}, 200 );

    }


    /**
     * Does the same as dismissEditBox; both report through nativeSetEditBoxResult.
     */
    @Override
    public void editBoxReturnText(final String text ,final int msg) {
        BJMFoundationDefine.LogD("editBoxReturnText = " + text);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEditBoxResult(text == null ? "" : text, msg);
                dissmiss();
            }
        }, 200 );
    }

    /**
     * Returns 0 for a fullscreen window. Otherwise it reads the status_bar_height id by reflection
     * from com.android.internal.R$dimen and converts it to pixels. It returns 0 if any step
     * throws.
     */
    public static int getStatusBarHeight(){
       int result = 0;
       final int flag = sActivity.get().getWindow().getAttributes().flags;
       if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
    	   return 0;
       }
       try {
           Class<?> localClass = Class.forName("com.android.internal.R$dimen");
           Object localObject = localClass.newInstance();
           int statusBarHeightId = Integer.parseInt(localClass.getField("status_bar_height")
                   .get(localObject).toString());
           result = sActivity.get().getResources().getDimensionPixelSize(statusBarHeightId);
       } catch (Exception e) {
           e.printStackTrace();
       }
       return result;
    }

	/**
	 * Forwards the keyboard height to nativeNotifyKeyboardMoved on the GL thread, always with a
	 * duration of 0.
	 */
	@Override
	public void notifySoftkeyboardHeight(final int softHeight) {
		try {
			BJMFoundationDefine.LogD("notifySoftkeyboardHeight = " + softHeight);
			Method runOnGLThreadMethod = invokeRunOnGLThreadMethod();
			if(runOnGLThreadMethod == null)
				return;
			runOnGLThreadMethod.invoke(sActivity.get(), new Runnable() {
			    @Override
			    public void run() {
				nativeNotifyKeyboardMoved(softHeight,0.0f);
			    }
			});
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
	}

    /**
     * Detaches only while the box is still attached. When both dismiss callbacks fire, the second
     * finds nothing to remove and leaves isExist unchanged.
     */
    private void dissmiss(){
    	if(containsEditBox()){
    		synchronized (sycObject){
    			sSystemEditBox.removeEditBox();
    			sParent.get().removeView(sSystemEditBox);
                BJMFoundationDefine.LogD("Softkeyboard has closed.");
                isExist = false;
    		}
    	}
    }

    /**
     * True if the flag is set or the box reports its soft keyboard open, so an open keyboard also
     * blocks a new show.
     */
    private static boolean checkEditBoxExist(){
        return isExist ? true : sSystemEditBox.isSoftkeyboardOpened();
    }

    /**
     * indexOfChild returns -1 when the box is not a direct child of the parent.
     */
    private static boolean  containsEditBox(){
        return sParent.get().indexOfChild(sSystemEditBox) >= 0 ? true : false;
    }

}
