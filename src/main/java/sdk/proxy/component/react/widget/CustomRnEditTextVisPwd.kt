/*
 * Exposes a masked password field to React Native as the view "CustomRnEditTextVisPwd", built on
 * the inner edit field of an RnEditTextWithVisPwd. createViewInstance sets up that field and wires
 * two listeners: every text change is sent to JS as "topChange", and every touch-down as
 * "OnClick". getExportedCustomBubblingEventTypeConstants maps those two names to the JS props
 * onChange and onClick. The @ReactProp setters then change size, colors, hint, focus, input type
 * and margin on the same inner field. Length and character filters are merged into the field's
 * existing filters through combineFilters, so filters already on the field stay in place.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.widget.RnEditTextWithVisPwd
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.router.helper.ToolHelper

import java.util.regex.Pattern

import sdk.proxy.component.dratetor.foundation.R

class CustomRnEditTextVisPwd : SimpleViewManager<RnEditTextWithVisPwd>() {

    /**
     * Each createViewInstance call overwrites this, and the listeners of every view made by this
     * manager read it to reach the JS event emitter. Reading it before any view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: ReactContext

    /**
     * Matches any single character that is not an ASCII letter or digit. setDigitsKey uses it to
     * strip such characters from input.
     */
    private val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9]")

    override fun createViewInstance(themedReactContext: ThemedReactContext): RnEditTextWithVisPwd {
        this.context = themedReactContext
        val editTextWithVisPwd = RnEditTextWithVisPwd(themedReactContext, null)

        val editText = editTextWithVisPwd.edit
        editText.let { edit ->
            edit.width = -1
            edit.height = -2
            edit.setBackgroundColor(0)
            // Stops the keyboard from switching to full-screen extract mode.
            edit.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            edit.isSingleLine = true
            edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
            edit.setLines(1)
            // 设置光标是否显示
            edit.isCursorVisible = true
            edit.ellipsize = TextUtils.TruncateAt.valueOf("END")
            edit.setTextColor(Color.parseColor("#333333"))
            // The hint color id is looked up by its resource name at runtime through
            // ReflectResourceId.
            edit.setHintTextColor(themedReactContext.resources.getColor(ReflectResourceId.getColorId(themedReactContext, "bjmgf_sdk_editTextFontGray")))
            // The field starts masked. setInputType "text" sets this same pair again, while
            // "number" drops the password variation.
            edit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // Sends the whole current text, not just the changed part, after every edit. The
                // name "topChange" must match the key exported below, which reaches JS as
                // onChange.
                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()
                    val event = Arguments.createMap()
                    event.putString("message", text)
                    context.getJSModule(RCTEventEmitter::class.java)
                        .receiveEvent(editTextWithVisPwd.id, "topChange", event)
                }
            })
            edit.setOnTouchListener(object : View.OnTouchListener {

                // Returning false lets the EditText handle the touch itself as well, so cursor
                // placement still works after the focus and keyboard steps.
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Focusability is set before requestFocus because requestFocus has no
                            // effect on a view that cannot take focus.
                            edit.setFocusable(true)
                            edit.setFocusableInTouchMode(true)
                            edit.requestFocus()
                            val imm = edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(edit, 0)
                            val event = Arguments.createMap()
                            event.putBoolean("isClick", true)
                            context.getJSModule(RCTEventEmitter::class.java)
                                .receiveEvent(editTextWithVisPwd.id, "OnClick", event)
                        }
                    }
                    return false
                }
            })
        }

        // The starting icon is the hide-password drawable.
        editTextWithVisPwd.setImageView(R.drawable.ft_foundation_sdk_hide_pwd)

        return editTextWithVisPwd
    }


    /**
     * JS must use exactly this name when it looks up the native component.
     */
    override fun getName(): String {
        return "CustomRnEditTextVisPwd"
    }

    /**
     * Each entry maps a native event name, as passed to receiveEvent, to the JS prop that handles
     * it in the bubbling phase. For example, "OnClick" becomes onClick, so these keys must match
     * the listeners' strings exactly.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                "topChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChange"))
            )
            .put(
                "OnClick",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onClick"))
            )
            .build()
    }

    @ReactProp(name = "textSize")
    fun setTextSize(editText: RnEditTextWithVisPwd, size: Float) {
        // The size is in dp, the same unit as the default of 14.
        editText.edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(editText: RnEditTextWithVisPwd, color: String?) {
        // A removed or unresolved color leaves the current color unchanged.
        val mColor = getColorValue(editText.context, color ?: return) ?: return
        editText.edit.setTextColor(mColor)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(editText: RnEditTextWithVisPwd, color: String?) {
        // As with textColor, a null color or an unresolved value leaves the hint color unchanged.
        val mColor = getColorValue(editText.context, color ?: return) ?: return
        editText.edit.setHintTextColor(mColor)
    }

    @ReactProp(name = "showHint")
    fun showHint(editText: RnEditTextWithVisPwd, hintText: String?) {
        // A null value clears the hint.
        editText.edit.hint = hintText
    }

    /**
     * Replaces any earlier length limit instead of stacking with it. For example, setting 20 after
     * 6 allows 20 characters.
     */
    @ReactProp(name = "setLimitLength")
    fun setLimitLength(editText: RnEditTextWithVisPwd, number: Int) {
        val originalFilters = editText.edit.filters

        val digitsFilter = InputFilter.LengthFilter(number)
        editText.edit.filters = combineFilters(originalFilters, digitsFilter)
    }

    @ReactProp(name = "setDigitsKey")
    fun setDigitsKey(editText: RnEditTextWithVisPwd, isDigits: Boolean) {
        val originalFilters = editText.edit.filters
        // False adds nothing and does not remove a filter that an earlier true call added.
        if (isDigits) {
            // Filters the whole source and ignores the range arguments, returning it without
            // non-alphanumerics. For example, pasting "ab-12" inserts "ab12".
            val digitsFilter = InputFilter { source, _, _, _, _, _ ->
                val matcher = pattern.matcher(source)
                matcher.replaceAll("").toString()
            }
            editText.edit.filters = combineFilters(originalFilters, digitsFilter)
        }
    }

    @ReactProp(name = "setFocus")
    fun setFocus(editText: RnEditTextWithVisPwd, isFocus: Boolean) {
        if (isFocus) editText.edit.requestFocus()
        else editText.edit.clearFocus()
    }

    @ReactProp(name = "setInputType")
    fun setInputType(editText: RnEditTextWithVisPwd, inputType: String?) {
        // Any other value, including null, leaves the current input type unchanged.
        when (inputType) {
            "text" -> {
                editText.edit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            }
            "number" -> {
                // There is no password variation here, so digits are shown unmasked.
                editText.edit.setInputType(InputType.TYPE_CLASS_NUMBER)
            }
        }
    }

    @ReactProp(name = "editTextMarginLeft")
    fun setEditTextMarginLeft(editText: RnEditTextWithVisPwd, left: Float) {
        // This cast throws ClassCastException if the field's layout params are not margin params.
        val layoutParams = editText.edit.layoutParams as ViewGroup.MarginLayoutParams
        // The prop value is in dp and is converted to pixels. If projectTool returns null, the
        // margin is left as it is.
        ToolHelper.projectTool()?.let {
            layoutParams.leftMargin = it.dip2px(left)
            editText.edit.layoutParams = layoutParams
        }
    }

    /**
     * A null or empty source gives a one-element array. A new LengthFilter removes every existing
     * LengthFilter and is then appended, so [A, Len(6)] plus Len(20) gives [A, Len(20)]. Any other
     * filter is appended after a copy of the source, so [A] plus D gives [A, D].
     */
    private fun combineFilters(source: Array<InputFilter>?, newFilter: InputFilter): Array<InputFilter> {
        return if (source == null || source.isEmpty()) {
            arrayOf(newFilter)
        } else {
            if (newFilter is InputFilter.LengthFilter) {
                val filterList = source.toMutableList()
                // The loop walks backwards so that removeAt never shifts an index it has not
                // visited yet.
                for (i in filterList.indices.reversed()) {
                    if (filterList[i] is InputFilter.LengthFilter) {
                        filterList.removeAt(i) // 移除所有已存在的 LengthFilter
                    }
                }
                // 将新的 LengthFilter 添加到列表末尾
                filterList.add(newFilter)
                filterList.toTypedArray()
            } else {
                // 创建新数组，将原数组内容复制到新数组，然后将过滤器添加到末尾
                val combined = Array(source.size + 1) { i ->
                    if (i < source.size) source[i] else newFilter
                }
                combined
            }
        }
    }

    companion object {
        val TAG = CustomRnEditTextVisPwd::class.java.getSimpleName()
    }
}
