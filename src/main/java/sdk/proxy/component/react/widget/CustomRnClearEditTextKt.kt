@file:JvmName("CustomRnClearEditTextKt")

package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.dratetor.router.helper.ToolHelper

fun getColorValue(context: Context, colorHexOrName: String): Int? {
    // A leading "#" goes straight to Color.parseColor, which throws on a malformed hex string
    // instead of returning null.
    return if (colorHexOrName.startsWith("#")) {
        Color.parseColor(colorHexOrName)
    } else {
        // Names are resolved as color resources; null means the tool or the resource was
        // unavailable. Every color, opaque white (-1) too, is a value of its own.
        ToolHelper.reflectTool()?.getColorId(colorHexOrName)?.takeIf { it != 0 }?.let { colorRes ->
            ContextCompat.getColor(context, colorRes)
        }
    }
}
