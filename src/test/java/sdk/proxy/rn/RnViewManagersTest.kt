package sdk.proxy.rn

import android.widget.ImageView
import android.widget.ProgressBar
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.dratetor.foundation.R
import sdk.proxy.component.react.widget.RCTImageCapInsetView
import sdk.proxy.rn.RnTestHost.manager

/**
 * JS renders the SDK's native components: the view manager of each makes its view and applies the
 * props.
 */
@RunWith(RobolectricTestRunner::class)
class RnViewManagersTest {

    @Test
    fun viewManagersMakeTheirViewsAndApplyProps() {
        val game = RnTestHost.startGame()
        val context = RnTestHost.themedContext(game)

        val progress = manager<ProgressBar>("HwyProgressBar").createView(context)
        // The bar is indeterminate and uses the SDK's horizontal drawable.
        assertTrue(progress.isIndeterminate)
        assertEquals(R.drawable.progress_indeterminate_horizontal, shadowOf(progress.indeterminateDrawable).createdFromResId)

        val image = manager<ImageView>("NativeImageView")
        val imageView = image.createView(context)
        // imageResource takes a drawable's resource name.
        image.updateProperties(imageView, JavaOnlyMap.of("imageResource", "bjmgf_sdk_button_gray_close"))
        assertEquals(R.drawable.bjmgf_sdk_button_gray_close, shadowOf(imageView.drawable).createdFromResId)

        val capInset = manager<RCTImageCapInsetView>("RCTImageCapInset")
        val capInsetView = capInset.createView(context)
        // "FT-Foundation-SDK-Hide-Pwd" resolves to ft_foundation_sdk_hide_pwd, lowercased with
        // hyphens as underscores, and is set as the background.
        capInset.updateProperties(capInsetView, JavaOnlyMap.of("imageName", "FT-Foundation-SDK-Hide-Pwd"))
        assertEquals(R.drawable.ft_foundation_sdk_hide_pwd, shadowOf(capInsetView.background).createdFromResId)
    }
}
