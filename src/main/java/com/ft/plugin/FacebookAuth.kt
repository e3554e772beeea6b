/*
 * Runs Facebook login for a React Native caller and settles its promise with the access token, a
 * rejection on cancel, or the SDK error. login registers a new CallbackManager with the shared
 * LoginManager before it starts the read-permission request. The host activity must then pass its
 * result to onActivityResult, which hands it to that manager so the registered callback runs.
 */
package com.ft.plugin

import android.content.Intent
import android.util.Log
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import android.app.Activity

class FacebookAuth {
  companion object {
    /**
     * Lazily created single instance; obtainInstance exposes it to Java as a static method.
     */
    val instance by lazy { FacebookAuth() }

    @JvmStatic
    @JvmName("obtainInstance")
    fun getInstance(): FacebookAuth = instance
  }

  private val TAG = "FacebookAuth"
  private var callbackManager: CallbackManager? = null

  fun login(activity: Activity, permission: ReadableArray, promise: Promise) {
    // Replaced on every login call, so only the most recent login's callback receives activity
    // results.
    callbackManager = CallbackManager.Factory.create()
    LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
      override fun onSuccess(result: LoginResult) {
        Log.d(TAG, "login.onSuccess")
        promise.resolve(result.accessToken.token)
      }

      override fun onCancel() {
        Log.d(TAG, "login.onCancel")

        // Cancel rejects with an empty code, an empty message and no cause.
        promise.reject("", "", null as Throwable?)
      }

      override fun onError(e: FacebookException) {
        Log.e(TAG, "login.onError")
        e.printStackTrace()

        promise.reject(e)
      }
    })
    LoginManager.getInstance()
      .logInWithReadPermissions(activity, ReadableUtil.convertToCollection(permission))
  }

  fun logout() {
    LoginManager.getInstance().logOut()
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    callbackManager?.let {
      it.onActivityResult(requestCode, resultCode, data)
    } ?: kotlin.run {
      Log.e(TAG, "login.onActivityResult: callback is null")
    }
  }
}
