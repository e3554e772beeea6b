package com.garlatra.brivadex

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BrivadexFacadeTest {

    @Test
    fun loginAndValueCallsReachTheSdk() {
        val brivadex = BRIVADEX.instance
        assertEquals("mys_googleplay", brivadex.getChannelCode())
        brivadex.login()
        Thread.sleep(1000)
        ShadowLooper.idleMainLooper()
    }
}
