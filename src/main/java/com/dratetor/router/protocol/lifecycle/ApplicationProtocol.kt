/*
 * Gives a Context-like surface: system services looked up by name (possibly null), resources and
 * theme.
 */
package com.dratetor.router.protocol.lifecycle

import android.content.res.Resources

interface ApplicationProtocol {
    /**
     * @see [android.app.ContextImpl]
     */
    fun getSystemService(name: String): Any?
    fun getResources(): Resources
    fun getTheme(): Resources.Theme
}
