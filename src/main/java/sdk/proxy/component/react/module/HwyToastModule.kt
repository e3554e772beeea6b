/*
 * Shows Android toasts requested from JavaScript. It switches to the main thread through a
 * GlobalScope coroutine and uses the application held by ProxyPool as the context.
 */
package sdk.proxy.component.react.module

import android.widget.Toast
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.pool.ProxyPool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class HwyToastModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "HwyToastModule"
    }

    @ReactMethod
    fun show(message: String, duration: Int) {
        // duration goes straight to Toast.makeText, so JavaScript passes Toast.LENGTH_SHORT (0) or
        // Toast.LENGTH_LONG (1).
        GlobalScope.launch(Dispatchers.Main) {
            Toast.makeText(
                ProxyPool.getInstance().application,
                message,
                duration
            ).show()
            // Cancels the coroutine's own job after show() has already returned, so the toast is
            // still displayed.
            cancel()
        }
    }

    @ReactMethod
    fun showWithGravity(message: String, duration: Int, gravity: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            Toast.makeText(
                ProxyPool.getInstance().application,
                message,
                duration
            ).apply {
                // gravity is an android.view.Gravity value, and both offsets are zero, so the
                // toast sits right at that position.
                setGravity(gravity, 0, 0)
            }.show()
            cancel()
        }
    }
}
