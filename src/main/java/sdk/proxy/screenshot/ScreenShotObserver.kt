/*
 * Watches the external images media store and decides whether the newest image is a fresh
 * screenshot, reporting each qualifying path to listener once. Change callbacks arrive on a
 * dedicated handler thread, are throttled, and then start a ScheduleTask that re-queries the
 * newest row on every run and passes it through time, size, file and path-keyword checks until one
 * run succeeds or five fail. register must come first, because it records the start time and
 * screen size those checks compare against. unregister stops observing and forgets reported paths,
 * while onPause/onResume only drop changes without unregistering.
 */
package sdk.proxy.screenshot

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

import com.dratetor.router.internal.Debugger

import java.io.File

class ScreenShotObserver(context: Context, val listener: OnScreenShotListener) {

    private val TAG = "ScreenShotObserver"

    var context: Context = context.applicationContext

    private val contentResolver: ContentResolver = this.context.contentResolver

    private var mExternalObserver: MediaContentObserver? = null

    /**
     * Filled by getScreenRawSize during register and zero before that, so the size check rejects
     * any image with a non-zero width or height until register runs.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Set in register; images whose DATE_TAKEN is earlier than this are rejected, so nothing taken
     * before listening began is reported.
     */
    private var startListenerTimestamp: Long = 0L

    /**
     * Paths already handed to the listener, oldest first, capped at 20 entries by checkCallback.
     */
    private val sHasCallbackPaths: MutableList<String> = mutableListOf()


    private inner class MediaContentObserver(private val contentUri: Uri, handler: Handler) : ContentObserver(handler) {
        var pause: Boolean = false

        private var preChangeTime: Long = 0L

        // Every change, even a skipped one, moves preChangeTime, so a stream of changes less than
        // 3 s apart only lets the first one through.
        override fun onChange(selfChange: Boolean) {
            val now = System.currentTimeMillis()
            if (now - preChangeTime < 3000) {
                preChangeTime = now
                return
            }
            preChangeTime = now
            if (pause) {
                Debugger.info("current observer is pause", TAG)
                return
            }
            // One new task is scheduled per accepted change; the task counts its own runs and
            // cancels itself.
            ScheduledExecutorManager.instance.schedule(ScheduleTask(contentUri), 1000, 2000)
        }
    }

    private inner class ScheduleTask(private val contentUri: Uri) : Runnable {
        /**
         * Number of failed runs of this task instance.
         */
        private var count = 0

        override fun run() {
            val result = handleMediaContentChange(contentUri)
            // A successful result whose hasCallback is true is cancelled without calling the
            // listener again.
            if (result.success) {
                if (!result.hasCallback)
                    listener.onScreenShot(result.imagePath)
                ScheduledExecutorManager.instance.cancelSchedule(this)
            } else {
                // Runs one to four that fail just wait for the next run; the fifth failure reports
                // the latest message and stops the task.
                if (++count == 5) {
                    listener.onReceiveScreenShotFailure(result.msg)
                    ScheduledExecutorManager.instance.cancelSchedule(this)
                }
            }
        }
    }

    fun register() {
        // Calling register twice is a no-op, so only one observer and handler thread are created
        // while registered.
        if (mExternalObserver != null) {
            return
        }
        val handlerThread = HandlerThread("screenShot")
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        mExternalObserver = MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver!!)

        startListenerTimestamp = System.currentTimeMillis()

        //获取屏幕物理尺寸
        getScreenRawSize()

        Debugger.info("screenWidth = $screenWidth, screenHeight = $screenHeight", TAG)
    }

    fun unregister() {
        mExternalObserver?.let {
            contentResolver.unregisterContentObserver(it)
            mExternalObserver = null
        }

        // After this, a path reported earlier can be reported again if the observer is registered
        // anew.
        sHasCallbackPaths.clear()
    }

    /**
     * 获取屏幕分辨率
     */
    private fun getScreenRawSize() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = windowManager.defaultDisplay
        // getRealSize includes system bars; older versions try the hidden raw-size methods by
        // reflection and fall back to DisplayMetrics, which may exclude decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val point = Point()
            d.getRealSize(point)
            screenWidth = point.x
            screenHeight = point.y
        } else {
            try {
                val method = Display::class.java.getMethod("getRawWidth")
                screenWidth = method.invoke(d) as Int
                val method2 = Display::class.java.getMethod("getRawHeight")
                screenHeight = method2.invoke(d) as Int
            } catch (e: Exception) {
                val displayMetrics = DisplayMetrics()
                d.getMetrics(displayMetrics)
                screenWidth = displayMetrics.widthPixels
                screenHeight = displayMetrics.heightPixels
            }
        }
        // Example: size 2340x1080 (landscape) with mode 1440x3120 fails both orientation tests, so
        // the mode is swapped to 3120x1440, giving max(2340,3120)=3120 by max(1080,1440)=1440.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mode = d.mode
            val realWidth = mode.physicalWidth
            val realHeight = mode.physicalHeight
            var isSameOrientation = screenWidth.toDouble() / screenHeight >= 1 && realWidth.toDouble() / realHeight >= 1
            if (!isSameOrientation && screenHeight.toDouble() / screenWidth.toDouble() >= 1 && realHeight.toDouble() / realWidth.toDouble() >= 1) {
                isSameOrientation = true
            }
            val width = if (isSameOrientation) realWidth else realHeight
            val height = if (isSameOrientation) realHeight else realWidth
            screenWidth = screenWidth.coerceAtLeast(width)
            screenHeight = screenHeight.coerceAtLeast(height)
        }
    }

    fun onResume() {
        // Safe-call makes onResume and onPause no-ops before register.
        mExternalObserver?.pause = false
    }

    fun onPause() {
        mExternalObserver?.pause = true
    }

    private fun handleMediaContentChange(contentUri: Uri): Result {
        // Rows are limited to DATE_TAKEN at most ten minutes ahead of now and sorted newest first,
        // so moveToFirst lands on the latest image.
        val cursor = contentResolver.query(
                contentUri,
                MEDIA_PROJECTIONS,
                "${MediaStore.Images.ImageColumns.DATE_TAKEN} <= ?",
                arrayOf("${System.currentTimeMillis() + 600000}"),
                "${MediaStore.Images.ImageColumns.DATE_TAKEN} desc"
        ) ?: return Result(false, "cursor is null", false)

        return cursor.use {
            var imagePath = ""
            var dateTaken = 0L
            var width = 0
            var height = 0
            // Any exception reading the row is swallowed, leaving imagePath empty and dateTaken 0,
            // which checkScreenShot then rejects.
            try {
                if (it.moveToFirst()) {
                    // 获取图片的生成时间
                    val dataIndex = it.getColumnIndex(MediaStore.Images.Media.DATA)
                    val dateTakenIndex = it.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                    val widthIndex = it.getColumnIndex(MediaStore.Images.Media.WIDTH)
                    val heightIndex = it.getColumnIndex(MediaStore.Images.Media.HEIGHT)
                    imagePath = it.getString(dataIndex)
                    try {
                        dateTaken = it.getLong(dateTakenIndex)
                        width = it.getInt(widthIndex)
                        try {
                            height = it.getInt(heightIndex)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Debugger.info("cursor has no imagePath", TAG)
                    return Result(false, "cursor has no imagePath", false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Debugger.info("receive image: $imagePath", TAG)
            handleMediaRowData(imagePath, dateTaken, width, height)
        }
    }

    private fun handleMediaRowData(imagePath: String, dateTaken: Long, width: Int, height: Int): Result {
        val result = checkScreenShot(imagePath, dateTaken, width, height)
        if (!result.success) return result
        // A row whose file is missing yields a failure, so the task retries on its next run.
        if (!File(imagePath).exists()) {
            return Result(false, "the lastest image don't exist", true)
        }

        // 判断已经回调过
        if (checkCallback(imagePath)) return Result(true, true)

        return result
    }

    /**
     * Records the path as a side effect when it is new. Example: with 20 stored paths, a new 21st
     * path evicts the oldest before being added.
     */
    private fun checkCallback(imagePath: String): Boolean {
        if (sHasCallbackPaths.contains(imagePath)) {
            Debugger.info("checkCallback has callback", TAG)
            return true
        }
        // 只保留最近的20条记录
        if (sHasCallbackPaths.size >= 20) {
            sHasCallbackPaths.removeAt(0)
        }
        sHasCallbackPaths.add(imagePath)
        return false
    }

    /**
     * 判断指定的路径是否是截屏
     */
    private fun checkScreenShot(imagePath: String, dateTaken: Long, width: Int, height: Int): Result {
        /*
         * EXTERNAL_CONTENT_URI对应的contentobserver会监听外部存储的所有文件夹下的变更，必须过滤出截屏回调
         * 判断依据一：媒体文件路径，是否包含关键字
         * 判断依据二：媒体文件，时间变动在15秒内，且不早于startListenerTimestamp
         * 判断依据三：手机屏幕尺寸与截屏尺寸比较，判断是否是截屏
         */
        if (imagePath.isEmpty()) {
            return Result(false, "the lastest image's path is null", true)
        }

        // Example: dateTaken 20000 ms before now gives outTime 20000 > 15000, so the image is
        // rejected as too old.
        val outTime = System.currentTimeMillis() - dateTaken

        val isListenerOutTime = dateTaken < startListenerTimestamp || outTime > 15000

        if (isListenerOutTime) {
            Debugger.info("time is not match, dateTaken < startListenerTimestamp = ${dateTaken < startListenerTimestamp}, System.currentTimeMillis() - dateTaken = $outTime", TAG)
            return Result(false, "the lastest image's time is not match", true)
        }

        // 图片的尺寸必须小于等于屏幕的物理尺寸
        val isSizeMatch = width <= screenWidth && height <= screenHeight || height <= screenWidth && width <= screenHeight
        if (!isSizeMatch) {
            Debugger.info("size not match, screenWidth = $screenWidth, screenHeight = $screenHeight", TAG)
            return Result(false, "the lastest image's size is not match", true)
        }

        // The keyword comparison ignores case, and the first matching keyword ends the loop with
        // success.
        for (screenshotKeyword in SCREEN_SHOT_KEYWORDS) {
            if (imagePath.contains(screenshotKeyword, ignoreCase = true)) {
                return Result(true, imagePath)
            }
        }
        Debugger.info("keywork not match", TAG)
        return Result(false, "the lastest image don't contain keyword", true)
    }
}
