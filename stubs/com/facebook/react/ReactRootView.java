// Stand-in for com.facebook.react.ReactRootView (React Native): the view that shows one JS
// application. Starting it asks the instance to run the application once the React context is
// there (recorded as AppRegistry.runApplication in the CatalystInstance); unmounting stops it.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;

public class ReactRootView extends FrameLayout {
    private static int sNextRootViewTag = 1;

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private final int mRootViewTag;

    public ReactRootView(Context context) {
        super(context);
        synchronized (ReactRootView.class) {
            mRootViewTag = sNextRootViewTag;
            sNextRootViewTag += 10;
        }
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName) {
        startReactApplication(reactInstanceManager, moduleName, null);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        if (mReactInstanceManager != null) {
            throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
        }
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.detachRootView(this);
            mReactInstanceManager = null;
        }
    }

    void runApplication(CatalystInstance catalystInstance) {
        // Name, tag and props go as three arguments; React Native sends the name and one map of
        // rootTag and initialProps.
        JavaOnlyArray arguments = new JavaOnlyArray();
        arguments.pushString(mJSModuleName);
        arguments.pushInt(mRootViewTag);
        arguments.pushMap(mAppProperties == null ? null : Arguments.fromBundle(mAppProperties));
        catalystInstance.callFunction("AppRegistry", "runApplication", arguments);
    }

    void stopApplication(CatalystInstance catalystInstance) {
        JavaOnlyArray arguments = new JavaOnlyArray();
        arguments.pushInt(mRootViewTag);
        catalystInstance.callFunction("AppRegistry", "unmountApplicationComponentAtRootTag", arguments);
    }
}
