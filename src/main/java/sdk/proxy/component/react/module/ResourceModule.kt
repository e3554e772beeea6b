/*
 * Gives React Native JavaScript the Android gravity constants and colour resources as "rgba(r, g,
 * b, a)" strings. getConstants merges the Gravity values with every field found by reflection on
 * the named R$color class, treating each int value as a colour resource id. getColor resolves one
 * colour by name at run time. Both paths go through convertColorToRGBA, which formats alpha with
 * the shared lazy DecimalFormat.
 */
package sdk.proxy.component.react.module

import android.graphics.Color
import android.view.Gravity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import java.math.RoundingMode
import java.text.DecimalFormat

class ResourceModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    /**
     * "0.#" with FLOOR keeps at most one decimal and rounds down. For example, 128/255 ≈ 0.502
     * gives "0.5", 200/255 ≈ 0.784 gives "0.7", and 255/255 gives "1".
     */
    private val format by lazy {
        DecimalFormat("0.#").apply {
            roundingMode = RoundingMode.FLOOR
        }
    }

    override fun getName(): String {
        return "ResourceModule"
    }

    override fun getConstants(): Map<String, Any> {
        return getSomeRes()
    }

    private fun getSomeRes(): Map<String, Any> {
        val constants = mutableMapOf<String, Any>()
        // ================================================
        // ============ Gravity↓ LinearLayout↓ ============
        // ================================================
        constants["LEFT"] = Gravity.LEFT
        constants["TOP"] = Gravity.TOP
        constants["RIGHT"] = Gravity.RIGHT
        constants["BOTTOM"] = Gravity.BOTTOM
        constants["START"] = Gravity.START
        constants["END"] = Gravity.END
        constants["CENTER"] = Gravity.CENTER
        constants["CENTER_HORIZONTAL"] = Gravity.CENTER_HORIZONTAL
        constants["CENTER_VERTICAL"] = Gravity.CENTER_VERTICAL
        constants["NO_GRAVITY"] = Gravity.NO_GRAVITY
        // ================================
        // ============== 颜色↓ ============
        // ================================
        try {
            // Field names become map keys, so a colour named like a gravity key would replace it.
            // If reflection fails part way, entries already added are kept.
            Class.forName("com.obbedex.ft_mainland_res.R\$color").let { className ->
                className.fields.forEach { field ->
                    val name = field.name
                    val value = field.get(className)
                    constants[name] = convertColorToRGBA(value as Int)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return constants
    }

    @ReactMethod
    fun getColor(name: String, promise: Promise) {
        val resId = reactApplicationContext.resources.getIdentifier(name, "color", reactApplicationContext.packageName)
        // getIdentifier returns 0 for an unknown name; the promise then resolves with an empty
        // string rather than rejecting.
        if (resId == 0) {
            Debugger.debug("ResourceModule not found color resource: $name")
            promise.resolve("")
        } else {
            promise.resolve(convertColorToRGBA(resId))
        }
    }

    private fun convertColorToRGBA(colorResId: Int): String {
        // Reads the colour without a theme. An id that does not name a colour resource makes
        // getColor throw.
        val color = reactApplicationContext.resources.getColor(colorResId)
        val alpha = Color.alpha(color) / 255.0
        val red = Color.red(color)
        val blue = Color.blue(color)
        val green = Color.green(color)

        return "rgba($red, $green, $blue, ${format.format(alpha)})"
    }
}
