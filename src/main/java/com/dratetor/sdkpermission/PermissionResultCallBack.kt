package com.dratetor.sdkpermission

/**
 * The answer to one EasyPermission request: all granted, denied, or denied without a rationale to
 * show (the user chose not to be asked again).
 */
interface PermissionResultCallBack {
    fun onBasicPermissionSuccess()

    fun onBasicPermissionFailed()

    fun onBasicPermissionFailedNeedRational()
}
