/*
 * Initializes the YCBasic singleton right after this router service component has its base context
 * attached.
 */
package com.GF.framework.component

import android.content.Context

import com.GF.framework.YCBasic
import com.dratetor.router.component.ServiceComponent

class YcComponent: ServiceComponent() {
    @Throws(InterruptedException::class)
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        YCBasic.instance.init()
    }
}
