/*
 * Shows a named drawable resource as this view's background, turning the name into a resource id
 * and sharing that id through RCTImageCache.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.widget.ImageView
import java.util.Locale

class RCTImageCapInsetView(context: Context) : ImageView(context) {

    fun setSource(uri: String) {
        reload(uri)
    }

    /**
     * On a cache hit the id is used directly, while a cleared entry is dropped, looked up again
     * and stored back, so a failed lookup of 0 is cached as well.
     */
    private fun reload(uri: String) {
        var drawableId: Int? = null
        val mUri: String = uri
        val imageCache = imageCache
        if (imageCache.has(mUri)) {
            drawableId = imageCache[mUri]
            if (drawableId == null) {
                imageCache.remove(mUri)
            }
        }

        if (drawableId == null) {
            drawableId = getResourceDrawableId(mUri)
            imageCache.put(mUri, drawableId)
        }

        setBackgroundResource(drawableId)
    }

    private val imageCache: RCTImageCache
        get() = RCTImageCache.INSTANCE


    /**
     * Normalizes the name first, so "Btn-Bg" becomes "btn_bg"; an empty name returns 0 without any
     * lookup.
     */
    private fun getResourceDrawableId(aName: String): Int {
        if (aName.isEmpty()) {
            return 0
        }
        val name = aName.lowercase(Locale.getDefault()).replace("-", "_")
        return resources.getIdentifier(name, "drawable", context.packageName)
    }
}
