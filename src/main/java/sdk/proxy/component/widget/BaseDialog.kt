/*
 * Shows a fixed-layout confirmation dialog that the user cannot dismiss, and sizes its window each
 * time it is shown. Builder collects texts, listeners and an optional custom view. create() then
 * inflates the layout, hides the parts left unset and wires the button clicks. show() sets the
 * window width from the screen width before displaying. The width depends on orientation and is
 * capped at SIZE_MAX pixels on large screens, while the height always wraps the content.
 */
package sdk.proxy.component.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import bjm.ycsdk.rn.R

/**
 * Upper bound in pixels for the dialog width, applied only on large-screen devices by checkMax.
 */
private const val SIZE_MAX = 850
class BaseDialog(mContext: Context) : Dialog(mContext, R.style.rn_yc_basestyle_Dialog) {
    private val landscapeWidthPercentNormal = 0.5f //横屏50%
    private val landscapeHeightPercentNormal = 0.4f //横屏40%
    private val portraitWidthPercentNormal = 0.8f //竖屏80%
    private val portraitHeightPercentNormal = 0.3f //竖屏30%

    /**
     * Reads the current display metrics and sets the window width as a fraction of the screen
     * width. The fraction is 0.5 when the configuration reports landscape and 0.8 otherwise, so a
     * 1920-pixel landscape screen gives 960 and a 1080-pixel portrait screen gives 864. The height
     * wraps the content and the window is centred.
     */
    private fun fitScreen() {
        val windowM = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowM.defaultDisplay.getMetrics(dm)
        val dialogWindow = window
        // Without a window there is nothing to size, so the attributes are left unchanged.
        if (dialogWindow != null) {
            val lp = dialogWindow.attributes
            val isPortrait = isScreenOriatationPortrait(context)
            lp.width = (dm.widthPixels * if (isPortrait) landscapeWidthPercentNormal else portraitWidthPercentNormal).toInt()
            // On a tablet the 960 and 864 from the example above both become 850; on smaller
            // screens they are kept.
            lp.width = checkMax(lp.width)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
            dialogWindow.setGravity(Gravity.CENTER)
        }
    }

    /**
     * Returns size unchanged unless the screen layout is large or xlarge, in which case it is
     * clamped to SIZE_MAX.
     */
    private fun checkMax(size: Int): Int {
        val windowM = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        windowM.defaultDisplay.getMetrics(dm)
        return if (isTablet()) {
            Math.min(size, SIZE_MAX)
        } else {
            size
        }
    }

    private fun isTablet(): Boolean {
        // SCREENLAYOUT_SIZE_MASK isolates the size bits; both LARGE and XLARGE compare as at least
        // LARGE, so either counts as a tablet.
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 重写以适配屏幕
     */
    override fun show() {
        // Sizing runs before super.show(), so the window attributes are recomputed each time the
        // dialog appears and use the orientation current at that moment.
        fitScreen()
        super.show()
    }

    // true when the screen is in landscape orientation
    private fun isScreenOriatationPortrait(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Holds the dialog's content in fields that create() reads. Setters return the same builder so
     * calls can be chained, and a later call to the same setter replaces the earlier value.
     */
    class Builder(private val context: Context) {

        private var title: String? = null
        private var message: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var contentView: View? = null

        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        /**
         * Resource overloads resolve the text immediately through the builder's context and store
         * the resulting string.
         */
        fun setMessage(message: Int): Builder {
            this.message = context.getText(message) as String
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContentView(v: View): Builder {
            this.contentView = v
            return this
        }

        /**
         * Passing a null listener keeps the button visible but leaves it without a click handler.
         */
        fun setPositiveButton(positiveButtonText: Int,
                              listener: DialogInterface.OnClickListener?): Builder {
            this.positiveButtonText = context.getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            positiveButtonText: String,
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
            negativeButtonText: String,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeButtonClickListener = listener
            return this
        }

        /**
         * Builds a new BaseDialog on each call from the stored values; nothing is reset, so one
         * builder can produce several dialogs with the same content.
         */
        fun create(): BaseDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = BaseDialog(context)
            val layout = inflater.inflate(R.layout.rn_yc_dialog_exit_game, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            // The title view is removed from the layout when the title is null or empty.
            if (title == null || title?.isEmpty() == true) {
                layout.findViewById<View>(R.id.tv_no_back_title).visibility = View.GONE
            } else {
                (layout.findViewById<View>(R.id.tv_no_back_title) as TextView).text = title
            }

            // Only null hides the positive button and its divider; an empty string leaves the
            // button shown with no text.
            if (null != positiveButtonText) {
                val btn = layout.findViewById<View>(R.id.btn_no_back_positiveButton) as Button
                btn.text = positiveButtonText
                // The click passes the dialog and BUTTON_POSITIVE to the listener but does not
                // dismiss the dialog; closing is left to the listener.
                positiveButtonClickListener?.let { listener ->
                    btn.setOnClickListener {
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    }
                }
            } else {
                layout.findViewById<View>(R.id.btn_no_back_positiveButton).visibility = View.GONE
                layout.findViewById<View>(R.id.view_divide_ngandpt).visibility = View.GONE
            }

            // The negative button is hidden when its text is null or empty.
            if (negativeButtonText == null || negativeButtonText?.isEmpty() == true) {
                layout.findViewById<View>(R.id.btn_no_back_negativeButton).visibility = View.GONE
            } else {
                val btn = layout.findViewById<View>(R.id.btn_no_back_negativeButton) as Button

                btn.text = negativeButtonText
                negativeButtonClickListener?.let { listener ->
                    btn.setOnClickListener {
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                    }
                }
            }
            // A non-empty message takes priority. The custom content view is used only when no
            // message is set, and it replaces every child of the content container.
            if (message == null || message!!.isEmpty()) {
                if (contentView != null) {
                    val contentLayout = layout.findViewById<View>(R.id.ll_no_back_content) as ViewGroup
                    contentLayout.removeAllViews()
                    contentLayout.addView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
            } else {
                (layout.findViewById<View>(R.id.tv_no_back_message) as TextView).apply {
                    text = message
                    gravity = Gravity.CENTER
                }
            }
            dialog.setContentView(layout)
            // Together with the key listener, which consumes every key event including Back, this
            // means the dialog can be closed only from code, such as a button listener calling
            // dismiss().
            dialog.setCancelable(false)
            dialog.setOnKeyListener { _, _, _ -> true }
            return dialog
        }
    }
}
