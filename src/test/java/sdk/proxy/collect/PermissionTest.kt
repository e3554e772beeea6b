package sdk.proxy.collect

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionTest {

    @Test
    fun grantedAndDeniedAnswersBothReachTheGame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Proxyer.instance.context = activity
        GameRecorder.install()
        val camera = arrayOf(Manifest.permission.CAMERA)
        val request = Params().apply { set("permission", Manifest.permission.CAMERA) }

        Proxyer.instance.eventHandler("doRequestPermissions", request)
        // The request code the SDK used here is reused for the second answer below.
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(camera, asked.requestedPermissions)
        // The shadow's permission state is made to match the answer that is about to be given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        Proxyer.instance.onRequestPermissionsResult(asked.requestCode, camera, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val granted = GameRecorder.last("doRequestPermissions")!!
        assertEquals("100", granted.getString("code"))
        // Status "0" is granted.
        assertEquals("0", granted.getJSONArray("obj").getJSONObject(0).getString("status"))

        // The app's state now matches the denial given below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA)
        Proxyer.instance.eventHandler("doRequestPermissions", request)
        Proxyer.instance.onRequestPermissionsResult(asked.requestCode, camera, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Asked before and no rationale to show: denied for good ("2").
        assertEquals("2", GameRecorder.last("doRequestPermissions")!!.getJSONArray("obj").getJSONObject(0).getString("status"))

        // After that denial, a plain check also reports "2".
        Proxyer.instance.eventHandler("doHasSelfPermissions", request)
        assertEquals("2", GameRecorder.last("doHasSelfPermissions")!!.getJSONObject("obj").getString("status"))
    }

    @After
    fun takeOutRecorder() = GameRecorder.uninstall()
}
