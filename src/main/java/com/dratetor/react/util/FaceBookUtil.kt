/*
 * Relays Facebook login, friend-list and invite results to React Native JS as events, emitted
 * through the React instance manager taken from the injected protocol. A single shared instance
 * holds one CallbackManager. Each of the three init methods replaces that manager and registers a
 * new LoginManager callback. The host activity must forward onActivityResult here so login results
 * reach the newest manager; its init method decides the event name. Immediate login and the friend
 * list go through FBHelper callbacks instead, and invite outcomes are only logged.
 */
package com.dratetor.react.util

import android.app.Activity
import android.content.Intent

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.react.ReactInstanceManager
import com.facebook.share.widget.GameRequestDialog
import com.obbedex.fb.FBHelper
import com.obbedex.fb.callback.FBRequestFriendListCallback
import com.obbedex.fb.callback.FBRequestLoginCallback
import com.obbedex.fb.model.entity.FBFriendInfo
import com.obbedex.ft_logger.LogProxy
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

class FaceBookUtil {

    companion object {
        /**
         * Created lazily on first access, so the init block and its injection run then and not at
         * class load.
         */
        val instance by lazy { FaceBookUtil() }

        /**
         * The property above already compiles to a JVM getter named getInstance, so this function
         * is renamed to obtainInstance for Java to avoid a signature clash; Kotlin callers still
         * write getInstance().
         */
        @JvmName("obtainInstance")
        fun getInstance(): FaceBookUtil = instance
    }

    /**
     * Every callback below reads this. If it is still uninitialized when a callback fires, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var reactHelperProtocol: ReactHelperProtocol

    /**
     * Runs inject on each new instance before any method can be called.
     */
    init {
        inject(this)
    }

    /**
     * Stays null until one of the init methods runs; onActivityResult only logs while it is null.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * Sends all three login outcomes under the event name "faceBookInnerLogin", with the status
     * string as the first argument to generateJson. Calling another init method later makes its
     * manager the one that receives results.
     */
    fun initFaceBookLogin() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult?) {
                    LogProxy.i("FaceBookUtil", "fbLoginSuccess")
                    val accessToken = loginResult?.accessToken
                    // The protocol's return value is cast to ReactInstanceManager, so a different
                    // type throws ClassCastException inside the SDK callback.
                    RnHelper.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLogin",
                        RnHelper.generateJson(
                            "fbLoginSuccess",
                            accessToken!!.token
                        )
                    )
                }

                override fun onCancel() {
                    LogProxy.i("FaceBookUtil", "onCancel")
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLogin",
                        RnHelper.generateJson("fbLoginCancel", "")
                    )
                }

                override fun onError(e: FacebookException?) {
                    LogProxy.i("FaceBookUtil", "onError")
                    e?.printStackTrace()
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLogin",
                        RnHelper.generateJson("fbLoginError", e?.message)
                    )
                }
            })
    }

    /**
     * Uses the same status strings as initFaceBookLogin but the event
     * "faceBookInnerLoginWithBind", and passes the token on with a null-safe access.
     */
    fun initFaceBookLoginWithBind() {
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult?) {
                    LogProxy.i("FaceBookUtil", "fbLoginSuccess")
                    val accessToken = loginResult?.accessToken
                    RnHelper.emitEvent(reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLoginWithBind",
                        RnHelper.generateJson(
                            "fbLoginSuccess",
                            accessToken?.token
                        )
                    )
                }

                override fun onCancel() {
                    LogProxy.i("FaceBookUtil", "onCancel")
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginCancel", "")
                    )
                }

                override fun onError(e: FacebookException?) {
                    LogProxy.i("FaceBookUtil", "onError")
                    e?.printStackTrace()
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginError", e?.message)
                    )
                }
            })
    }

    /**
     * A third variant that emits "doBindFaceBook" and writes no log lines.
     */
    fun doBindFbInit() {

        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult?> {

                override fun onSuccess(result: LoginResult?) {

                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "doBindFaceBook",
                        RnHelper.generateJson("fbLoginSuccess", result?.accessToken?.token)
                    )
                }

                override fun onCancel() {
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "doBindFaceBook",
                        RnHelper.generateJson("fbLoginCancel", "")
                    )
                }

                override fun onError(error: FacebookException?) {
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "doBindFaceBook",
                        RnHelper.generateJson("fbLoginError",error?.message)
                    )
                }
            })
    }

    /**
     * Splits on bare commas with no trimming, so "email,public_profile" gives two permissions,
     * "email, public_profile" keeps the leading space on the second, and null gives an empty list.
     * The result comes back through the registered callback only after onActivityResult is
     * forwarded.
     */
    fun loginWithFaceBook(activity: Activity?, permission: String?) {
        val permissions = permission?.split(",") ?: listOf()
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
    }

    /**
     * Reuses the "faceBookInnerLoginWithBind" event and its "fbLoginSuccess" and "fbLoginError"
     * statuses, so JS can handle this path like initFaceBookLoginWithBind.
     */
    fun requestFbLoginImmediately(activity: Activity?, permission: String?) {

        FBHelper.getDefaultInstance()
            .requestFbLoginImmediately(activity, permission, object : FBRequestLoginCallback {
                override fun onSuccess(token: String?) {
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginSuccess", token)
                    )
                }

                override fun onFail(msg: String?) {
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "faceBookInnerLoginWithBind",
                        RnHelper.generateJson("fbLoginError", msg)
                    )
                }

                // Nothing is emitted before the request starts.
                override fun beforeRequest() = Unit
            })
    }

    fun requestFriendList(activity: Activity?) {

        FBHelper.getDefaultInstance()
            .requestFriendList(activity, object : FBRequestFriendListCallback {
                override fun onSuccess(fbFriendList: List<FBFriendInfo>) {
                    // Each friend's json value becomes one array element in list order; an empty
                    // friend list yields an empty array that is still sent as "requestSuccess".
                    val list = JSONArray().apply {
                        fbFriendList.forEach {
                            add(it.json)
                        }
                    }

                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "requestFbFriendList",
                        RnHelper.generateJson("requestSuccess", list)
                    )
                }

                // A failure message goes to the same event under "requestFailure".
                override fun onFail(msg: String?) {
                    RnHelper.emitEvent(
                        reactHelperProtocol.getReactInstanceManager() as ReactInstanceManager,
                        "requestFbFriendList",
                        RnHelper.generateJson("requestFailure", msg)
                    )
                }

                override fun beforeRequest() = Unit
            })
    }

    fun inviteFriend(activity: Activity?, title: String, msg: String) {

        FBHelper.getDefaultInstance()
            .inviteFriend(activity, title, msg, object : FacebookCallback<GameRequestDialog.Result> {
                override fun onSuccess(result: GameRequestDialog.Result) {
                    // The recipients' string form is parsed back into a JSONArray so it nests in
                    // the logged object.
                    val data = JSONObject().apply {
                        put("request", result.requestId)
                        put("list", JSONArray.parseArray(result.requestRecipients.toString()))
                    }
                    // Each answer is only logged; no event reaches JS for invites.
                    Debugger.info("doFBInviteFriends success,$data")
                }

                // A cancel produces only a debug log line, like the success and error cases.
                override fun onCancel() = Debugger.info("doFBInviteFriends cancel")

                override fun onError(error: FacebookException?) = Debugger.info("doFBInviteFriends error,${error?.message}")
            })
    }

    /**
     * Call this from the host activity's onActivityResult; without it the callbacks registered by
     * the init methods never fire.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only the newest CallbackManager receives the result, because each init call replaces the
        // field.
        if(callbackManager != null){
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }else {
            LogProxy.i("FaceBookUtil","callback is null")
        }
    }
}
