/*
 * Static helpers configure React Native text inputs: character filters, focus, IME action,
 * password visibility, text with cursor placement and maximum length. Each filter method reads the
 * view's current filters, builds a new array through combineFilters or the merge logic in
 * setMaxLength, and assigns it back. Earlier filters therefore stay in place unless a filter of
 * the same kind replaces them. receiveCommand only registers the view with EditTextHelper when the
 * "focus" command arrives.
 */
package sdk.proxy.component.react.widget

import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.views.textinput.ReactEditText
import com.jalvivel.foundation.keybroad.EditTextHelper
import com.jalvivel.foundation.utils.BJMInputFilter
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic
import sdk.proxy.component.dratetor.foundation.R

object ReactEditTextHelper {

    /**
     * Matches any character that is not an ASCII letter or digit; patternEmail also allows @,
     * underscore, dot and hyphen.
     */
    private val pattern = Pattern.compile("[^a-zA-Z0-9]")
    private val patternEmail = Pattern.compile("[^a-zA-Z0-9@_.\\-]")

    @JvmStatic
    fun setDigitsKey(editText: ReactEditText, isAccountRule: Boolean) {
        // The current filters are read first so the new filter is added to them rather than
        // replacing them.
        val originalFilters = editText.filters
        // True limits input to letters and digits; false allows the email character set.
        if(isAccountRule){
            // Returning the stripped text for changes with disallowed characters means inserted
            // chunks keep only allowed characters, e.g. "ab c!" becomes "abc".
            val f = InputFilter { source, start, end, dest, dstart, dend ->
                filterRange(pattern, source, start, end);
            }
            editText.filters = combineFilters(originalFilters, f)
        }else{
            val f = InputFilter { source, start, end, dest, dstart, dend ->
                filterRange(patternEmail, source, start, end);
            }
            editText.filters = combineFilters(originalFilters, f)
        }

    }

    @JvmStatic
    fun setFocus(editText: ReactEditText, focus: Boolean) {
        if(focus){
            editText.requestFocus()
        }else{
            editText.clearFocus()
        }
    }

    @JvmStatic
    fun setDigits(editText: ReactEditText, digits: String) {
        val originalFilters = editText.filters
        // combineFilters drops any earlier DigitsKeyListener, so only the latest digits string
        // applies.
        val filter: InputFilter = DigitsKeyListener.getInstance(digits)
        editText.filters = combineFilters(originalFilters, filter)
    }

    @JvmStatic
    fun setFilterNotUTFString(view: ReactEditText, isFilterNotUTFString: Boolean) {
        // Passing false does nothing, so a BJMInputFilter added by an earlier call stays
        // installed.
        if (isFilterNotUTFString) {
            val originalFilters = view.filters
            view.filters = combineFilters(originalFilters, BJMInputFilter())
        }
    }

    @JvmStatic
    fun setTag(view: ReactEditText, tag: String) {
        view.setTag(R.id.rnTagId, tag)
    }

    @JvmStatic
    fun setImeOptions(view: ReactEditText, imeOptions: String) {
        // Looks up the EditorInfo constant with the given name, e.g. "IME_ACTION_DONE"
        try {
            // getField finds only public fields, and getInt(null) reads a static value; an unknown
            // name throws, the catch logs it, and imeOptions stays unchanged.
            val field = Class.forName("android.view.inputmethod.EditorInfo")
                .getField(imeOptions)
            field.isAccessible = true
            view.imeOptions = field.getInt(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setPasswordVisible(view: ReactEditText, visible: Boolean) {
        // Both branches use the text class, so any earlier class such as number is replaced.
        if (visible) {
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val text = view.text
        // Moves the cursor to the end after the type change; null text gives position 0.
        view.setSelection(text?.length ?: 0)
    }

    @JvmStatic
    fun setNativeSelection(view: ReactEditText, selection: Int) {
        view.setSelection(selection)
    }

    @JvmStatic
    fun setText(view: ReactEditText, text: String?) {
        // The cursor goes to the end of the new text, e.g. "hello" puts it at 5, and null text
        // gives 0.
        view.setText(text)
        val editable = view.text
        view.setSelection(editable?.length ?: 0)
    }

    @JvmStatic
    fun setMaxLength(view: ReactEditText, maxLength: Int?) {
        var originalFilters = view.filters

        var newFilters = arrayOf<InputFilter>()
        if (maxLength != null) {
            if (originalFilters.isNotEmpty()) {
                var replaced = false
                // Every LengthFilter in the array is replaced, not only the first.
                for (i in originalFilters.indices) {
                    if (originalFilters[i] is InputFilter.LengthFilter) {
                        originalFilters[i] = InputFilter.LengthFilter(maxLength)
                        replaced = true
                    }
                }
                // With no LengthFilter present it is appended, e.g. [A, B] with 10 becomes [A, B,
                // LengthFilter(10)].
                if (!replaced) {
                    val index = originalFilters.size
                    newFilters = Array(index + 1) { i ->
                        if (i == index) {
                            InputFilter.LengthFilter(maxLength)
                        } else {
                            originalFilters[i]
                        }
                    }
                    originalFilters = newFilters
                }
            } else {
                originalFilters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            }
        } else {
            // A null maxLength removes every LengthFilter and keeps the other filters in their
            // order; if none remain, an empty array is set.
            if (originalFilters.isNotEmpty()) {
                val list = mutableListOf<InputFilter>()
                for (i in originalFilters.indices) {
                    if (originalFilters[i] !is InputFilter.LengthFilter) {
                        list.add(originalFilters[i])
                    }
                }
                if (list.isNotEmpty()) {
                    originalFilters = list.toTypedArray()
                } else {
                    originalFilters = newFilters
                }
            } else {
                originalFilters = newFilters
            }
        }
        view.filters = originalFilters
    }

    @JvmStatic
    fun receiveCommand(reactEditText: ReactEditText, commandId: String, args: ReadableArray?) {
        // Only "focus" is handled; other command ids and args are ignored.
        if ("focus" == commandId) {
            EditTextHelper.setOriginEditText(reactEditText)
        }
    }


    // Strips matches from source[start, end); null keeps the original text when nothing is removed
    private fun filterRange(p: Pattern, source: CharSequence, start: Int, end: Int): CharSequence? {
        // Example: source "ab c!" with start 0 and end 5 gives "abc", which is shorter and is
        // returned; "abc" gives the same length and returns null.
        val part = source.subSequence(start, end)
        val out = p.matcher(part).replaceAll("")
        return if (out.length == part.length) null else out
    }

    // Appends newFilter; a LengthFilter or DigitsKeyListener replaces any existing filter of the same kind
    private fun combineFilters(
        originalFilters: Array<InputFilter>?,
        newFilter: InputFilter
    ): Array<InputFilter> {
        val newFilters: Array<InputFilter>
        // A null or empty array skips merging and yields a one-element array holding newFilter.
        if (originalFilters != null && originalFilters.isNotEmpty()) {
            if (newFilter is InputFilter.LengthFilter) {
                val list = mutableListOf<InputFilter>()
                for (i in originalFilters.indices) {
                    list.add(originalFilters[i])
                }
                // Removal runs backwards so removeAt does not shift indices that are still to be
                // checked.
                for (i in list.indices.reversed()) {
                    if (list[i] is InputFilter.LengthFilter) {
                        list.removeAt(i)
                    }
                }
                list.add(newFilter)
                newFilters = list.toTypedArray()
            } else if (newFilter is DigitsKeyListener) {
                val list = mutableListOf<InputFilter>()
                for (i in originalFilters.indices) {
                    list.add(originalFilters[i])
                }
                for (i in list.indices.reversed()) {
                    if (list[i] is DigitsKeyListener) {
                        list.removeAt(i)
                    }
                }
                list.add(newFilter)
                newFilters = list.toTypedArray()
            } else {
                // Other filter kinds are appended without checking for duplicates, so repeated
                // calls stack them, e.g. [LengthFilter(10)] plus a regex filter becomes
                // [LengthFilter(10), regex filter].
                newFilters = Array(originalFilters.size + 1) { i ->
                    if (i < originalFilters.size) {
                        originalFilters[i]
                    } else {
                        newFilter
                    }
                }
            }
        } else {
            newFilters = arrayOf(newFilter)
        }
        return newFilters
    }
}
