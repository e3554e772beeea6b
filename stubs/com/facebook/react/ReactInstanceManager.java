// Stand-in for com.facebook.react.ReactInstanceManager (React Native), without a JavaScript engine:
// creating the context builds every package's native modules and view managers into a
// CatalystInstance, loads the main bundle there (recorded, not run), starts the root views that
// wait for it and tells the listeners. It does this at once on the calling thread, where React
// Native uses a background thread and then the UI thread.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactInstanceManager {

    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context mApplicationContext;
    private final String mJSBundleFile;
    private final List<ReactPackage> mPackages;
    private final List<ReactInstanceEventListener> mReactInstanceEventListeners = new CopyOnWriteArrayList<>();
    private final List<ReactRootView> mAttachedRootViews = new CopyOnWriteArrayList<>();
    private volatile ReactContext mCurrentReactContext;
    private volatile boolean mHasStartedCreatingInitialContext;
    private Activity mCurrentActivity;

    ReactInstanceManager(Context applicationContext, String jsBundleFile, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mJSBundleFile = jsBundleFile;
        mPackages = new ArrayList<>(packages);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return mHasStartedCreatingInitialContext;
    }

    public void createReactContextInBackground() {
        if (mHasStartedCreatingInitialContext) {
            throw new IllegalStateException("createReactContextInBackground should only be called when creating the react application for the first time");
        }
        mHasStartedCreatingInitialContext = true;
        SoLoader.loadLibrary("reactnativejni");
        ReactApplicationContext reactContext = new ReactApplicationContext(mApplicationContext);
        CatalystInstance catalystInstance = new CatalystInstance(reactContext);
        catalystInstance.addNativeModule(new DeviceEventManagerModule(reactContext));
        for (ReactPackage reactPackage : mPackages) {
            catalystInstance.addPackage(reactPackage);
        }
        reactContext.initializeWithInstance(catalystInstance);
        if (mJSBundleFile != null && mJSBundleFile.startsWith("assets://")) {
            catalystInstance.loadScriptFromAssets(mApplicationContext.getAssets(), mJSBundleFile, false);
        } else {
            catalystInstance.loadScriptFromFile(mJSBundleFile, mJSBundleFile, false);
        }
        mCurrentReactContext = reactContext;
        if (mCurrentActivity != null) {
            reactContext.onHostResume(mCurrentActivity);
        }
        for (ReactRootView rootView : mAttachedRootViews) {
            rootView.runApplication(catalystInstance);
        }
        for (ReactInstanceEventListener listener : mReactInstanceEventListeners) {
            listener.onReactContextInitialized(reactContext);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mReactInstanceEventListeners.remove(listener);
    }

    void attachRootView(ReactRootView rootView) {
        if (mAttachedRootViews.add(rootView) && mCurrentReactContext != null) {
            rootView.runApplication(mCurrentReactContext.getCatalystInstance());
        }
    }

    void detachRootView(ReactRootView rootView) {
        if (mAttachedRootViews.remove(rootView) && mCurrentReactContext != null) {
            rootView.stopApplication(mCurrentReactContext.getCatalystInstance());
        }
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * The activity is not checked; React Native requires it to be the current one.
     */
    public void onHostPause(Activity activity) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }

    public void destroy() {
        mAttachedRootViews.clear();
        mCurrentActivity = null;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.getCatalystInstance().destroy();
            mCurrentReactContext = null;
        }
        mHasStartedCreatingInitialContext = false;
    }
}
