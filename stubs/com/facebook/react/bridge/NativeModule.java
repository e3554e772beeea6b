// Stand-in for com.facebook.react.bridge.NativeModule (React Native): a Java module that JS calls
// by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
