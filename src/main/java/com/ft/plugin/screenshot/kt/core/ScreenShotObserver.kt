/*
 * Detects screenshots by watching the external images MediaStore URI and checking the newest image
 * row against the screen size, the listening start time, path keywords and the file on disk.
 * register starts a background HandlerThread, attaches the observer to it, and records the start
 * time and screen size that later checks rely on. Each accepted change schedules a ScheduleTask,
 * which runs handleMediaContentChange, then handleMediaRowData, checkScreenShot and checkCallback.
 * The task notifies the listener once on success, or reports failure after five failed runs.
 * onResume and onPause only toggle the observer's pause flag, and do nothing before register.
 */
package com.ft.plugin.screenshot.kt.core

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.dratetor.router.internal.Debugger
import java.io.File

class ScreenShotObserver(context: Context, val listener: OnScreenShotListener) {
    var context: Context = context.applicationContext
    private val TAG = "ScreenShotObserver"
    private val contentResolver: ContentResolver
    private var mExternalObserver: MediaContentObserver? = null
    /**
     * Paths already reported to the listener, oldest first and capped at 20, so repeated change
     * events for one screenshot produce a single callback.
     */
    private val sHasCallbackPaths: MutableList<String> = ArrayList()
    /**
     * Set in register. Rows whose DATE_TAKEN is earlier are rejected, so images that existed
     * before listening began never count.
     */
    private var startListenerTimestamp: Long = 0
    /**
     * Filled by getScreenRawSize and used as the upper bound for image dimensions in either
     * orientation.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    fun register() {
        // A second register while already registered returns early, so no extra HandlerThread or
        // observer is created.
        if (mExternalObserver != null) return
        val handlerThread = HandlerThread("screenShot")
        handlerThread.start()
        val looper = handlerThread.looper
        mExternalObserver = MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Handler(looper))
        // Descendant notification is requested only on API 29 and above, so changes reported on
        // child URIs of the images URI also reach onChange there.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Build.VERSION.SDK_INT >= 29, mExternalObserver!!)
        startListenerTimestamp = System.currentTimeMillis()
        getScreenRawSize()
        Debugger.info("screenWidth = $screenWidth, screenHeight = $screenHeight", TAG)
    }

    fun unregister() {
        if (mExternalObserver != null) {
            contentResolver.unregisterContentObserver(mExternalObserver!!)
            mExternalObserver = null
        }
        // Clearing the list means a path reported before unregister can be reported again after a
        // later register.
        sHasCallbackPaths.clear()
    }

    /**
     * Derives the largest pixel width and height of the default display, falling back through
     * reflection and then DisplayMetrics on releases older than JELLY_BEAN_MR1.
     */
    private fun getScreenRawSize() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val defaultDisplay = wm.defaultDisplay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val point = Point()
            defaultDisplay.getRealSize(point)
            screenWidth = point.x
            screenHeight = point.y
        } else {
            try {
                screenWidth = Display::class.java.getMethod("getRawWidth").invoke(defaultDisplay) as Int
                screenHeight = Display::class.java.getMethod("getRawHeight").invoke(defaultDisplay) as Int
            } catch (e: Exception) {
                val displayMetrics = DisplayMetrics()
                defaultDisplay.getMetrics(displayMetrics)
                screenWidth = displayMetrics.widthPixels
                screenHeight = displayMetrics.heightPixels
            }
        }
        // Example: display 1080x2340 (ratio 0.46) and physical mode 2340x1080 (ratio 2.17). The
        // first test fails because 0.46 < 1. The second gives 2.17 and 0.46, which also fails, so
        // the physical size is swapped to 1080x2340 before the per-axis maximum is taken.
        if (Build.VERSION.SDK_INT >= 23) {
            val mode = defaultDisplay.mode
            var realHeight = mode.physicalHeight
            var realWidth = mode.physicalWidth
            val virtualRate = screenWidth * 1.0 / screenHeight
            val realRate = realWidth * 1.0 / realHeight
            var match = virtualRate >= 1.0 && realRate >= 1.0
            if (!match) {
                val vRate = screenHeight * 1.0 / screenWidth
                val rRate = realHeight * 1.0 / realWidth
                match = vRate >= 1.0 && rRate >= 1.0
                // physical size has the other orientation than the display size, so swap it
                if (!match) {
                    realWidth = mode.physicalHeight
                    realHeight = mode.physicalWidth
                }
            }
            // Taking the maximum per axis keeps the larger source. A physical 1440x3120 against a
            // display of 1080x2340 yields 1440x3120.
            screenWidth = Math.max(screenWidth, realWidth)
            screenHeight = Math.max(screenHeight, realHeight)
        }
    }

    fun onResume() {
        mExternalObserver?.setPause(false)
    }

    fun onPause() {
        mExternalObserver?.setPause(true)
    }

    init {
        contentResolver = this.context.contentResolver
    }

    private inner class MediaContentObserver : ContentObserver {
        private val contentUri: Uri
        private var preChangeTime: Long = 0
        private var pause = false

        fun setPause(pause: Boolean) {
            this.pause = pause
        }

        constructor(contentUri: Uri, handler: Handler) : super(handler) {
            this.contentUri = contentUri
            preChangeTime = 0
        }

        override fun onChange(selfChange: Boolean) {
            Debugger.info("MediaContentObserver onChange $preChangeTime", TAG)
            val currentTime = System.currentTimeMillis()
            // preChangeTime is updated even for dropped events, so changes at 0, 2000 and 4000 ms
            // trigger only once, because every gap is under 3000 ms.
            if (currentTime - preChangeTime < 3000) {
                preChangeTime = currentTime
                return
            }
            preChangeTime = currentTime
            // The pause test comes after the debounce, so a change while paused still pushes
            // preChangeTime forward.
            if (pause) {
                Debugger.info("current observer is pause", TAG)
                return
            }
            // Each accepted change gets a fresh ScheduleTask, so its failure count starts at zero.
            ScheduledExecutorManager.instance.schedule(ScheduleTask(contentUri), 1000, 2000)
        }
    }

    /**
     * On success the task is cancelled, and the listener is called only if the path was not
     * already reported. Failures increment count, and on the fifth the listener receives the last
     * message and the task stops.
     */
    private inner class ScheduleTask(val contentUri: Uri) : Runnable {
        private var count = 0
        override fun run() {
            val result = handleMediaContentChange(contentUri)
            if (result.success) {
                if (!result.hasCallback) {
                    listener.onScreenShot(result.imagePath)
                }
                ScheduledExecutorManager.instance.cancelSchedule(this)
            } else {
                count++
                if (count == 5) {
                    listener.onReceiveScreenShotFailure(result.msg)
                    ScheduledExecutorManager.instance.cancelSchedule(this)
                }
            }
        }
    }

    private fun handleMediaContentChange(contentUri: Uri): Result {
        val time = System.currentTimeMillis()
        var cursor: Cursor? = null
        try {
            // Rows are sorted by DATE_TAKEN descending and only the first is read. The bound is
            // now plus 60 * 10000 = 600000 ms.
            cursor = contentResolver.query(contentUri, MEDIA_PROJECTIONS, "datetaken<=?", arrayOf((time + 60 * 10000).toString() + ""), MediaStore.Images.ImageColumns.DATE_TAKEN + " desc")
            // A null cursor or an empty result yields a failed Result, which ScheduleTask counts
            // as one retry.
            return if (cursor == null) {
                Result(false, "cursor is null", false)
            } else {
                if (cursor.moveToFirst()) {
                    val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                    val widthIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
                    val heightIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
                    var data = ""
                    var dateTaken = 0L
                    var width = 0
                    var height = 0
                    // If a read throws, the remaining fields keep their defaults. An empty path or
                    // a zero dateTaken then makes checkScreenShot reject the row.
                    try {
                        data = cursor.getString(dataIndex)
                        dateTaken = cursor.getLong(dateIndex)
                        width = cursor.getInt(widthIndex)
                        height = cursor.getInt(heightIndex)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    Debugger.info("receive image: $data", TAG)
                    handleMediaRowData(data, dateTaken, width, height)
                } else {
                    Debugger.info("cursor has no imagePath", TAG)
                    Result(false, "cursor has no imagePath", false)
                }
            }
        } finally {
            // Runs on every exit, including exceptions, so the cursor is closed whichever Result
            // is returned.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }

    private fun handleMediaRowData(data: String, dateTaken: Long, width: Int, height: Int): Result {
        val result = checkScreenShot(data, dateTaken, width, height)
        if (!result.success) {
            return result
        }
        // The file check comes before the path is recorded, so a matching row whose file is not
        // written yet is retried.
        if (!File(data).exists()) {
            return Result(false, "the lastest image don't exist", true)
        }
        // checkCallback both tests and records the path. It runs only after checkScreenShot and
        // the file check passed, so only matching paths of written files enter the list.
        if (checkCallback(data)) {
            return Result(true, true)
        }
        // The success Result from checkScreenShot carries the image path to the listener.
        return result
    }

    /**
     * Returns true for a path seen before. Otherwise it appends the path, evicting the oldest when
     * 20 are held, and returns false.
     */
    private fun checkCallback(imagePath: String): Boolean {
        if (sHasCallbackPaths.contains(imagePath)) {
            Debugger.info("checkCallback has callback", TAG)
            return true
        } else {
            if (sHasCallbackPaths.size >= 20) {
                sHasCallbackPaths.removeAt(0)
            }
            sHasCallbackPaths.add(imagePath)
        }
        return false
    }

    /**
     * Checks run in order: a non-empty path, the time window, the size, then the keywords. The
     * first failure returns its message.
     */
    private fun checkScreenShot(data: String, dateTaken: Long, width: Int, height: Int): Result {
        if (TextUtils.isEmpty(data)) {
            return Result(false, "the lastest image's path is null", true)
        }
        val time = System.currentTimeMillis() - dateTaken
        // An image taken 16000 ms ago fails because 16000 > 15000. Since the row stays newest, the
        // retries fail the same way until count reaches five.
        if (dateTaken < startListenerTimestamp || time > 15000) {
            Debugger.info("time is not match, dateTaken < startListenerTimestamp = " + (dateTaken < startListenerTimestamp) + ", System.currentTimeMillis() - dateTaken = " + time, TAG)
            return Result(false, "the lastest image's time is not match", true)
        }


        // The image must fit the screen in either orientation. With a 1080x2340 screen, a
        // 2340x1080 image passes through the second clause, while a 1440x3120 image fails.
        if (width <= screenWidth && height <= screenHeight
                || height <= screenWidth && width <= screenHeight) {
        } else {
            Debugger.info("size not match, screenWidth = $screenWidth, screenHeight = $screenHeight", TAG)
            return Result(false, "the lastest image's size is not match", true)
        }
        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        for (keyWork in SCREEN_SHOT_KEYWORDS) {
            // The match ignores case, and the first matching keyword returns success with the full
            // path.
            if (data.contains(keyWork, true)) {
                return Result(true, data)
            }
        }
        Debugger.info("keywork not match", TAG)
        return Result(false, "the lastest image don't contain keyword", true)
    }
}
