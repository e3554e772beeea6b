/*
 * Reads the Google advertising ID on its own thread because the lookup blocks. It then stores the
 * ID as both advertising ID and MAC in AppInfoData and in preferences. Any failure is only
 * printed, and nothing is stored in that case.
 */
package com.ft.plugin.utils

import android.content.Context
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dratetor.router.internal.Debugger
import java.util.concurrent.Executors

object GoogleAdUtils {
    fun initGAIDTask(context: Context) {
        val init = Executors.newSingleThreadExecutor()
        init.execute {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val adid = adInfo.id
                Debugger.info("GoogleAd|Executors adid:  $adid")
                AppInfoData.setGoogleAdvertisingId(adid)
                AppInfoData.setMac(adid)
                SpUtil.setStringValue(context, "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES", adid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
