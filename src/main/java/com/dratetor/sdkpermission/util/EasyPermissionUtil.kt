/*
 * Helpers that query Android runtime permission state for a Context or Activity.
 * findDeniedPermissions and findRationalePermissions narrow a given list down to permissions not
 * yet granted, the latter wrapping each in a ModelPermission. getPermissions reads the app's
 * manifest requests and keeps only those on a fixed dangerous list. Results can then be searched
 * by name through the List contains extension.
 */
package com.dratetor.sdkpermission.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import com.dratetor.sdkpermission.model.ModelPermission

/**
 * True from API 23, where permissions are checked at run time.
 */
internal fun isOverMarshmallow(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

internal fun Context.findDeniedPermissions(vararg permissions: String): Set<String> {
    // LinkedHashSet keeps the input order and drops repeated names, so passing CAMERA twice yields
    // one entry.
    val denyPermissions: MutableSet<String> = LinkedHashSet()
    for (permission in permissions) {
        if (ActivityCompat.checkSelfPermission(
                this,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            denyPermissions.add(permission)
        }
    }
    return denyPermissions
}

internal fun findRationalePermissions(context: Activity, vararg permissions: String): List<ModelPermission> {
    val rationalPermissions: MutableList<ModelPermission> = ArrayList()
    permissions.forEach {
        if (ActivityCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
            val model = ModelPermission()
            model.name = it
            // Holds the negation of shouldShowRequestPermissionRationale, so a denied permission
            // for which the system would not show a rationale gets true.
            model.rationalNeed = !ActivityCompat.shouldShowRequestPermissionRationale(context, it)
            rationalPermissions.add(model)
        }
    }

    // ModelPermission has no toString override, so this prints object identities rather than
    // permission names.
    Log.i(TAG, "各项被禁权限名称 == $rationalPermissions")
    return rationalPermissions
}

/**
 * 从上下文中获取权限列表
 * 注: 使用该权限列表前提 是 受检权限已在 manifest.xml 中注册
 *
 * @return 危险权限列表
 */
internal fun Context.getPermissions(): Set<String> {
    val list: MutableSet<String> = LinkedHashSet()
    try {
        val packageName = this.packageName
        val packageInfo = packageManager.getPackageInfo(
            packageName,
            PackageManager.GET_PERMISSIONS
        )
        // requestedPermissions is null when the manifest requests none; the empty array then
        // yields an empty set.
        val permissions = packageInfo.requestedPermissions ?: emptyArray<String>()
        for (permission in permissions) {
            if (checkIsDanderPermission(permission)) {
                list.add(permission)
            }
        }
    } catch (e: Exception) {
        // On failure, such as the package not being found, whatever was collected so far is
        // returned, possibly nothing.
        e.printStackTrace()
    }
    return list
}

/**
 * 具有危险级别的权限
 */
private fun checkIsDanderPermission(permission: String): Boolean {
    // A fixed list of names; READ_CELL_BROADCASTS is compared as a literal string.
    return (permission == Manifest.permission.WRITE_CONTACTS) ||
            (permission == Manifest.permission.GET_ACCOUNTS) ||
            (permission == Manifest.permission.READ_CONTACTS) ||
            (permission == Manifest.permission.READ_CALL_LOG) ||
            (permission == Manifest.permission.READ_PHONE_STATE) ||
            (permission == Manifest.permission.CALL_PHONE) ||
            (permission == Manifest.permission.WRITE_CALL_LOG) ||
            (permission == Manifest.permission.USE_SIP) ||
            (permission == Manifest.permission.PROCESS_OUTGOING_CALLS) ||
            (permission == Manifest.permission.ADD_VOICEMAIL) ||
            (permission == Manifest.permission.READ_CALENDAR) ||
            (permission == Manifest.permission.WRITE_CALENDAR) ||
            (permission == Manifest.permission.CAMERA) ||
            (permission == Manifest.permission.BODY_SENSORS) ||
            (permission == Manifest.permission.ACCESS_FINE_LOCATION) ||
            (permission == Manifest.permission.ACCESS_COARSE_LOCATION) ||
            (permission == Manifest.permission.READ_EXTERNAL_STORAGE) ||
            (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
            (permission == Manifest.permission.RECORD_AUDIO) ||
            (permission == Manifest.permission.READ_SMS) ||
            (permission == Manifest.permission.RECEIVE_WAP_PUSH) ||
            (permission == Manifest.permission.RECEIVE_MMS) ||
            (permission == Manifest.permission.RECEIVE_SMS) ||
            (permission == Manifest.permission.SEND_SMS) ||
            (permission == "android.permission.READ_CELL_BROADCASTS")
}

internal fun List<ModelPermission>.contains(permission: String): Boolean {
    // Matches by name only and stops at the first hit; an empty list gives false.
    for (model in this) {
        if (model.name == permission) {
            return true
        }
    }
    return false
}

internal fun Context.isHasReadStoragePermission(): Boolean {
    // Both storage checks read the current grant state only and never request anything.
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}

internal fun Context.isHasWriteStoragePermission(): Boolean {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}
