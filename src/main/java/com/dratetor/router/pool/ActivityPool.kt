/*
 * Keeps one process-wide map from a uri string to an ActivityInfo, reached through the lazily
 * created shared instance.
 */
package com.dratetor.router.pool

class ActivityPool private constructor() {

    private val activitys = mutableMapOf<String, ActivityInfo>()

    fun getActivitys(): MutableMap<String, ActivityInfo> {
        return activitys
    }

    fun putActivity(uri: String, activityInfo: ActivityInfo) {
        // A later put with the same uri replaces the earlier entry.
        activitys[uri] = activityInfo
    }

    fun getActivity(uri: String): ActivityInfo? {
        return activitys[uri]
    }

    companion object {
        @JvmStatic
        @JvmName("obtainInstance")
        fun getInstance(): ActivityPool = instance

        val instance: ActivityPool by lazy { ActivityPool() }
    }

}
