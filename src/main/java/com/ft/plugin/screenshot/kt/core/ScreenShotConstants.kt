/*
 * Shared limits, timings, the log tag and MediaStore query columns used for screenshot detection.
 */
package com.ft.plugin.screenshot.kt.core

import android.provider.MediaStore

//最大缓存图片个数
const val MAX_CACHE_COUNT = 20

//检测图片变化的时间
const val MIN_CHANGE_DELTA = 3 * 1000L                    //3s

//最大重试次数
const val MAX_RETRY_COUNT = 5

//图片有效时间
const val IMAGE_MAX_DELAY_TIME = 15 * 1000L               //15s

//日志tag
const val TAG = "ScreenShotLog"

/**
 * The file path and capture time, plus width and height given as raw column names.
 */
val MEDIA_PROJECTIONS = arrayOf(
    MediaStore.Images.ImageColumns.DATA,
    MediaStore.Images.ImageColumns.DATE_TAKEN,
    "width",
    "height"
)

/**
 * Path keywords in English and Chinese, plus an emulator shared-folder path and a generic
 * "capture".
 */
val SCREEN_SHOT_KEYWORDS = arrayOf(
    "screenshots", "screenshot",
    "screen_shot", "screen-shot",
    "screen shot", "截屏", "screencapture",
    "screen_capture", "screen-capture",
    "screen capture", "screencap", "screen_cap",
    "screen-cap", "screen cap", "/\$mumu共享文件夹/mumu","capture"
)
