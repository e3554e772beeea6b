/*
 * Builds the SDK's two custom text fields through their React Native view managers, as JS would,
 * then checks the inner edit box after each props update. For the clear-button field, it checks
 * the close icon, the hint and the colour rules. It also checks that the length limit cuts text
 * set later, and that the cut text reaches JS as a topChange event. For the password field, it
 * checks the starting password input type, the switch to a number type, and that a second length
 * limit replaces the first.
 */
package sdk.proxy.rn

import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import com.facebook.react.bridge.JavaOnlyMap
import com.jalvivel.foundation.widget.RnClearEditTextAccHint
import com.jalvivel.foundation.widget.RnEditTextWithVisPwd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sdk.proxy.component.dratetor.foundation.R
import sdk.proxy.rn.RnTestHost.manager

/**
 * JS renders the SDK's text fields: the view managers make the field and apply the props, and
 * typing reaches JS as onChange.
 */
@RunWith(RobolectricTestRunner::class)
class RnEditTextViewsTest {

    @Test
    fun editTextManagersMakeTheirFieldsAndApplyProps() {
        val game = RnTestHost.startGame()
        // Views are created in the started game's themed context, so their resources resolve as
        // they would in the app.
        val context = RnTestHost.themedContext(game)

        val clear = manager<RnClearEditTextAccHint>("CustomRnClearEditText")
        val field = clear.createView(context)
        // createdFromResId compares the resource the icon was built from, not its pixels.
        assertEquals(R.drawable.bjmgf_sdk_button_gray_close, shadowOf(field.image.drawable).createdFromResId)
        // The limit of 5 is set in the same map as the hint and stays for the later setText.
        clear.updateProperties(field, JavaOnlyMap.of("setLimitLength", 5, "showHint", "Account", "textColor", "#FF0000"))
        assertEquals("Account", field.edit.hint.toString())
        assertEquals(Color.RED, field.edit.currentTextColor)
        // A colour name the app has no resource for leaves the colour as it was.
        clear.updateProperties(field, JavaOnlyMap.of("textColor", "no_such_color"))
        assertEquals(Color.RED, field.edit.currentTextColor)
        // White is a colour like any other, and a removed colour leaves the colour as it was.
        clear.updateProperties(field, JavaOnlyMap.of("textColor", "#FFFFFF"))
        assertEquals(Color.WHITE, field.edit.currentTextColor)
        clear.updateProperties(field, JavaOnlyMap.of("textColor", null))
        assertEquals(Color.WHITE, field.edit.currentTextColor)
        clear.updateProperties(field, JavaOnlyMap.of("setText", "player123"))
        // "player123" is cut to its first 5 characters, "playe", by the limit set earlier.
        assertEquals("playe", field.editText)
        // The event is the last RCTEventEmitter call whose second argument is "topChange"; its
        // third argument is the map with the message.
        val change = RnTestHost.catalyst.jsCalls.last { it.module == "RCTEventEmitter" && it.arguments.getString(1) == "topChange" }
        assertEquals("playe", change.arguments.getMap(2).getString("message"))

        val pwd = manager<RnEditTextWithVisPwd>("CustomRnEditTextVisPwd")
        val pwdField = pwd.createView(context)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, pwdField.edit.inputType)
        // A null colour on a fresh password field is applied before the other props, with no
        // effect asserted.
        pwd.updateProperties(pwdField, JavaOnlyMap.of("textColor", null))
        pwd.updateProperties(pwdField, JavaOnlyMap.of("setInputType", "number", "setLimitLength", 6))
        assertEquals(InputType.TYPE_CLASS_NUMBER, pwdField.edit.inputType)
        pwd.updateProperties(pwdField, JavaOnlyMap.of("setLimitLength", 4))
        val limits = pwdField.edit.filters.filterIsInstance<InputFilter.LengthFilter>()
        // After limits of 6 and then 4, the edit box holds exactly one LengthFilter, of 4, so the
        // limits are replaced and not stacked.
        assertTrue(limits.size == 1 && limits[0].max == 4)
    }
}
