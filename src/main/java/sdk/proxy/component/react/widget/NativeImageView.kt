/*
 * Exposes a plain ImageView to React Native as "NativeImageView". Its only prop, imageResource,
 * takes a drawable name and turns it into a resource id at runtime through ToolHelper.reflectTool.
 */
package sdk.proxy.component.react.widget

import android.widget.ImageView

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dratetor.router.helper.ToolHelper

class NativeImageView :SimpleViewManager<ImageView>() {

    override fun getName() = "NativeImageView"

    override fun createViewInstance(context: ThemedReactContext): ImageView {
        return ImageView(context)
    }

    @ReactProp(name = "imageResource")
    fun setImageResource(imageView: ImageView, imageName: String) {
        // If reflectTool returns null, the prop is ignored and the previous image stays.
        ToolHelper.reflectTool()?.let {
            imageView.setImageResource(it.getDrawableId(imageName))
        }
    }
}
