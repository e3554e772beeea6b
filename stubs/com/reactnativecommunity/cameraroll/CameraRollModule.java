// Stand-in for the camera roll native module of @react-native-community/cameraroll (its Android side is not
// served by Maven Central): the module that JavaScript finds by its name; none of its methods are called here.
package com.reactnativecommunity.cameraroll;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class CameraRollModule extends ReactContextBaseJavaModule {

    public CameraRollModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNCCameraRoll";
    }
}
