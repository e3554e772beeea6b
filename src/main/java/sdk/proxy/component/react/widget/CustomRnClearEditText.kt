/*
 * Exposes a single-line text field with a clear button to React Native as the native view
 * "CustomRnClearEditText". createViewInstance builds and styles each field and wires touch, text
 * and focus listeners that send events to JavaScript through RCTEventEmitter;
 * getExportedCustomBubblingEventTypeConstants maps those event names to JavaScript props. The
 * @ReactProp setters change the field one property at a time. Each setter that filters input goes
 * through combineFilters, so a new filter is added to the ones already set. The listeners read the
 * shared reactContext, so it has to be set in createViewInstance before any event is sent.
 */
package sdk.proxy.component.react.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.jalvivel.foundation.utils.BJMInputFilter
import com.jalvivel.foundation.widget.RnClearEditTextAccHint
import com.obbedex.ft_tipsdialog.ReflectResourceId
import com.dratetor.reactnative.ReactMapUtils
import com.dratetor.router.helper.ToolHelper

import java.util.ArrayList
import java.util.regex.Pattern

import sdk.proxy.component.dratetor.foundation.R

class CustomRnClearEditText : SimpleViewManager<RnClearEditTextAccHint>() {

    /**
     * Matches every character that is not an ASCII letter or digit, so replacing matches with ""
     * keeps only letters and digits.
     */
    private val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9]")

    /**
     * Like pattern, but it also keeps '@', '_', '.' and '-'. For example, "a b@c!" becomes "ab@c".
     */
    private val patternEmail: Pattern = Pattern.compile("[^a-zA-Z0-9@_.\\-]")

    /**
     * There is one field for the whole manager, and each createViewInstance call overwrites it.
     * The listeners of every view send their events through the context that was set last.
     */
    private lateinit var reactContext: ReactContext

    override fun createViewInstance(themedReactContext: ThemedReactContext): RnClearEditTextAccHint {

        // This has to be set before the listeners below can fire, because they all read
        // reactContext.
        this.reactContext = themedReactContext
        val view = RnClearEditTextAccHint(themedReactContext, null)

        view.edit.imeOptions = 268435456
        view.edit.setBackgroundColor(Color.TRANSPARENT)
        view.edit.inputType = InputType.TYPE_CLASS_TEXT
        view.edit.setTextColor(Color.parseColor("#333333"))
        view.edit.setHintTextColor(ReflectResourceId.getColorId(themedReactContext, "bjmgf_sdk_editTextFontGray"))
        view.edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        view.edit.isSingleLine = true
        view.edit.setLines(1)
        view.edit.isCursorVisible = true
        // Text that is too long for the single line is cut at the end with an ellipsis.
        view.edit.ellipsize = TextUtils.TruncateAt.valueOf("END")

        // Each ACTION_DOWN makes the field focusable, focuses it and opens the keyboard. It then
        // sends "Onclick" with isClick=true. Returning false leaves the event unconsumed, so the
        // field still handles the touch itself, for example by placing the cursor.
        view.edit.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.edit.isFocusable = true
                    view.edit.isFocusableInTouchMode = true
                    view.edit.requestFocus()
                    val imm = (view.edit.context.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
                    imm.showSoftInput(view.edit, 0)

                    val writableMap = Arguments.createMap()
                    writableMap.putBoolean("isClick", true)
                    reactContext
                        .getJSModule(RCTEventEmitter::class.java)
                        .receiveEvent(
                            view.id,
                            "Onclick",
                            writableMap
                        )
                }
            }

            false
        }

        // Only afterTextChange reports to JavaScript. It sends the whole current text as "message"
        // in a "topChange" event, which reaches JavaScript as onChange.
        view.setOnTextChange(object : RnClearEditTextAccHint.OnTextChange {
            override fun afterTextChange() {
                val writableMap = Arguments.createMap()
                writableMap.putString("message", view.editText)
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(view.id, "topChange", writableMap)
            }

            override fun beforeTextChange() {}

            override fun onTextChange() {}
        })

        // Gaining and losing focus both send "onFocusChange", and the hasFocus flag in the payload
        // tells them apart.
        view.setOnFocusChange(object : RnClearEditTextAccHint.OnFocusChange {
            override fun hasFocus() {
                val writableMap = Arguments.createMap()
                writableMap.putBoolean("hasFocus", true)
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(view.id, "onFocusChange", writableMap)
            }

            override fun lostFocus() {
                val writableMap = Arguments.createMap()
                writableMap.putBoolean("hasFocus", false)
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(view.id, "onFocusChange", writableMap)
            }
        })

        view.setImageView(R.drawable.bjmgf_sdk_button_gray_close)

        // The field is centered only when its parent gives it RelativeLayout params. With any
        // other params this step is skipped.
        val lp = view.edit.layoutParams
        if (lp is RelativeLayout.LayoutParams) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        return view
    }

    override fun getName() = "CustomRnClearEditText"

    /**
     * These keys must match the event names passed to receiveEvent above. "topChange" goes to
     * onChange, "Onclick" to onClick, and "onFocusChange" keeps its name. The events bubble.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): MutableMap<String, Any> {
        return MapBuilder.builder<String, Any>()
            .put(
                "topChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of<Any, Any>("bubbled", "onChange"))
            )
            .put(
                "Onclick",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of<Any, Any>("bubbled", "onClick"))
            )
            .put(
                "onFocusChange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of<Any, Any>("bubbled", "onFocusChange"))
            )
            .build()
    }

    @ReactProp(name = "textSize")
    fun setTextSize(view: RnClearEditTextAccHint, size: Float) {
        // The size is read as dip, the same unit the default of 14 uses.
        view.edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    @ReactProp(name = "textColor")
    fun setTextColor(view: RnClearEditTextAccHint, colorHexOrName: String?) {
        val context = view.context
        // A removed color or an unresolved name leaves the current text color unchanged.
        val colorValue = getColorValue(context, colorHexOrName ?: return) ?: return
        view.edit.setTextColor(colorValue)
    }

    @ReactProp(name = "hintTextColor")
    fun setHintTextColor(view: RnClearEditTextAccHint, colorHexOrName: String?) {
        val context = view.context
        // Same rule as the text color: no color leaves the hint color as it was.
        val colorValue = getColorValue(context, colorHexOrName ?: return) ?: return
        view.edit.setHintTextColor(colorValue)
    }

    @ReactProp(name = "showHint")
    fun showHint(view: RnClearEditTextAccHint, hint: String?) {
        // A null hint clears any hint that was shown.
        view.edit.hint = hint
    }

    @ReactProp(name = "setText")
    fun setText(view: RnClearEditTextAccHint, text: String?) {
        view.setEditText(text)
        // Moves the cursor to the end of what the field kept, which a length limit may have cut.
        view.edit.setSelection(view.edit.text.length)
    }

    @ReactProp(name = "setGravity")
    fun setGravity(view: RnClearEditTextAccHint, position: String) {
        // Only "center" is handled. Any other value leaves the current gravity unchanged.
        when (position) {
            "center" -> view.edit.gravity = Gravity.CENTER
        }
    }

    @ReactProp(name = "setLimitLength")
    fun setLimitLength(view: RnClearEditTextAccHint, number: Int) {
        // The new length filter replaces any earlier one, and the other filters stay. For example,
        // setting 20 and then 10 leaves only the limit of 10.
        view.edit.filters =
            combineFilters(view.edit.filters, InputFilter.LengthFilter(number))
    }

    @ReactProp(name = "setInputType")
    fun setInputType(view: RnClearEditTextAccHint, text: String?) {
        when (text) {
            "number" -> view.edit.inputType = InputType.TYPE_CLASS_NUMBER
            "text" -> view.edit.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    @ReactProp(name = "setDigitsKey")
    fun setDigitsKey(view: RnClearEditTextAccHint, flag: Boolean) {
        // The new filter is added to the existing ones, so calling this again does not remove the
        // filter from an earlier call.
        val filters = view.edit.filters

        if (flag) {
            // When flag is true, only ASCII letters and digits are kept from the text being
            // inserted. Typing or pasting "a@b" inserts "ab".
            val filter = object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): String {
                    // A String is always returned, so the inserted text is always replaced by its
                    // cleaned copy, even when nothing was removed.
                    return pattern.matcher(source).replaceAll("")
                }
            }
            view.edit.filters = combineFilters(filters, filter)
        } else {
            val filter = object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned?,
                    dstart: Int,
                    dend: Int
                ): String {
                    return patternEmail.matcher(source).replaceAll("")
                }
            }
            view.edit.filters = combineFilters(filters, filter)
        }
    }

    @ReactProp(name = "setBackGround") fun setBackGround(view: RnClearEditTextAccHint, text: String?) {
        // Whatever value is passed, the background is set to transparent, the same as in
        // createViewInstance.
        view.edit.setBackgroundColor(Color.TRANSPARENT)
    }

    @ReactProp(name = "setFocus") fun setFocus(view: RnClearEditTextAccHint, flag: Boolean) {
        // true asks for focus and false clears it. The change is not sent to JavaScript from here.
        if (flag) view.edit.requestFocus()
        else view.edit.clearFocus()
    }

    @ReactProp(name = "setFitsSystemWindows") fun setFitsSystemWindows(view: RnClearEditTextAccHint, flag: Boolean) {
        view.setFitsSystemWindows(flag)
    }

    /**
     * 设置光标样式
     */
    @ReactProp(name = "cursorDrawableRes")
    fun setCursorDrawableRes(view: RnClearEditTextAccHint, resName: String) {
        // The cursor drawable is set by writing TextView's private mCursorDrawableRes field
        // through reflection. Any exception is printed and then ignored, and the cursor stays as
        // it was.
        try {
            // 该字段声明在 TextView 中
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            // If the tool is missing, or the name does not resolve, the value written is 0.
            val resId =
                ToolHelper.reflectTool()?.getDrawableId(resName) ?: 0
            mCursorDrawableRes.set(view.edit, resId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactProp(name = "editTextMarginLeft")
    fun setEditTextMarginLeft(view: RnClearEditTextAccHint, left: Float) {
        // The cast expects margin-capable layout params and throws on any other kind. The value is
        // converted from dip to px by dip2px. If projectTool() is null, nothing changes.
        val layoutParams = view.edit.layoutParams as ViewGroup.MarginLayoutParams
        ToolHelper.projectTool()?.let {
            layoutParams.leftMargin = it.dip2px(left)
            view.edit.layoutParams = layoutParams
        }
    }

    @ReactProp(name = "selection")
    fun setSelection(view: RnClearEditTextAccHint, map: ReadableMap) {
        // If "enable" is false, the prop is ignored, so JavaScript can send the map without moving
        // the cursor.
        if (ReactMapUtils.getMapBoolValue(map, "enable").not()) return

        val index: Int = ReactMapUtils.getMapIntValue(map, "index")

        // An index outside the text, such as 5 in "abc", throws inside setSelection. The exception
        // is swallowed and the selection stays where it was.
        try {
            view.edit.setSelection(index)
        } catch (e: Exception) {
        }
    }

    @ReactProp(name = "updateText")
    fun updateText(view: RnClearEditTextAccHint, map: ReadableMap) {
        // The same enable gate as selection: with enable false the text is left as it is.
        if (ReactMapUtils.getMapBoolValue(map, "enable").not()) return

        val text = ReactMapUtils.getMapStringValue(map, "text")
        view.setEditText(text)
        // The cursor goes to the end of the new text (as the length limit kept it) after each update.
        view.edit.setSelection(view.edit.text.length)
    }

    @ReactProp(name = "digits")
    fun setDigits(view: RnClearEditTextAccHint, digits: String) {
        // The field now accepts only the characters listed in digits. This replaces the previous
        // key listener.
        view.edit.keyListener = DigitsKeyListener.getInstance(digits)
    }

    @ReactProp(name = "cursorVisible")
    fun setCursorVisible(view: RnClearEditTextAccHint, cursorVisible: Boolean) {
        view.edit.isCursorVisible = cursorVisible
    }

    @ReactProp(name = "clearImageVisible")
    fun setClearImageVisible(view: RnClearEditTextAccHint, clearImageVisible: Boolean) {
        // true puts the close image back through setImageView. false shows a transparent drawable
        // and removes the click listener, so tapping the area does nothing.
        if (clearImageVisible) {
            view.setImageView(R.drawable.bjmgf_sdk_button_gray_close)
        } else {
            view.image.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
            view.image.setOnClickListener(null)
        }
    }

    @ReactProp(name = "filterNotUTFString")
    fun filterNotUTFString(view: RnClearEditTextAccHint, isFilterNotUTFString: Boolean) {
        // Only true adds the filter. false does not remove one that was added before.
        if (isFilterNotUTFString) view.edit.filters = combineFilters(view.edit.filters, BJMInputFilter())
    }

    /**
     * 组合content原先拥有的input filter与最新添加的filter
     */
    private fun combineFilters(originArray: Array<out InputFilter>?, newFilter: InputFilter): Array<InputFilter> {
        // With no filters yet, whether the array is null or empty, the new filter is the only one.
        if (originArray.isNullOrEmpty()) {
            return arrayOf(newFilter)
        }

        if (newFilter is InputFilter.LengthFilter) {
            // 当添加过滤器实例为LengthFilter时需要手动移除输入框上原有的长度过滤器
            val originFilterList = ArrayList(originArray.map { it })
            // The loop walks backwards so that removeAt does not shift entries it has not checked
            // yet. For example, [Length(20), X, Length(30)] with Length(10) becomes [X,
            // Length(10)].
            for (i in originFilterList.indices.reversed()) {
                val filter = originFilterList[i]
                if (filter is InputFilter.LengthFilter) {
                    originFilterList.removeAt(i)
                }
            }

            originFilterList.add(newFilter)
            return originFilterList.toTypedArray()
        }

        // 非长度filter时,将新filter追加到原有filter之后
        val newFilters = arrayOfNulls<InputFilter>(originArray.size + 1)
        // The old filters keep their order, and the new filter goes in the last slot, at index
        // originArray.size.
        for (i in newFilters.indices) {
            newFilters[i] =
                if (i < originArray.size) originArray[i] else newFilter
        }
        // Every slot was filled above, so requireNoNulls does not throw here. It only turns the
        // array into a non-null array.
        return newFilters.requireNoNulls()
    }
}
