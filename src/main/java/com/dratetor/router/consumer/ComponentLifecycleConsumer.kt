/*
 * Delivers generic component events to a ServiceComponent with event codes 200, 201 and 205 to
 * 207. Each call catches any Exception, shows an error toast and reports it. init merges the
 * caller's map into the component's stored COMPONENT_PARAMS, which the lifecycle consumers later
 * read in onCreate and initApplication.
 */
package com.dratetor.router.consumer

import com.dratetor.router.component.ChannelServiceComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.Common
import com.dratetor.router.utils.Params

class ComponentLifecycleConsumer {
    fun init(serviceComponent: ServiceComponent, params: Map<String, Any>) {
        try {
            var componentParams = serviceComponent.getParam(Common.COMPONENT_PARAMS) as? Params
            if (componentParams == null) {
                componentParams = Params()
            }
            // Merges into the existing Params rather than replacing it, so values stored earlier
            // are kept unless the map overrides them.
            componentParams.setParams(params)
            serviceComponent.currentEvent = 200
            // Stored before init runs, so anything the component reads through getParam during
            // init already sees the merged values.
            serviceComponent.putParam(Common.COMPONENT_PARAMS, componentParams)
            serviceComponent.init(componentParams)
            // isInit is set only when init returned without throwing, and never here for a
            // ChannelServiceComponent.
            if (serviceComponent !is ChannelServiceComponent) {
                serviceComponent.isInit = true
            }
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun sdkLoginFinish(serviceComponent: ServiceComponent, info: ChannelInfo) {
        try {
            serviceComponent.currentEvent = 201
            serviceComponent.sdkLoginFinish(info)
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun enterGame(serviceComponent: ServiceComponent, params: Params?) {
        try {
            serviceComponent.currentEvent = 205
            // A null params becomes an empty Params. levelChange and createRole follow the same
            // rule.
            serviceComponent.enterGame(params ?: Params())
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun levelChange(serviceComponent: ServiceComponent, params: Params?) {
        try {
            serviceComponent.currentEvent = 206
            serviceComponent.levelChange(params ?: Params())
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }

    fun createRole(serviceComponent: ServiceComponent, params: Params?) {
        try {
            serviceComponent.currentEvent = 207
            serviceComponent.createRole(params ?: Params())
        } catch (e: Exception) {
            Util.toastError()
            Util.sendErrorMessageWithNkt(e)
        }
    }
}
