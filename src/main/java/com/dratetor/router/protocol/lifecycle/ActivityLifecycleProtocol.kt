/*
 * Declares callbacks matching an Activity's lifecycle plus its back-press, permission, new-intent,
 * result and configuration hooks. Only onCreate is given the Activity and a Params, so an
 * implementer needing either in later callbacks must keep them from that call.
 */
package com.dratetor.router.protocol.lifecycle

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration

import com.dratetor.router.utils.Params

/**
 * 对应Activity的完整生命周期
 *
 * @see [Activity]
 */
interface ActivityLifecycleProtocol {
    fun onCreate(activity: Activity, params: Params)
    fun onStart()
    fun onRestart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onBackPressed()

    /**
     * 对应ActivityCompat.onRequestPermissionsResult
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                   grantResults: IntArray)
    fun onNewIntent(intent: Intent)
    fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent)

    /**
     * 配置变化，比如在setRequestedOrientation后，当sensor变化一次
     */
    fun onConfigurationChanged(newConfig: Configuration)
}
