/*
 * Log tag and request code shared inside the permission module.
 */
package com.dratetor.sdkpermission.util

internal const val TAG = "EasyPermission"

internal const val REQUEST_CODE = 222
