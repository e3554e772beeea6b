// Stand-in for com.facebook.react.ReactInstanceManagerBuilder (React Native): collects the
// application, the bundle file and the packages of a ReactInstanceManager.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private Application mApplication;
    private String mJSBundleFile;
    private final List<ReactPackage> mPackages = new ArrayList<>();

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        mJSBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> reactPackages) {
        mPackages.addAll(reactPackages);
        return this;
    }

    /**
     * A bundle file is required even with developer support, which React Native allows without
     * one.
     */
    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        if (mJSBundleFile == null) {
            throw new IllegalStateException("JS Bundle File or Asset URL has to be provided");
        }
        return new ReactInstanceManager(mApplication, mJSBundleFile, mPackages);
    }
}
