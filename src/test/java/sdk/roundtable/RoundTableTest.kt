package sdk.roundtable

import com.dratetor.router.pool.ProxyPool
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoundTableTest {

    @Test
    fun cocosExtendEventIsAnsweredByTheComponentItNames() {
        try {
            RoundTable.sendEventMaster("{\"extend_event\":\"setLanguage\",\"language\":\"ko\"}", "event_set_extend")
            assertEquals("ko", ProxyPool.instance.currentLanguageName)
        } finally {
            // ProxyPool.instance outlives this test, so the language is put back even when the
            // assertion fails.
            ProxyPool.instance.currentLanguageName = "en"
        }
    }
}
