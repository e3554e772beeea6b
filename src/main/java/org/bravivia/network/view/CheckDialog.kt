/*
 * Builds a full-screen network-diagnosis popup and a second popup that shows the collected report.
 * Every view, layout, drawable and string is looked up by name at runtime. The `dialog` getter
 * inflates the layout and wires the start button. Its first press starts a check through the
 * listener; once a run has failed, later presses send the user's text instead. Results come back
 * through `iNetWorkCallback`, which updates the shared `checkOver`/`checkOverText` state, enables
 * the button and, at `end`, shows the outcome and rebuilds `baseInfo`. The lateinit views are
 * bound only inside `dialog`, so it must be read before any callback or `updateResult` runs.
 */
package org.bravivia.network.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Movie
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger

import org.bravivia.network.INetWorkCallback
import org.bravivia.network.NetworkTools
import org.bravivia.network.TaskType
import org.bravivia.network.isNetworkConnected

/**
 * Each read of `dialog` inflates a new window and rebinds the lateinit fields, so callbacks and
 * `updateResult` only affect the window built most recently.
 */
class CheckDialog(
    val activity: Activity,
    private val iPopupWindowClickListener: IPopupWindowClickListener
) {

    /**
     * Read once, at construction. It prefixes every string name in `getString` and selects the
     * "cn" and "jp" text variants.
     */
    private val language = NetworkTools.INSTANCE.language
    private lateinit var btnStart: Button

    private lateinit var checkOverState: TextView
    private lateinit var checkResultTitle: TextView
    /**
     * Set to the "network_ok" text whenever `dialog` is built, and replaced with "network_failed"
     * by `adText`. `checkComplete` compares it with "network_ok" to choose between the success and
     * failure layouts.
     */
    private var checkOver: String = ""
    /**
     * Used as a drawable name by `checkComplete`, so it picks the result image: "success" unless
     * `adText` switched it to "failed".
     */
    private var checkOverText: String = "success"
    private lateinit var errLay: View
    private lateinit var checkOverImg: ImageView
    private lateinit var deviceMsg: TextView
    private lateinit var deviceInfoTxt: TextView
    private lateinit var btnCheckMsgResult: Button

    private lateinit var gifView: GifView
    /**
     * Cleared and refilled only in `end`. `resultMsgDialog` copies whatever it holds at the moment
     * that window is built.
     */
    val baseInfo = StringBuilder()

    private lateinit var checkResult: TextView

    /**
     * A getter, not a cached value: every access inflates and wires a fresh window, so callers
     * should keep the returned instance.
     */
    val dialog: PopupWindow get() {
        val layout =
            activity.layoutInflater.inflate(getLayoutId("check_network_layout"), null) as LinearLayout

        val window = PopupWindow(activity)
        window.contentView = layout

        val bitmap: Bitmap? = null
        // Wraps a null bitmap, giving the window a non-null background drawable that has no image.
        val bitmapDrawable = BitmapDrawable(activity.resources, bitmap)
        window.setBackgroundDrawable(bitmapDrawable)
        window.isFocusable = true
        // A value of -1 equals MATCH_PARENT, so the popup covers the whole parent. Disabling
        // clipping lets it extend past the normal screen bounds.
        window.width = -1
        window.height = -1
        window.isClippingEnabled = false

        val network_check = layout.findViewById<TextView>(getViewId("network_check"))
        network_check.text = getString("network_title")
        val check_index = layout.findViewById<TextView>(getViewId("check_index"))
        check_index.text = getString("check_index")
        checkResult = layout.findViewById<TextView>(getViewId("txt_result"))
        checkResult.text = getString("txt_result_b")
        deviceInfoTxt = layout.findViewById<TextView>(getViewId("device_info"))
        val decs1 = layout.findViewById<TextView>(getViewId("desc_1"))
        decs1.text = getString("desc_1")
        checkResultTitle = layout.findViewById<TextView>(getViewId("check_result_title"))

        // This success text is the baseline. It stays unless a task callback reports false.
        checkOver = getString("network_ok")
        checkOverState = layout.findViewById<TextView>(getViewId("check_result_msg"))
        checkOverState.text = ""
        errLay = layout.findViewById<View>(getViewId("error_lay"))
        errLay.visibility = View.GONE
        val txtInput = layout.findViewById<TextView>(getViewId("txt_input"))
        // The "cn" language combined with the "mys_googleplay" channel gets its own hint string;
        // every other case uses the generic one.
        txtInput.hint =
            if (language == "cn" && NetworkTools.INSTANCE.gameInfo.channelId == "mys_googleplay") {
                getString("ed_text_hint_mys")
            } else {
                getString("ed_text_hint")
            }

        checkOverImg = layout.findViewById<ImageView>(getViewId("check_result_img"))
        deviceMsg = layout.findViewById<TextView>(getViewId("device_msg"))
        layout.findViewById<TextView>(getViewId("txt_mail_title")).text = getString("mail")
        gifView = layout.findViewById<GifView>(getViewId("gif_play1"))

        // Plays the pre-check animation, decoded from a raw resource, until the start button is
        // pressed.
        val inputStream = activity.resources.openRawResource(getDrawableId("a_before"))
        var movie = Movie.decodeStream(inputStream)
        gifView.setMovie(movie)
        val screenTool = ToolHelper.screenTool()
        // Shrinks the animation only when `screenOrientation()` returns true. A null screen tool
        // leaves it at full scale.
        if (screenTool?.screenOrientation() == true) {
            gifView.scaleX = 0.8f
            gifView.scaleY = 0.8f
        }

        layout.findViewById<TextView>(getViewId("update_desc")).text =
            if (language == "cn" && NetworkTools.INSTANCE.gameInfo.channelId == "mys_googleplay") {
                getString("update_desc_mys")
            } else if (language == "jp") {
                // For "jp", the customer-service email is wrapped in full-width brackets and
                // inserted into the format string.
                String.format(
                    getString("update_desc"),
                    "＜" + NetworkTools.INSTANCE.customerServiceEmail + "＞"
                )
            } else {
                getString("update_desc")
            }


        val btnClose = layout.findViewById<ImageView>(getViewId("btn_close"))
        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                window.dismiss()
            }
        })

        val btnCheckMsg = layout.findViewById<Button>(getViewId("btn_check_msg_result"))
        btnCheckMsg.text = getString("btn_check_msg_result")
        // Stays hidden until `checkComplete` takes the failure path.
        btnCheckMsg.visibility = View.GONE
        btnCheckMsgResult = btnCheckMsg
        // Inside this lambda `this` is the enclosing CheckDialog, so the listener receives the
        // dialog itself.
        btnCheckMsg.setOnClickListener {
            iPopupWindowClickListener.showInfo(this)
        }

        val btnStartTask = layout.findViewById<Button>(getViewId("btn_start"))
        btnStartTask.text = getString("btn_start")
        // Starts disabled with the inactive shape. Only the `device` callback, `checkComplete` or
        // a failed `updateResult` enables it.
        btnStartTask.isEnabled = false
        btnStartTask.setBackgroundResource(getDrawableId("btn_shape1"))
        btnStart = btnStartTask
        btnStartTask.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!checkNetwork()) {
                    return
                }
                // The button's label selects the mode. While it still reads "btn_start", a press
                // starts the check. After `checkComplete` relabels it "update_error", a press
                // submits the typed report.
                if (getString("btn_start") == btnStart.text) {
                    btnStart.isEnabled = false
                    btnStart.setBackgroundResource(getDrawableId("btn_shape1"))
                    btnStart.visibility = View.GONE
                    checkResult.text = getString("txt_result_p")
                    decs1.visibility = View.GONE

                    // Switches to the in-progress animation before the listener is asked to start,
                    // so the UI changes even if the check reports back immediately.
                    val inputStream = activity.resources.openRawResource(getDrawableId("a_21"))
                    val movie = Movie.decodeStream(inputStream)
                    gifView.setMovie(movie)

                    iPopupWindowClickListener.startCheck(this@CheckDialog)

                } else {
                    val input = txtInput.text.toString()
                    // Input shorter than 5 characters is refused: "abcd" has length 4, so it shows
                    // the "ed_text_error" toast and leaves the button enabled.
                    if (input.isEmpty() || input.length < 5) {
                        ToolHelper.appTool()?.toast(getString("ed_text_error"))
                        return
                    }

                    // Disabled so the report cannot be sent twice. `updateResult(false)`
                    // re-enables it.
                    btnStart.isEnabled = false
                    btnStart.setBackgroundResource(getDrawableId("btn_shape1"))
                    iPopupWindowClickListener.reportInfo(this@CheckDialog, txtInput.text.toString())
                }
            }

        })


        return window

    }

    /**
     * On success the button stays disabled, so a report goes out at most once. On failure it is
     * re-enabled with the active shape so the user can retry.
     */
    fun updateResult(success: Boolean) {
        if (!success) {
            ToolHelper.appTool()?.toast(getString("update_failed"))
            btnStart.isEnabled = true
            btnStart.setBackgroundResource(getDrawableId("btn_shape"))
            return
        }
        ToolHelper.appTool()?.toast(getString("update_success"))
    }

    /**
     * Also rebuilt on every access. It shows a snapshot of `baseInfo`, so it is empty until `end`
     * has run.
     */
    val resultMsgDialog: PopupWindow get() {
        val resultMsgWindow = PopupWindow(activity)
        val layout = activity.layoutInflater.inflate(
            getLayoutId("check_result_msg_layout"),
            null
        ) as LinearLayout
        resultMsgWindow.contentView = layout
        resultMsgWindow.isFocusable = true
        val bitmap: Bitmap? = null
        val bitmapDrawable = BitmapDrawable(activity.resources, bitmap)
        resultMsgWindow.setBackgroundDrawable(bitmapDrawable)
        resultMsgWindow.width = -1
        resultMsgWindow.height = -1
        resultMsgWindow.isClippingEnabled = false

        val txtChcekResult = layout.findViewById<TextView>(getViewId("check_result_dialog_txt"))
        txtChcekResult.text = baseInfo.toString()
        layout.findViewById<TextView>(getViewId("result_txt_title")).text =
            getString("look_result_title")

        val btnCancel = layout.findViewById<Button>(getViewId("result_btn_cancel"))
        btnCancel.text = getString("btn_cancel")

        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                resultMsgWindow.dismiss()
            }

        })
        return resultMsgWindow
    }

    /**
     * The ping, dns, socket and httpHttps results all go through `adText`. `device` passes null,
     * so the device step never marks the run as failed, whatever its `state`.
     */
    val iNetWorkCallback = object : INetWorkCallback {
        override fun ping(state: Boolean) {
            Debugger.info("ping result:" + state, "CheckNetWork")
            adText(state)
        }

        override fun dns(state: Boolean) {
            Debugger.info("dns result:" + state, "CheckNetWork")
            adText(state)
        }

        override fun device(state: Boolean) {
            Debugger.info("device result:" + state, "CheckNetWork")
            // Missing device info is shown as an empty string rather than "null".
            val deviceInfo = NetworkTools.INSTANCE.infos[TaskType.DEVICE] ?: ""
            adText(null)
            deviceMsg.text = deviceInfo
            deviceInfoTxt.text = NetworkTools.INSTANCE.homeDeviceInfo
            // The start button becomes usable only after the device details are on screen.
            btnStart.isEnabled = true
            btnStart.setBackgroundResource(getDrawableId("btn_shape"))
        }

        override fun socket(state: Boolean) {
            Debugger.info("socket result:" + state, "CheckNetWork")
            adText(state)
        }

        override fun httpHttps(state: Boolean) {
            Debugger.info("http result:" + state, "CheckNetWork")
            adText(state)
        }

        override fun end() {
            // Runs `checkComplete` before `baseInfo` is rebuilt. A result window built from inside
            // `checkComplete` would therefore show the previous report.
            checkComplete()

            baseInfo.apply {
                clear()
                // Each entry in `infos` is interpolated directly, so a task with no entry appears
                // as the text "null" in the report.
                append("产品Id:${NetworkTools.INSTANCE.gameInfo.projectId}\n")
                    .append("产品Name:${NetworkTools.INSTANCE.gameInfo.projectName}\n")
                    .append("产品Version:${ToolHelper.appTool()?.appVersionName}\n")
                    .append("渠道Id:${NetworkTools.INSTANCE.gameInfo.channelId}\n")
                    .append("渠道Version:${NetworkTools.INSTANCE.gameInfo.channelVersion}\n")
                    .append("帐号Id:${NetworkTools.INSTANCE.gameInfo.uid}\n")
                    .append("服务器Id:${NetworkTools.INSTANCE.gameInfo.serverId}\n")
                    .append("${NetworkTools.INSTANCE.infos[TaskType.DEVICE]}\n")
                    .append("\n====HTTP/HTTPS====\n")
                    .append("${NetworkTools.INSTANCE.infos[TaskType.HTTP_HTTPS]}\n")
                    .append("\n====DNS====\n")
                    .append("${NetworkTools.INSTANCE.infos[TaskType.DNS]}\n")
                    .append("====Socket====\n")
                    .append("${NetworkTools.INSTANCE.infos[TaskType.SOCKET]}\n")
            }

            Debugger.info(baseInfo.toString(), "CheckNetWork")

        }

        // Shows the message and disables the start button. Only `device`, `checkComplete` or a
        // failed `updateResult` turn it back on.
        override fun error(msg: String) {
            checkOverState.text = msg
            checkOverState.visibility = View.VISIBLE
            btnStart.isEnabled = false
            btnStart.setBackgroundResource(getDrawableId("btn_shape1"))
        }
    }

    /**
     * Only an explicit false changes anything, and nothing here sets the state back to success.
     * One failing task, for example dns=false with every other result true, therefore marks the
     * whole run as failed.
     */
    private fun adText(state: Boolean?) {
        if (state == false) {
            checkOver = getString("network_failed")
            checkOverText = "failed"
        }
    }

    private fun checkComplete() {
        checkResult.text = getString("txt_result_e")
        // The same color is used for the success text below.
        checkResult.setTextColor(-0xff0100)
        val inputStream = activity.resources.openRawResource(getDrawableId("a_comp"))
        var movie = Movie.decodeStream(inputStream)
        gifView.setMovie(movie)

        checkOverState.visibility = View.VISIBLE
        checkOverState.text = checkOver
        // The drawable named by `checkOverText` is either "success" or "failed".
        checkOverImg.setImageResource(getDrawableId(checkOverText))
        // The success path returns early, so the error layout, the result button and the relabeled
        // start button stay hidden.
        if (getString("network_ok").equals(checkOver)) {
            checkOverState.setTextColor(-0xff0100)
            checkResultTitle.visibility = View.VISIBLE
            checkResultTitle.text =
                if (language == "cn" && NetworkTools.INSTANCE.gameInfo.channelId == "mys_googleplay") {
                    getString("check_result_title_mys")
                } else if (language == "jp") {
                    // Passes the email as a format argument, so `getString` uses the formatted
                    // resource overload.
                    getString("check_result_title1", "<${NetworkTools.INSTANCE.customerServiceEmail}>")
                } else {
                    getString("check_result_title1")
                }
            return
        }

        // On failure the result button and error layout are revealed. Relabeling the start button
        // moves its next press into report-submission mode.
        btnCheckMsgResult.visibility = View.VISIBLE
        checkOverState.setTextColor(-0x10000)
        errLay.visibility = View.VISIBLE
        btnStart.text = getString("update_error")
        btnStart.isEnabled = true
        btnStart.visibility = View.VISIBLE
        btnStart.setBackgroundResource(getDrawableId("btn_shape"))
    }

    /**
     * Shows a toast and returns false when offline, so the start button's handler does nothing.
     */
    private fun checkNetwork(): Boolean {
        if (isNetworkConnected(activity)) {
            return true
        }
        ToolHelper.appTool()?.toast(getString("no_network_msg"))
        return false
    }

    fun getViewId(name: String): Int {
        // Returns 0 when no reflect tool is available or it returns null. `getLayoutId` and
        // `getDrawableId` follow the same rule.
        return ToolHelper.reflectTool()?.getViewId(name) ?: 0
    }

    fun getLayoutId(name: String): Int {
        return ToolHelper.reflectTool()?.getLayoutId(name) ?: 0
    }

    fun getDrawableId(name: String): Int {
        return ToolHelper.reflectTool()?.getDrawableId(name) ?: 0
    }

    // Looks up the string for the current language, falling back to the "cn_" one.
    fun getString(name: String, vararg args: Any): String {
        // For example, language "jp" with name "btn_start" looks up "jp_btn_start" first and
        // "cn_btn_start" second.
        var stringId = ToolHelper.reflectTool()?.getStringId(language + "_" + name) ?: 0
        if (stringId == 0) {
            stringId = ToolHelper.reflectTool()?.getStringId("cn_" + name) ?: 0
        }
        // When neither key resolves, an empty string is returned instead of throwing.
        if (stringId == 0) {
            return ""
        }
        // Without arguments the raw string is returned, so any format specifiers are left
        // unexpanded.
        if (args.isEmpty()) {
            return activity.resources.getString(stringId)
        }
        return activity.resources.getString(stringId, *args)
    }
}
