/*
 * Builds and shows a fixed-layout confirmation dialog that the back key and an outside touch
 * cannot dismiss. The Builder collects a title, a message or a custom view, and up to two button
 * texts with their listeners. create() then inflates the yc_dialog_exit_game layout, fills or
 * hides its views, and returns a BaseDialog. Each call to show() first resizes the window from the
 * current display size and orientation, so the size is worked out again on every show rather than
 * once at creation.
 */
package com.GF.framework

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import bjm.brivadex.R

/**
 * The theme is fixed in the constructor, so every instance uses yc_basestyle_Dialog and callers
 * cannot pass another style.
 */
class BaseDialog constructor(context: Context) : Dialog(context, R.style.yc_basestyle_Dialog) {
    // set ratio 横屏的时候按这个比例计算横屏宽高
    private val landscapeWidthPercentNormal = 0.5f
    private val landscapeHeightPercentNormal = 0.4f
    // 竖屏的时候按这个比例计算竖屏宽高
    private val portraitWidthPercentNormal = 0.8f
    private val portraitHeightPercentNormal = 0.3f
    /**
     * Upper bound in pixels that checkMax applies, but only on screens whose size class is large
     * or bigger.
     */
    private val SIZE_MAX = 850

    /**
     * Sets the window width to a fraction of the display width: 0.5 in landscape, otherwise 0.8.
     * For a portrait phone 1080 pixels wide that gives 864. On a tablet 2560 pixels wide in
     * landscape, 1280 is cut to 850 by checkMax. A height is computed the same way but is then
     * replaced by WRAP_CONTENT, so only the width ratio has any effect.
     */
    private fun fitScreen() {
        val windowManager = this.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        val w = window
        val lp = w?.attributes
        val isLandscape = isScreenOriatationPortrait(context)
        lp?.width = (outMetrics.widthPixels * if (isLandscape) landscapeWidthPercentNormal else portraitWidthPercentNormal).toInt()
        lp?.height = (outMetrics.heightPixels * if (isLandscape) landscapeHeightPercentNormal else portraitHeightPercentNormal).toInt()
        lp?.width = checkMax(lp?.width)
        lp?.height = checkMax(lp?.height)
        //set height 永远自适应
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The changed attributes only take effect once they are written back to the window. If the
        // window is null, the safe calls skip every step.
        w?.attributes = lp
        w?.setGravity(Gravity.CENTER)
    }

    /**
     * Returns true only when the configuration reports landscape, and fitScreen treats true as the
     * landscape case when picking ratios.
     */
    fun isScreenOriatationPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Returns the length unchanged on non-tablet screens and min(length, 850) on tablets; a null
     * length becomes 0 in both cases.
     */
    private fun checkMax(length: Int?): Int {
        // check display metrics
        val windowManager = this.context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)

        if (!isTablet(context))
            return length ?: 0
        return if (length ?: 0 > SIZE_MAX) SIZE_MAX else length ?: 0
    }

    /**
     * Masks screenLayout down to its size bits before comparing against SCREENLAYOUT_SIZE_LARGE,
     * so both large and xlarge screens count as tablets.
     */
    private fun isTablet(context: Context): Boolean {
        return context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Resizing happens before delegating, so each show, including one after a rotation, uses the
     * orientation and display size current at that moment.
     */
    override fun show() {
        fitScreen()
        super.show()
    }

    /**
     * Holds the chosen texts, listeners and view until create() is called. Each setter returns the
     * same Builder for chaining, and a later call to the same setter overwrites the earlier value.
     */
    class Builder(private val context: Context) {
        private var message: String? = null
        private var title: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var contentView: View? = null

        private var positiveButtonClickListener: android.content.DialogInterface.OnClickListener? =
            null
        private var negativeButtonClickListener: android.content.DialogInterface.OnClickListener? =
            null

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        /**
         * The resource-id overloads cast getText's CharSequence to String, so they only work for
         * resources that come back as a plain String; styled text comes back as another
         * CharSequence type and the cast throws ClassCastException.
         */
        fun setMessage(message: Int): Builder {
            this.message = context.getText(message) as String
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setContentView(v: View?): Builder {
            this.contentView = v
            return this
        }

        fun setPositiveButton(
            positiveButtonText: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.positiveButtonText = context.getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            positiveButtonText: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.negativeButtonText = context.getText(negativeButtonText) as String
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            negativeButtonText: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeButtonClickListener = listener
            return this
        }


        /**
         * Inflates a fresh layout on every call, so one Builder can produce several independent
         * dialogs. The button listeners capture the dialog built here, which is why onClick
         * receives that dialog as its DialogInterface.
         */
        fun create(): BaseDialog {
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // instantiate the dialog with the custom Theme
            val dialog = BaseDialog(context)
            val layout = inflater.inflate(R.layout.yc_dialog_exit_game, null)
            dialog.addContentView(
                layout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )

            // 设置要显示的内容标题
            if (!TextUtils.isEmpty(title)) {
                (layout.findViewById<View>(R.id.tv_no_back_title) as TextView).text = title
            } else {
                // TextUtils.isEmpty hides the title for both null and empty text, whereas the
                // buttons below are hidden only when their text is null.
                layout.findViewById<View>(R.id.tv_no_back_title).visibility = View.GONE
            }// set the dialog title

            // 设置确认按钮
            if (positiveButtonText != null) {
                (layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button)
                    .text = positiveButtonText
                (layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button)
                    .setOnClickListener {
                        // A click only forwards BUTTON_POSITIVE to the listener and does not
                        // dismiss the dialog; with a null listener the click does nothing. Because
                        // the dialog is not cancelable, closing it is left to the listener.
                        positiveButtonClickListener?.onClick(
                            dialog,
                            DialogInterface.BUTTON_POSITIVE
                        )
                    }
            } else {
                // 不显示确认按钮及分隔线
                layout.findViewById<View>(R.id.btn_no_back_positiveButton).visibility =
                    View.GONE
                // The divider is hidden only together with the positive button; when only the
                // negative button is missing, the divider stays visible.
                layout.findViewById<View>(R.id.view_divide_ngandpt).visibility = View.GONE
            }

            // set the negative button
            if (negativeButtonText != null) {
                (layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button)
                    .text = negativeButtonText
                (layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button)
                    .setOnClickListener {
                        // Follows the same rule as the positive button: no automatic dismissal,
                        // and the listener receives BUTTON_NEGATIVE.
                        negativeButtonClickListener?.onClick(
                            dialog,
                            DialogInterface.BUTTON_NEGATIVE
                        )
                    }
            } else {
                layout.findViewById<View>(R.id.btn_no_back_negativeButton).visibility = View.GONE
            }
            // set the content message
            if (message != null) {
                (layout.findViewById<View>(R.id.tv_no_back_message) as TextView)
                    .text = message
                (layout.findViewById<View>(R.id.tv_no_back_message) as TextView).gravity =
                    Gravity.CENTER
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                (layout.findViewById<View>(R.id.ll_no_back_content) as LinearLayout)
                    .removeAllViews()
                (layout.findViewById<View>(R.id.ll_no_back_content) as LinearLayout)
                    .addView(
                        contentView, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
            }
            // By this point a set message has taken precedence over contentView, and the custom
            // view has replaced the children of ll_no_back_content only when the message is null.
            // When neither is set, the inflated content stays as it was.
            dialog.setContentView(layout)
            // 点击返回按钮和点击背景不收回dialog
            dialog.setCancelable(false)
            // Returning true marks every key event as handled, so the back key and all other keys
            // are swallowed while the dialog has focus.
            dialog.setOnKeyListener { _, _, _ -> true }
            return dialog
        }

    }
}
