/*
 * Reports a permission request's outcome as a message string.
 */
package com.dratetor.router.listener

/**
 * 描述 权限申请监听器
 */
interface PermissionListener {
    abstract fun requestSuccess(msg: String)
    abstract fun requestError(msg: String)
}
