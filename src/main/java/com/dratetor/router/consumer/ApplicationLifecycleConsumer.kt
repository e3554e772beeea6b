/*
 * Forwards application-level callbacks to a ServiceComponent, writing event codes 0 to 5 into
 * currentEvent before each delegate call. Any Exception is caught, shown as an error toast and
 * reported. attachBaseContext and onCreate also print the stack trace. onCreate is the point where
 * the component's stored COMPONENT_PARAMS are passed into initApplication.
 */
package com.dratetor.router.consumer

import android.content.Context
import android.content.res.Configuration

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

class ApplicationLifecycleConsumer {
    fun attachBaseContext(serviceComponent: ServiceComponent, context: Context) {
        try {
            // attachBaseContext gets code 1 and onCreate gets code 0, so the codes do not follow
            // call order.
            serviceComponent.currentEvent = 1
            serviceComponent.attachBaseContext(context)
        } catch (e: Exception) {
            e.printStackTrace()
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onCreate(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 0
            Debugger.info("ApplicationLifecycleConsumer onCreate-->init application")
            // A missing COMPONENT_PARAMS entry, or one that is not a Params, becomes an empty
            // Params, so initApplication always receives a non-null argument.
            var params = serviceComponent.getParam(Common.COMPONENT_PARAMS) as? Params
            serviceComponent.initApplication(params ?: Params())
        } catch (e: Exception) {
            e.printStackTrace()
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onConfigurationChanged(serviceComponent: ServiceComponent, newConfig: Configuration) {
        try {
            // This forwards to onApplicationConfigurationChanged, which is kept apart from the
            // activity-level onConfigurationChanged.
            serviceComponent.currentEvent = 2
            serviceComponent.onApplicationConfigurationChanged(newConfig)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onLowMemory(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 3
            serviceComponent.onLowMemory()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onTerminate(serviceComponent: ServiceComponent) {
        try {
            serviceComponent.currentEvent = 4
            serviceComponent.onTerminate()
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun onTrimMemory(serviceComponent: ServiceComponent, level: Int) {
        try {
            serviceComponent.currentEvent = 5
            serviceComponent.onTrimMemory(level)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }
}
