/*
 * Reads the Google advertising ID on a background thread and caches it in AppInfoData and in
 * shared preferences under a fixed key.
 */
package sdk.proxy.component

import android.content.Context
import com.jalvivel.foundation.bean.AppInfoData
import com.jalvivel.foundation.utils.SpUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dratetor.router.internal.Debugger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object GoogleAdUtils {

    public  fun initGAIDTask(context: Context){
        // A new single-thread executor is made on each call. getAdvertisingIdInfo blocks, so it
        // has to run off the main thread.
        val singleThreadPool: ExecutorService = Executors.newSingleThreadExecutor()
        singleThreadPool.execute(Runnable {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                val adid = adInfo.id
                Debugger.info("GoogleAd|Executors adid:  $adid")
                AppInfoData.setGoogleAdvertisingId(adid)
                SpUtil.setStringValue(
                    context,
                    "GET_GAID_TASK_FOR_GOOGLE_PLAY_SERVERICES",
                    adid
                )
            } catch (e: Exception) {
                // On any failure, such as Play services being unavailable, the trace is printed
                // and nothing is cached.
                e.printStackTrace()
            }
        })
    }
}
