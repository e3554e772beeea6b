/*
 * Registers RCTImageCapInsetView with React Native as "RCTImageCapInset", creates one view per
 * themed context and forwards the JS imageName prop to the view's setSource.
 */
package sdk.proxy.component.react.widget

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class RCTImageCapInsetManager : SimpleViewManager<RCTImageCapInsetView>() {

    override fun getName() = "RCTImageCapInset"

    override fun createViewInstance(reactContext: ThemedReactContext): RCTImageCapInsetView {
        return RCTImageCapInsetView(reactContext)
    }

    @ReactProp(name = "imageName")
    fun setSource(view: RCTImageCapInsetView, imageName: String) {
        view.setSource(imageName)
    }


}
