/*
 * Exposes a horizontal progress bar to React Native as "HwyProgressBar". The bar is always
 * indeterminate and uses the module's own indeterminate drawable. No props are exported, so JS can
 * only place and size it.
 */
package sdk.proxy.component.react.widget

import android.widget.ProgressBar

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

import sdk.proxy.component.dratetor.foundation.R

class HwyProgressBar : SimpleViewManager<ProgressBar>() {

    override fun getName(): String {
        return "HwyProgressBar"
    }

    override fun createViewInstance(themedReactContext: ThemedReactContext): ProgressBar {
        val progressBar = ProgressBar(themedReactContext, null, android.R.attr.progressBarStyleHorizontal)
        val porgressDrawable = themedReactContext.resources.getDrawable(R.drawable.progress_indeterminate_horizontal)
        progressBar.indeterminateDrawable = porgressDrawable
        progressBar.isIndeterminate = true
        return progressBar
    }
}
