/*
 * Bundles a reflected Method with its priority, thread mode, parameter type and name, title and
 * description.
 */
package com.dratetor.router.pool

import com.dratetor.router.annotation.model.ThreadMode

import java.lang.reflect.Method

data class ComponentEvent(
    var priority: Int, var method: Method,
    var paramsType:String,
    var title: String,
    var threadMode: ThreadMode,
    var paramsName:String,
    var desc: String
)
