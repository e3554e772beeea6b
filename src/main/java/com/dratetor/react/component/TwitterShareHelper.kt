/*
 * Connects React Native share requests to the Twitter login utility and sends the outcome back to
 * JavaScript. One lazily created instance passes itself as the listener on each share call.
 * Success, error and cancel therefore return here and become a numeric status event, sent through
 * the React instance manager found in the component pool. The host activity must forward its
 * results through onActivityResult for the utility to receive them.
 */
package com.dratetor.react.component

import android.app.Activity
import android.content.Intent

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReadableMap
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.twitter.sdk.ShareCallBackListener
import com.twitter.sdk.TwitterLoginUtil

/**
 * 分享 帮助类
 *
 */
class TwitterShareHelper : ShareCallBackListener {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every caller gets this same instance.
         */
        val instance: TwitterShareHelper by lazy { TwitterShareHelper() }
    }

    /**
     * 初始化推特 投稿
     * @param activity
     */
    fun init(activity: Activity) {
        TwitterLoginUtil.getInstance().initTwitter(activity, "", "")
        TwitterLoginUtil.getInstance().exitTwitter()
    }

    /**
     * 分享图片
     * @param map
     */
    fun shareImage(map: ReadableMap) {
        val imagePath = ReactMapUtils.getMapStringValue(map, "imagePath")
        TwitterLoginUtil.getInstance().share(imagePath, this)
    }

    /**
     * 分享图片外链 或 图片素材
     * @param map
     */
    fun shareHtml(map: ReadableMap) {
        val url = ReactMapUtils.getMapStringValue(map, "url")
        val imagePath = ReactMapUtils.getMapStringValue(map, "imagePath")
        // A non-empty imagePath takes priority, so "a.png" with any url shares "a.png"; an empty
        // imagePath falls back to url.
        TwitterLoginUtil.getInstance().share(if (imagePath.isNotEmpty()) imagePath else url, this)
    }

    /**
     * 退出登录
     */
    fun logout() {
        TwitterLoginUtil.getInstance().exitTwitter()
    }

    /**
     * 回调数据
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        // Call this from the host activity's own onActivityResult.
        TwitterLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 分享成功
     */
    override fun shareSuccess() {
        emitEvent(0)
    }

    /**
     * 分享失败
     */
    override fun shareError() {
        emitEvent(1)
    }

    /**
     * 取消分享
     */
    override fun shareCancel() {
        emitEvent(2)
    }

    /**
     * 分享状态回调
     * @param status 0 成功, 1 失败, 2 取消
     */
    private fun emitEvent(status:Int) {
        // If no component is registered under this name, or it is not a ReactHelperProtocol, the
        // cast gives null and no event is sent.
        val componentProtocol: ReactHelperProtocol? = ComponentPool.instance.getComponent(ReactHelperProtocol::class.java.canonicalName ?: "") as? ReactHelperProtocol
        componentProtocol?.let {
            // JavaScript listeners subscribe under this event name and receive the status as the
            // payload.
            RnHelper.emitEvent(it.reactInstanceManager as ReactInstanceManager, "twitterShareCallbackListener", status)
        }
    }
}
