/*
 * Forwards each activity callback to a ServiceComponent, first writing a code from 100 to 111 into
 * currentEvent to mark which callback is running and then calling the matching component method.
 * Every method catches any Exception, shows an error toast and reports it through
 * Util.sendErrorMessageWithNkt, so a failing component never throws back into the activity.
 * onCreate also points the shared ProxyPool context at the activity and hands the component its
 * stored COMPONENT_PARAMS, or an empty Params when there are none.
 */
package com.dratetor.router.consumer

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.model.Common
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.utils.Params

class ActivityLifecycleConsumer {
    fun onCreate(serviceComponent: ServiceComponent, activity: Activity) {
        try {
            // Set before the component's onCreate runs, so code it reaches through ProxyPool
            // already sees this activity as the context.
            ProxyPool.getInstance().context = activity
            // The event code is written before the delegate runs, so it stays set even when the
            // delegate throws and the catch block handles it.
            serviceComponent.currentEvent = 100
            // The safe cast gives null both when nothing is stored and when the stored value is
            // not a Params, and either case falls back to a new empty Params.
            var params = serviceComponent.getParam(Common.COMPONENT_PARAMS) as? Params
            serviceComponent.onCreate(activity, params ?: Params())
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    /**
     * data is declared non-null, so a caller must supply an Intent. A null passed from Java fails
     * the entry check before the try block, so it is not caught here.
     */
    fun onActivityResult(
        serviceComponent: ServiceComponent,
        requestCode: Int,
        resultCode: Int,
        data: Intent
    ) {
        try {
            serviceComponent.currentEvent = 101
            serviceComponent.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            // This handler reports the error before toasting, while the other handlers in this
            // class toast first.
            Util.sendErrorMessageWithNkt(e)
            Util.toastError()
        }
    }

    fun onNewIntent(serviceComponent: ServiceComponent, intent: Intent) {
        try {
            serviceComponent.currentEvent = 102
            serviceComponent.onNewIntent(intent)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onConfigurationChanged(serviceComponent: ServiceComponent, newConfig: Configuration) {
        try {
            serviceComponent.currentEvent = 103
            serviceComponent.onConfigurationChanged(newConfig)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onRequestPermissionsResult(
        serviceComponent: ServiceComponent,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        try {
            serviceComponent.currentEvent = 104
            serviceComponent.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onDestroy(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 105
            serviceComponent.onDestroy()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onBackPressed(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 106
            serviceComponent.onBackPressed()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    /**
     * Codes follow this class's declaration order, not the platform's lifecycle order. For
     * example, onPause is 107 while onResume is 111.
     */
    fun onPause(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 107
            serviceComponent.onPause()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onStart(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 108
            serviceComponent.onStart()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onStop(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 109
            serviceComponent.onStop()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onRestart(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 110
            serviceComponent.onRestart()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onResume(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 111
            serviceComponent.onResume()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }
}
