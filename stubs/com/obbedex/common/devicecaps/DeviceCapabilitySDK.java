// Stand-in for the device capability SDK (com.obbedex.common.devicecaps), a library that is not in
// this tree: it keeps each upload request instead of sending it.
package com.obbedex.common.devicecaps;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class DeviceCapabilitySDK {
    public static final List<String> uploads = new ArrayList<>();

    public static void uploadDeviceCapabilityInfo(Activity activity, String json) {
        uploads.add(json);
    }
}
