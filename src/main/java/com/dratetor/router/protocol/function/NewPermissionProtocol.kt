/*
 * Declares permission checks; checkPermission is overloaded to report an array's result through
 * PermissionListener or to return an Int for a single permission.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.listener.PermissionListener

interface NewPermissionProtocol {
    fun checkPermission(permissions: Array<String>, listener: PermissionListener)
    fun checkPermission(permission: String): Int
    fun doOpenPermissionSetting()
    fun doHasSelfPermissions(permission: String, listener: PermissionListener)
}
