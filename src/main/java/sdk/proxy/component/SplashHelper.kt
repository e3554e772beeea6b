/*
 * Plays drawables full-screen over an activity's decor view, one per interval, and reports start,
 * completion and removal to a Listener. The public show stores its arguments, init resolves names
 * to drawable ids and builds the view, and the private show attaches the view and posts a runnable
 * that advances one image per post. All of this state lives in one shared, lazily built instance.
 */
package sdk.proxy.component

import android.app.Activity
import android.os.Handler
import android.view.ViewGroup
import android.widget.ImageView

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger

import kotlin.properties.Delegates

class SplashHelper private constructor() {

    private lateinit var mActivity: Activity
    private var mSplashView: SplashView? = null
    private var mSecond: Float by Delegates.notNull()
    private lateinit var mListImage: ArrayList<String>
    private lateinit var mListener: Listener

    private val mListImageId = ArrayList<Int>()
    private var mHandler: Handler? = null
    private var mImageIndex: Int = 0

    /**
     * With two ids and 1f seconds, images appear at 0 and 1000 ms and splashComplete fires at 2000
     * ms; the view stays attached until dismiss.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            if (mImageIndex > mListImageId.size - 1) {
                Debugger.info("show splash complete")
                mListener.splashComplete()
                mHandler?.removeCallbacks(this)
            }
            else {
                Debugger.info("show next splash image")
                mSplashView?.setSplashDrawable(mListImageId[mImageIndex])
                // Each image stays mSecond seconds.
                mImageIndex++
                mHandler?.postDelayed(this, (mSecond * 1000).toLong())
            }
        }
    }

    companion object {
        val instance by lazy { SplashHelper() }
    }

    fun show(activity: Activity, second: Float, list: ArrayList<String>, listener: Listener) {
        try {
            mActivity = activity
            mSecond = second
            mListImage = list
            mListener = listener
            if(init()) {
                show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops pending frames, detaches the view if it is attached, and then notifies the listener;
     * exceptions are caught and printed.
     */
    fun dismiss() {
        try {
            mHandler?.removeCallbacks(mRunnable)
            if (mSplashView != null) {
                mActivity.window.decorView.run {
                    this as ViewGroup
                    removeView(mSplashView)
                }
                mSplashView = null
            }
            mListener.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun show() {
        try {
            mListener.splashStart()
            mActivity.window.decorView.run {
                this as ViewGroup
                addView(mSplashView, ViewGroup.LayoutParams(-1, -1))
            }
            mHandler!!.post(mRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun init(): Boolean {
        // A new show starts from its own first image; an earlier show's frames stop.
        mHandler?.removeCallbacks(mRunnable)
        mListImageId.clear()
        mImageIndex = 0
        // If drawable bjm_splash exists, it is appended to the caller's list, followed by
        // bjm_splash_0, bjm_splash_1 and onward, stopping at the first missing number.
        if (ToolHelper.reflectTool()!!.getDrawableId("bjm_splash") > 0) {
            mListImage.add("bjm_splash")
            var i = 0
            while (ToolHelper.reflectTool()!!.getDrawableId("bjm_splash_" + i) > 0) {
                mListImage.add("bjm_splash_" + i)
                i++
            }
        }
        // With no names, completion is reported at once and no view is created, so the private
        // show is skipped.
        if (mListImage.size == 0) {
            mListener.splashComplete()
            return false
        }
        // The Handler uses the calling thread's looper, which must exist.
        mHandler = Handler()
        mSplashView = SplashView(mActivity)
        for (i in 0 until mListImage.size) {
            ImageView(mActivity).setBackgroundColor(0)
            // Names without a drawable id are skipped; if none resolve, the first frame reports
            // completion immediately.
            ToolHelper.reflectTool()!!.getDrawableId(mListImage[i]).run {
                if (this > 0) {
                    mListImageId.add(this)
                }
            }
        }
        return true
    }

    interface Listener {
        fun splashStart()

        fun splashComplete()

        fun dismiss()
    }

}
