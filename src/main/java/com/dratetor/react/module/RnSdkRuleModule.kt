/*
 * Native module registered as RnSdkRuleModule that exposes no methods; passing a null context
 * throws NullPointerException at construction.
 */
package com.dratetor.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 *  hwy sdk 规则识别
 */
class RnSdkRuleModule(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {
    override fun getName(): String {
       return "RnSdkRuleModule"
    }
}
