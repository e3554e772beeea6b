package org.bravivia.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected network at the moment, as the check dialog asks before it
 * starts.
 */
fun isNetworkConnected(context: Context): Boolean {
    // A context without the connectivity service counts as no network instead of throwing.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // With no active network activeNetworkInfo is null, which gives false.
    return manager.activeNetworkInfo?.isConnected == true
}
