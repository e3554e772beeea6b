// Stand-in for com.facebook.react.bridge.JavaMethodWrapper (React Native): one @ReactMethod of a
// wrapped module, as the bridge calls it from JS.
package com.facebook.react.bridge;

import java.lang.reflect.Method;

public class JavaMethodWrapper {
    private final JavaModuleWrapper mModuleWrapper;
    private final Method mMethod;

    public JavaMethodWrapper(JavaModuleWrapper module, Method method) {
        mModuleWrapper = module;
        mMethod = method;
    }
}
