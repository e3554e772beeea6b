package sdk.proxy.rn

import android.widget.ImageView
import android.widget.ProgressBar
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.dratetor.foundation.R
import sdk.proxy.component.react.widget.RCTImageCapInsetView

/**
 * JS renders the SDK's native components: the view manager of each makes its view and applies the
 * props.
 */
@RunWith(RobolectricTestRunner::class)
class RnViewManagersTest {

    @Suppress("UNCHECKED_CAST")
    private fun <T : android.view.View> manager(name: String) = RnTestHost.catalyst.getViewManager(name) as ViewManager<T, *>

    @Test
    fun viewManagersMakeTheirViewsAndApplyProps() {
        val game = RnTestHost.startGame()
        val context = ThemedReactContext(RnTestHost.host.reactInstanceManager.currentReactContext as com.facebook.react.bridge.ReactApplicationContext, game)

        val progress = manager<ProgressBar>("HwyProgressBar").createView(context)
        assertTrue(progress.isIndeterminate)
        assertEquals(R.drawable.progress_indeterminate_horizontal, shadowOf(progress.indeterminateDrawable).createdFromResId)

        val image = manager<ImageView>("NativeImageView")
        val imageView = image.createView(context)
        image.updateProperties(imageView, JavaOnlyMap.of("imageResource", "bjmgf_sdk_button_gray_close"))
        assertEquals(R.drawable.bjmgf_sdk_button_gray_close, shadowOf(imageView.drawable).createdFromResId)

        val capInset = manager<RCTImageCapInsetView>("RCTImageCapInset")
        val capInsetView = capInset.createView(context)
        capInset.updateProperties(capInsetView, JavaOnlyMap.of("imageName", "FT-Foundation-SDK-Hide-Pwd"))
        assertEquals(R.drawable.ft_foundation_sdk_hide_pwd, shadowOf(capInsetView.background).createdFromResId)
    }
}
