/*
 * Reports a "device" event made of the GPU renderer, CPU hardware text, manufacturer, CPU ABI and
 * an emulator flag. run passes glesInfoTaskListener to GLESInfoTask.applyGLInfo, which later calls
 * it on the UI thread with the GL info JSON. The callback adds CpuUtils output and the ABI from
 * getCPU, sends it all through AcquisitionTools, then stores GET_GPU_CPU as "1" via SpUtil.
 */
package com.zaltador.collect.gl;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.zaltador.collect.tools.AcquisitionTools;
import com.zaltador.collect.utils.CpuUtils;
import com.jalvivel.foundation.utils.CheckSimulator;
import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.ft_logger.LogProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * gpu cpu runnable
 */
public class DeviceCapabilityRunnable implements Runnable {

    private static final String TAG = DeviceCapabilityRunnable.class.getSimpleName();
    /**
     * Used for the emulator check, the collected event and the SpUtil write, and by applyGLInfo to
     * host the temporary GL surface.
     */
    private final Activity mActivity;
    private final String paramsJson;
    private int mSwitchType;
    private String mAndroidId;
    private String mOAID;
    private String mGOOGLEID;
    private String mPackageName;
    private long mTimeStamp;
    private String mModel;
    private String mVersion;
    private String mMAC;
    private JSONObject mDeviceInfo;


    public DeviceCapabilityRunnable(Activity activity, String paramsJson) {
        this.mActivity = activity;
        this.paramsJson = paramsJson;
    }


    final GLESInfoTaskListener glesInfoTaskListener = new GLESInfoTaskListener() {
        @Override
        public void applyCallback(JSONObject json) {
            Log.i(TAG, "GPU:" + json.toString() + ",CPU:" + CpuUtils.getCPUVendor());
            try {
                // getString throws JSONException when "Renderer" is absent, and then neither the
                // event nor the GET_GPU_CPU flag is written. The last argument is "1" on an
                // emulator and an empty string otherwise.
                AcquisitionTools.getInstance().collectEventFull(mActivity,
                        "device",
                        json.getString("Renderer"),
                        CpuUtils.getCPUVendor(),
                        android.os.Build.MANUFACTURER,
                        getCPU(),
                        (CheckSimulator.isSimulatorV2(mActivity) ? "1" : ""));
                SpUtil.setStringValue(mActivity,"GET_GPU_CPU","1");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs getprop for ro.product.cpu.abi and returns the first output line. It returns "" on
     * IOException and null when the command prints nothing.
     */
    private String getCPU() {
        String cpu = "";
        Process process = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            inputStream = process.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            cpu = reader.readLine();
            LogProxy.d(TAG, "cpu:" + cpu);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpu;
    }


    public void run() {
        GLESInfoTask.applyGLInfo(mActivity, glesInfoTaskListener);
    }
}
