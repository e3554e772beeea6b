/*
 * Measures the display's full pixel size once, when the base context is attached, and serves it as
 * strings through ScreenToolProtocol. It starts from DisplayMetrics, then overwrites that with the
 * real size: by reflection below API 17, and by getRealSize from 17 on. The real size can include
 * system decoration areas that DisplayMetrics leaves out. Width and height stay 0 until
 * attachBaseContext runs.
 */
package sdk.proxy.component

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.dratetor.router.component.ServiceComponent
import sdk.proxy.protocol.ScreenToolProtocol

class ScreenToolComponent : ServiceComponent() , ScreenToolProtocol {

    private var mWidthPixels = 0
    private var mHeightPixels = 0

    override fun attachBaseContext(context: Context) {
        val wm = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay // 为获取屏幕宽、高
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        // An exception here keeps whatever was assigned before it, for example the DisplayMetrics
        // size if a reflective raw-size call fails.
        try {
            mWidthPixels = dm.widthPixels
            mHeightPixels = dm.heightPixels

            // 按系统版本获取真实分辨率
            if (Build.VERSION.SDK_INT < 17) {
                mWidthPixels = Display::class.java.getMethod("getRawWidth").invoke(display) as Int
                mHeightPixels = Display::class.java.getMethod("getRawHeight").invoke(display) as Int
            }
            else if (Build.VERSION.SDK_INT >= 17) {
                val realSize = Point()
                display.getRealSize(realSize)
                mWidthPixels = realSize.x
                mHeightPixels = realSize.y
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getHeight(): String {
        return "$mHeightPixels"
    }

    override fun getScreen(): String {
        // Width comes first, joined by '*', so a 1080 by 2340 display gives "1080*2340".
        return "$mWidthPixels*$mHeightPixels"
    }

    override fun getWidth(): String {
        return "$mWidthPixels"
    }

    /**
     * 设备横竖屏
     */
    override fun screenOrientation(): Boolean {
        val mConfiguration = context.resources.configuration //获取设置的配置信息
        val ori = mConfiguration.orientation //获取屏幕方向
        // True only for landscape; portrait and undefined orientations both give false.
        return ori == Configuration.ORIENTATION_LANDSCAPE
    }
}
