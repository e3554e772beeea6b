// Stand-in for com.facebook.react.ReactNativeHost (React Native): holds the application's
// ReactInstanceManager, built on first use from the host's bundle file and packages.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    public void clear() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }

    /**
     * Developer support and the main module name go unused here, unlike React Native.
     */
    protected ReactInstanceManager createReactInstanceManager() {
        String jsBundleFile = getJSBundleFile();
        return ReactInstanceManager.builder()
                .setApplication(mApplication)
                .setJSBundleFile(jsBundleFile != null ? jsBundleFile : "assets://" + getBundleAssetName())
                .addPackages(getPackages())
                .build();
    }

    protected final Application getApplication() {
        return mApplication;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
