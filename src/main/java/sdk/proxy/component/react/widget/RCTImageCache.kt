/*
 * Keeps one process-wide map from an image name to a drawable resource id, held through weak
 * references, so a found id can be reused until its reference is cleared.
 */
package sdk.proxy.component.react.widget

import java.lang.ref.WeakReference

class RCTImageCache private constructor() {

    private val mCache: MutableMap<String, WeakReference<Int>> = mutableMapOf()

    fun put(key: String, drawableId: Int) {
        mCache[key] = WeakReference(drawableId)
    }

    /**
     * Returns null both for an unknown key and for an entry whose reference has been cleared.
     */
    operator fun get(key: String): Int? {
        return mCache[key]?.get()
    }

    fun has(key: String): Boolean {
        return mCache.containsKey(key) && get(key) != null
    }

    fun remove(key: String) {
        if (!mCache.containsKey(key)) {
            return
        }
        mCache.remove(key)
    }

    companion object {
        val INSTANCE by lazy { RCTImageCache() }
    }
}
