/*
 * Declares a native module that JavaScript reaches as RnAccountCenterModule; it defines no bridge
 * methods of its own, and TAG holds its simple class name.
 */
package com.dratetor.react.component.account

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RnAccountCenterModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    companion object {
        val TAG = RnAccountCenterModule::class.java.simpleName
    }

    override fun getName(): String {
        return "RnAccountCenterModule"
    }
}
