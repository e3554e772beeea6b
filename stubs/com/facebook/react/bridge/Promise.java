// Stand-in for com.facebook.react.bridge.Promise (React Native): how a native method answers a JS
// call that awaits it.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);

    void reject(String message);
}
