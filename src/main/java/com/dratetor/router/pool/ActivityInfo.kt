package com.dratetor.router.pool

import android.os.Bundle

/**
 * 记录Activity信息
 */
data class ActivityInfo(var activityName : String = "", var bundle: Bundle? = null)
