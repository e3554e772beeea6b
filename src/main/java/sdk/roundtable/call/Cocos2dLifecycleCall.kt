/*
 * Translates a lifecycle callback name into the matching Proxyer call, taking its arguments by
 * position from objects. Each known name expects a fixed layout in the array, and the casts fail
 * if the types differ. Any unrecognised name is forwarded to eventHandler with the whole array
 * attached.
 */
package sdk.roundtable.call

import android.content.Intent
import android.content.res.Configuration

import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import com.dratetor.session.Call

class Cocos2dLifecycleCall(private val event: String, private val objects: Array<Any?>) : Call() {

    override fun execute() {
        when (event) {
            "onPause" -> Proxyer.getInstance().onPause()
            "onResume" -> Proxyer.getInstance().onResume()
            "onDestroy" -> Proxyer.getInstance().onDestroy()
            "onStart" -> Proxyer.getInstance().onStart()
            "onStop" -> Proxyer.getInstance().onStop()
            "onRestart" -> Proxyer.getInstance().onRestart()
            "onNewIntent" -> Proxyer.getInstance().onNewIntent(objects[0] as? Intent ?: Intent())
            "onActivityResult" -> Proxyer.getInstance().onActivityResult(
                objects[0] as Int, objects[1] as Int,
                objects[2] as? Intent ?: Intent()
            )

            "onBackPressed" -> Proxyer.getInstance().onBackPressed()

            "onExitGame" -> Proxyer.getInstance().exitGame()

            "onRequestPermissionsResult" -> Proxyer.getInstance().onRequestPermissionsResult(
                objects[0] as Int, objects[1] as Array<String>, objects[2] as IntArray
            )

            "onConfigurationChanged" -> Proxyer.getInstance().onConfigurationChanged(objects[0] as Configuration)

            else -> {
                val params = Params()
                // The array is passed as is under one key, so the receiver must know its layout.
                params["life_event_info"] = objects
                Proxyer.getInstance().eventHandler(event, params)
            }
        }
    }


}
