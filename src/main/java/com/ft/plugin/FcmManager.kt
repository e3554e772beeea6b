/*
 * Holds the FCM token in a lazily created shared instance.
 */
package com.ft.plugin

class FcmManager {
  var token: String = ""

  companion object {
    val instance by lazy { FcmManager() }
    const val FCM_TAG = "push_tag"
    const val FCM_DATA = "fcmToken"
  }
}
