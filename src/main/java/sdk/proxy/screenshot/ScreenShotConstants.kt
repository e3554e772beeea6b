/*
 * Shared limits, MediaStore columns to query, and keywords for screenshot detection.
 */
package sdk.proxy.screenshot

import android.provider.MediaStore

const val IMAGE_MAX_DELAY_TIME: Long = 15000

const val MIN_CHANGE_DELTA: Long = 3000

// 主动触发最大重试次数
const val MAX_RETRY_COUNT = 5

// 最大缓存图片个数 超过会被移除
const val MAX_CACHE_COUNT = 20

/**
 * DATA is MediaStore's file path column; the other columns are named by literal strings.
 */
val MEDIA_PROJECTIONS = arrayOf(MediaStore.MediaColumns.DATA, "datetaken", "width", "height")

val SCREEN_SHOT_KEYWORDS = arrayOf(
    "screenshot", "screen_shot", "screen-shot", "screen shot", "截屏", "screencapture",
    "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap",
    "screen cap", "/\$mumu共享文件夹/mumu", "capture")

const val TAG = "ScreenShotLog"
