// Stand-in for com.facebook.react.bridge.ReactContextBaseJavaModule (React Native): a native module
// that knows its React context and the activity in front.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    public Map<String, Object> getConstants() {
        return null;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    public final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
