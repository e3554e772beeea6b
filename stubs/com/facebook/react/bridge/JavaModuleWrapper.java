// Stand-in for com.facebook.react.bridge.JavaModuleWrapper (React Native): the bridge's holder of one
// Java native module, named as the module is.
package com.facebook.react.bridge;

public class JavaModuleWrapper {
    private final NativeModule mModule;

    public JavaModuleWrapper(NativeModule module) {
        mModule = module;
    }

    public String getName() {
        return mModule.getName();
    }
}
