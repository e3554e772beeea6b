package com.dratetor.react.module

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.react.util.FaceBookUtil
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol

/**
 * JavaScript's Facebook module: login (plain, for binding, or at once), the friend list and game
 * invites, through FaceBookUtil, whose answers come back to JS as events.
 */
class RnFacebookModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Assigned by inject(this) in init.
     */
    lateinit var reactHelperProtocol: ReactHelperProtocol

    /**
     * inject must assign reactHelperProtocol before it is read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    init {
        inject(this)
    }

    /**
     * JavaScript reaches the module by this name, so renaming it breaks the JS calls.
     */
    override fun getName(): String {
        return "RnFacebookModule"
    }

    @ReactMethod
    fun initFaceBookLogin() {
        FaceBookUtil.instance.initFaceBookLogin()
    }

    @ReactMethod
    fun initFaceBookLoginWithBind() {
        FaceBookUtil.instance.initFaceBookLoginWithBind()
    }

    @ReactMethod
    fun doBindFbInit() {
        FaceBookUtil.instance.doBindFbInit()
    }

    @ReactMethod
    fun loginWithFaceBook(permission: String?) {
        // currentActivity may be null when no activity is in front. It is passed on unchanged.
        FaceBookUtil.instance.loginWithFaceBook(currentActivity, permission)
    }

    @ReactMethod
    fun requestFbLoginImmediately(permission: String?) {
        FaceBookUtil.instance.requestFbLoginImmediately(currentActivity, permission)
    }

    @ReactMethod
    fun requestFriendList() {
        FaceBookUtil.instance.requestFriendList(currentActivity)
    }

    @ReactMethod
    fun inviteFriend(title: String, msg: String) {
        FaceBookUtil.instance.inviteFriend(currentActivity, title, msg)
    }
}
