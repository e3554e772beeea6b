/*
 * Declares a listener-based check and a Boolean-returning check, both over arrays of permission
 * names.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.listener.PermissionListener

interface PermissionProtocol {
    fun checkPermissions(permissions: Array<String>, listener: PermissionListener)
    fun hasSelfPermissions(permissions: Array<String>): Boolean
}
