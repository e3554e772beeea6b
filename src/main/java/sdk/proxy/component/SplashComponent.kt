/*
 * Shows splash images chosen by screen orientation through the shared SplashHelper, and removes
 * them only after playback has finished and the game has asked to close. The completion callback
 * and dissmissSplash each set one flag and check the other, so whichever event comes second does
 * the removal. The engine-facing wrappers forward to these two methods with a one-second frame
 * time.
 */
package sdk.proxy.component

import android.app.Activity

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.SplashProtocol
import com.dratetor.router.utils.Params

class SplashComponent: ExtendServiceComponent(), SplashProtocol {

    private var gameCallDismissSplashState = false
    /**
     * Set by the completion callback; showSplash resets both flags, so a new show again waits for
     * both events.
     */
    private var splashPlayComplete = false
    private val mSecond = 1f

    override fun onCreate(activity: Activity, params: Params) {
        super.onCreate(activity, params)
        // Only records the close request here, because no playback has finished yet; a later
        // showSplash clears it.
        dissmissSplash()
    }

    override fun showSplash(second: Float) {
        splashPlayComplete = false
        gameCallDismissSplashState = false
        val listImage = ArrayList<String>()
        // True selects the landscape images; false or a null screen tool selects the portrait
        // images.
        if (screenTool()?.screenOrientation() == true) {
            val splash =
                ComponentPool.getInstance().channelComponent?.landscapeSplash()
            if (splash?.isNotEmpty() == true) {
                listImage.addAll(splash!!)
            }
        }
        else {
            val splash =
                ComponentPool.getInstance().channelComponent?.portraitSplash()
            if (splash?.isNotEmpty() == true) {
                listImage.addAll(splash!!)
            }
        }
        getActivity()?.also {
            SplashHelper.instance.show(it, second, listImage, object : SplashHelper.Listener {
                override fun splashStart() {
                }

                override fun splashComplete() {
                    // Completion is announced to the engine and to Unity before the removal check
                    // runs.
                    splashPlayComplete = true
                    gameProxyTool()?.let {
                        it.onProxyToEngine("onSdkSplashFinished")
                    }
                    gameProxyTool()?.let {
                        it.callUnity(gameProxyTool()?.createEventWithSuccess("sdkSplashFinished", "").toString())
                    }
                    if (gameCallDismissSplashState) {
                        SplashHelper.instance.dismiss()
                    }
                }

                override fun dismiss() {
                }
            })
        }
    }

    override fun dissmissSplash() {
        gameCallDismissSplashState = true
        if (splashPlayComplete) {
            SplashHelper.instance.dismiss()
        }
    }

    /**
     * 开放output接口
     */
    fun cocos2dShowSplash() {
        showSplash(mSecond)
    }

    /**
     * 开放output接口
     */
    fun cocos2dCloseSplash() {
        dissmissSplash()
    }

    /**
     * 开放output接口
     */
    fun u3dShowSplash() {
        showSplash(mSecond)
    }

    /**
     * 开放output接口
     */
    fun u3dCloseSplash() {
        dissmissSplash()
    }

}
