package com.obbedex.bugfly

import android.app.Activity

/**
 * A game screen whose background loading fails with an uncaught exception.
 */
class GameActivity : Activity() {

    /**
     * Starts at once; the "level-loader" name is what the report's thread field must begin with.
     */
    fun loadLevelInBackground(): Thread =
        Thread({ throw IllegalStateException("level data missing") }, "level-loader").apply { start() }
}
