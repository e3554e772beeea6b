package com.dratetor.router.listener

/**
 * Answer of an update check: onSuccess lets init go on, onFail stops it.
 */
interface CheckUpdateListener {
    fun onSuccess()

    fun onFail()
}
