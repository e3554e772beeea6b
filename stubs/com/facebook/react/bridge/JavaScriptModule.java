// Stand-in for com.facebook.react.bridge.JavaScriptModule (React Native): the marker of an
// interface whose calls go to a JS module of the same name.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
