// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (engine source, not a jar),
// as this SDK's engine customises it: after onCreate the game's native library (libgame.so, built
// from native/ into target/native) is loaded and OnSoLoaded runs; runOnGLThread queues work on the
// GL view's thread; the back key goes to notifyBackKeyDown; activity and permission results go to
// Cocos2dxHelper's listeners. nativeCallLog is the native stand-in's record of the calls it got.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public abstract class Cocos2dxActivity extends Activity {
    private static final String LIB_PATH = "target/native/libgame.so";

    private static Context sContext = null;
    protected static boolean bUseMultiTouch = true;
    protected boolean bSoLoaded = false;
    protected FrameLayout mFrameLayout = null;
    protected Cocos2dxGLSurfaceView mGLSurfaceView = null;

    /** Every call the native stand-in answered, oldest first, as "Class.method(args)". */
    public static native String[] nativeCallLog();

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        init();
        // Posted, so the library loads after onCreate returns; the engine loads it at the start of
        // onCreate, before init.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onLoadNativeLibraries();
                bSoLoaded = true;
                OnSoLoaded();
            }
        });
    }

    public void init() {
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGLSurfaceView = onCreateView();
        mFrameLayout.addView(mGLSurfaceView);
        setContentView(mFrameLayout);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    protected void onLoadNativeLibraries() {
        // The path is relative to the working directory; the engine uses System.loadLibrary with
        // the manifest's android.app.lib_name.
        System.load(new File(LIB_PATH).getAbsolutePath());
    }

    public void OnSoLoaded() {
    }

    public void notifyBackKeyDown() {
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }

    public void runOnGLThreadSafe(Runnable runnable) {
        if (bSoLoaded && mGLSurfaceView != null) {
            mGLSurfaceView.queueEvent(runnable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyBackKeyDown();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (OnRequestPermissionsListener listener : Cocos2dxHelper.getOnRequestPermissionsListeners()) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
