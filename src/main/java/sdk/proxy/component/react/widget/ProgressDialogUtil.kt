/*
 * Shows and hides one shared progress dialog for React Native callers and settles the caller's
 * Promise when done. A lazily created singleton keeps the current Dialog in mProgressDialog. Both
 * methods launch their work on the main dispatcher through GlobalScope, so they return at once and
 * the dialog is touched only on the UI thread. The promise is resolved with an empty string in
 * both methods.
 */
package sdk.proxy.component.react.widget

import android.app.Dialog
import android.content.Context

import com.facebook.react.bridge.Promise
import com.twitter.sdk.utils.DialogUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ProgressDialogUtil private constructor() {

    companion object {
        // 单例
        private var instance: ProgressDialogUtil? = null

        // 设置单例（私有）
        private fun setInstance(singleton: ProgressDialogUtil) {
            Companion.instance = singleton
        }

        // 获取单例
        @Synchronized
        fun getInstance(): ProgressDialogUtil {
            if (instance == null) {
                instance = ProgressDialogUtil()
            }
            return instance as ProgressDialogUtil
        }
    }

    private var mProgressDialog: Dialog? = null

    fun showProgressDialog(context: Context?, promise: Promise) {
        GlobalScope.launch(Dispatchers.Main) {
            // A new dialog is created only when none is stored or the stored one is not showing,
            // so repeated show calls do not stack dialogs.
            if (mProgressDialog != null) {
                if (mProgressDialog?.isShowing == false) {
                    mProgressDialog = DialogUtil.createTransparentProgressDialog(context, "")
                    mProgressDialog?.show()
                }
            } else {
                mProgressDialog = DialogUtil.createTransparentProgressDialog(context, "")
                mProgressDialog?.show()
            }
            promise.resolve("")
            this.cancel()
        }
    }

    fun dismissProgressDialog(promise: Promise) {
        GlobalScope.launch(Dispatchers.Main) {
            // The dismissed dialog stays stored. The next show replaces it because isShowing is
            // then false.
            mProgressDialog?.dismiss()
            DialogUtil.dismissProgressDialog()
            promise.resolve("")
            this.cancel()
        }
    }
}
