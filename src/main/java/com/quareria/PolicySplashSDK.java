/*
 * Drives one shared flow: the privacy policy first, then the splash, relaying each outcome to the
 * stored PolicySplashListener. initSDK must run before start, which reads the stored activity and
 * config. policyResult forwards the result and starts the splash when auto-play is on. Splash
 * results come back through splashComplete.
 */
package com.quareria;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import com.quareria.policy.PolicyCallbck;
import com.quareria.policy.PolicyModule;
import com.quareria.splash.SplashCallback;
import com.quareria.splash.SplashModule;
import com.quareria.util.Logger;

/**
 * 隐私政策闪屏
 */
public class PolicySplashSDK implements PolicyCallbck, SplashCallback {

    private static PolicySplashSDK instance;
    private Activity activity;
    private PolicySplashListener listener;
    private PolicySplashConfig config;
    private PolicyModule policyModule;
    private SplashModule splashModule;

    private PolicySplashSDK() {
    }

    public static PolicySplashSDK getInstance() {
        // Locking on the class for every call means that threads racing here still create only one
        // instance.
        synchronized (PolicySplashSDK.class) {
            if (instance == null) {
                instance = new PolicySplashSDK();
            }
            return instance;
        }
    }

    public void initSDK(Activity activity, PolicySplashConfig config, PolicySplashListener listener) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;


        Logger.d("隐私政策闪屏插件开始初始化");
        // Calling toString on each argument means that a null activity, config or listener throws
        // here.
        Logger.d("activity", activity.toString());
        Logger.d("config", config.toString());
        Logger.d("listener", listener.toString());
    }

    public void start() {
        Logger.d("policy start");
        policyModule = new PolicyModule(this.activity, this.config);
        if (!config.isPolicySwitch()) {
            Logger.d("隐私政策功能开关未打开");
            policyModule.saveMarkLabel();
            // Goes through policyResult, so even with the policy skipped the listener is notified
            // and the splash may start automatically.
            policyResult(new JSONObject());
        } else {
            policyModule.setPolicyCallback(this);
            policyModule.start();
        }
    }

    //隐私政策完成回调
    @Override
    public void policyResult(JSONObject json) {
        listener.policyResult(json);
        if (config.isAutoPlaySplash()) {
            startSplash();
        }
    }

    public void startSplash() {
        // No SplashModule is built in this case, so closeSplash, onPause and onResume stay no-ops
        // unless an earlier call built one.
        if(config.isYybMicroCloudPackaging()){
            splashComplete(true, "应用宝云端包不显示闪屏");
            return;
        }
        // Each call builds a fresh module and replaces the stored one.
        splashModule = new SplashModule(this.activity, this.config);
        splashModule.setSplashCallback(this);
        splashModule.start();
    }

    //闪屏完成回调
    @Override
    public void splashComplete(boolean result, String message){
        listener.splashResult(result, message);
    }

    //关闭闪屏
    public void closeSplash(){
        if(splashModule != null){
            splashModule.closeSplash();
        }
    }

    public void openPolicyPage(OpenPolicyListener listener) {
        if (listener == null) {
            Logger.d("打开隐私政策回调不能为null");
            return;
        }
        // Before start has run there is no module, so the request is dropped without calling the
        // listener.
        if (policyModule != null) {
            policyModule.openPolicyView(listener);
        }
    }

    public void closePolicyDialog() {
        if (policyModule != null) {
            policyModule.closeView();
        }
    }


    /**
     * 闪屏触发挂起状态事件
     */
    public void onPause() {
        if (splashModule != null) {
            splashModule.onPause();
        }
    }


    /**
     * 闪屏触发启动状态事件
     */
    public void onResume() {
        if (splashModule != null) {
            splashModule.onResume();
        }
    }
}
