// Stand-in for com.facebook.react.modules.core.DeviceEventManagerModule (React Native's core
// module for device events): RCTDeviceEventEmitter is the JS module that events are emitted to,
// and a hardware back press goes to JS as the event "hardwareBackPress".
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class DeviceEventManagerModule extends ReactContextBaseJavaModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    public DeviceEventManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public void emitHardwareBackPressed() {
        getReactApplicationContext().getJSModule(RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
    }

    @Override
    public String getName() {
        return "DeviceEventManager";
    }
}
