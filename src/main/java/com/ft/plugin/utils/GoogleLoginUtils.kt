/*
 * Runs Google Sign-In and returns the ID token through a React Native Promise. Calls must come in
 * order: initGoogleLogin builds the client from a client ID, and login keeps the promise and
 * starts the sign-in activity with request code 9001. The host activity must then pass its result
 * to onActivityResult, which settles the kept promise. All state lives in this singleton, so a new
 * login replaces any pending promise.
 */
package com.ft.plugin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.facebook.react.bridge.Promise
import com.jalvivel.foundation.bean.AppInfoData
import com.obbedex.ft_logger.LogProxy
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

object GoogleLoginUtils {

    /**
     * Public so callers can set it before initGoogleLogin, and only an empty value is replaced
     * with the server client ID from AppInfoData.
     */
    var mClientId = ""

    private var mActivity: Activity? = null
    private var mPromise : Promise?= null
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Request code for the Play services error dialog. It differs from 9001, so onActivityResult
     * ignores results that come back from that dialog.
     */
    private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    private const val TAG = "GoogleLogin"

    fun initGoogleLogin(activity: Activity?) {
        LogProxy.d(TAG, "googleApiClient init")
        mActivity = activity
        if (TextUtils.isEmpty(mClientId)) {
            mClientId = AppInfoData.getGoogleServerClientId()
        }
        LogProxy.d(TAG, "clientId=$mClientId")
        // If no ID is found, no client is built, and a later login rejects with "clientId is
        // null".
        if (TextUtils.isEmpty(mClientId)) {
            LogProxy.d(TAG, "clientId is null")
            return
        }
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(mClientId)
            .build()
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(activity!!, gso)
    }

    /**
     * Only logs when an earlier account exists and changes no state.
     */
    fun onStart(context: Context?) {
        val account = context?.let { GoogleSignIn.getLastSignedInAccount(it) }
        if (account != null) {
            LogProxy.d(TAG, "has login ")
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9001 matches the request code used in login, and other request codes are ignored.
        if (requestCode == 9001) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        LogProxy.d(TAG, "handleSignInResult:" + completedTask.isSuccessful)
        if (completedTask.isSuccessful) {
            try {
                val acc = completedTask.getResult(ApiException::class.java)
                LogProxy.i(TAG, "handleSignInResult : acc received")
                val idToken = acc.idToken
                // Only a non-empty token resolves the promise. The token is present because the
                // options built in initGoogleLogin request it with the client ID.
                if (idToken != null && idToken != "") {
                    mPromise?.resolve(idToken)
                }
            } catch (e: ApiException) { // The ApiException status code indicates the detailed failure reason.
                // Please refer to the GoogleSignInStatusCodes class reference for more information.
                LogProxy.d(TAG, "signInResult:failed code=" + e.statusCode)
                mPromise?.reject(e.message)
                e.printStackTrace()
            }catch (e: Exception) {
                e.printStackTrace()
                LogProxy.d(TAG, "handleSignInResult error")
            }
        } else {
            try {
                // A task that did not succeed rejects with its exception's message, which may be
                // null.
                mPromise?.reject(completedTask.exception?.message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun login(promise: Promise) {
        // Kept first so that handleSignInResult, reached through onActivityResult, can settle this
        // promise after the sign-in activity returns.
        mPromise = promise
        // initGoogleLogin must run first, because both the availability check and
        // startActivityForResult need the stored activity.
        if (mActivity == null) {
            LogProxy.d(TAG, "please initGoogleLogin first")
            return
        }
        //Google serives
        if (checkPlayServices()) {
            // No client exists if initGoogleLogin returned early for lack of a client ID.
            val client = mGoogleSignInClient
            if (client == null) {
                promise.reject(TAG, "clientId is null")
                return
            }
            val signInIntent = client.signInIntent
            mActivity!!.startActivityForResult(signInIntent, 9001)
        } else {
            promise.reject(TAG, "Google Play services unavailable")
        }

    }

    fun signOut() {
        //google signout
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient!!.signOut()
                .addOnCompleteListener(
                    mActivity!!
                ) { task -> task.isSuccessful }
        }
    }

    /**
     * Returns false only when services are unavailable and the error cannot be resolved by the
     * user. For example, a result the user can resolve shows the dialog and still returns true, so
     * login goes on to start sign-in, and an exception also yields true.
     */
    private fun checkPlayServices(): Boolean {
        try {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val result = apiAvailability.isGooglePlayServicesAvailable(mActivity!!)
            if (result != ConnectionResult.SUCCESS) {
                return if (apiAvailability.isUserResolvableError(result)) {
                    val dialog = apiAvailability.getErrorDialog(
                        mActivity!!, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST
                    )
                    dialog?.show()
                    true
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Stricter than checkPlayServices: any result other than SUCCESS gives false, and so does a
     * null activity, whose NullPointerException is caught.
     */
    fun checkGoogleServices(activity: Activity?): Boolean {
        try {
            val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                activity!!
            )
            return result == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
