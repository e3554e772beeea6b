package sdk.proxy.collect

import com.dratetor.router.extra.gen.component.initQrComponent
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrTest {

    @Test
    fun theQrCodeOfAPictureReachesTheGameAndAnEndedScanFails() {
        // Registers the QR component before its events are sent.
        initQrComponent()
        GameRecorder.install()
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val qr = Pictures.qrCode(dir, "qr.png", "https://example.com/gift?code=42")
        val plain = Pictures.plain(dir, "plain.png", 200, 200)

        // Two paths joined with "|". Results come back in the same order: index 0 is the QR code,
        // index 1 is the plain picture.
        Proxyer.instance.eventHandler("doPhotoScanQR", Params().apply { set("imagePath", "${qr.path}|${plain.path}") })
        val results = GameRecorder.last("doPhotoScanQR")!!.getJSONObject("obj").getJSONArray("scanResult")
        assertEquals("1", results.getJSONObject(0).getString("containQRCode"))
        assertEquals("https://example.com/gift?code=42", results.getJSONObject(0).getString("qrCodeMsg"))
        assertEquals("0", results.getJSONObject(1).getString("containQRCode"))

        // No camera scan takes place, and the game hears a failure under doQRScanImgaeSelect.
        Proxyer.instance.eventHandler("doQRScan", Params().apply { set("isShowImage", "1") })
        assertEquals("101", GameRecorder.last("doQRScanImgaeSelect")!!.getString("code"))
    }

    @After
    fun takeOutRecorder() = GameRecorder.uninstall()
}
