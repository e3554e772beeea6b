package sdk.proxy.collect

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.pool.ComponentPool
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdk.proxy.component.FoundationComponent

@RunWith(RobolectricTestRunner::class)
class FoundationTest {

    @Test
    fun reactNativeViewIsShownWhileItRunsUntilThePreModalIsReleased() {
        val foundation = ComponentPool.instance.getComponent(FoundationComponent::class.java.canonicalName!!) as FoundationComponent

        // "true" marks React Native as running, which shows its view. releasePreModal then hides
        // it again without any "false" run state.
        Proxyer.instance.eventHandler("updateRNRunState", "true")
        assertTrue(foundation.isRNViewShow())

        Proxyer.instance.eventHandler("releasePreModal")
        assertFalse(foundation.isRNViewShow())
    }
}
