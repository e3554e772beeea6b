/*
 * Callback that receives, as strings, the permissions that were granted or denied.
 */
package com.garlatra.brivadex.permission.core

interface IPermissionCallback {
    //返回已同意的权限
    fun permissionSuccess(permissionStr: String)

    //返回未同意的权限
    fun permissionDeny(permissionStr: String)
}
