package sdk.proxy.share

import android.widget.GridView
import android.widget.TextView
import com.dratetor.router.launcher.Proxyer
import com.dratetor.router.utils.Params
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import sdk.proxy.component.ui.ShareDialog
import com.brivadex.share.R

@RunWith(RobolectricTestRunner::class)
class DoShareDialogTest {

    @Test
    fun doShareShowsTheDialogWithTheShareItemsInTheBuild() {
        startHost()

        // An empty url and shareType "2" give the two-item grid checked below.
        Proxyer.instance.eventHandler("doShare", Params().apply {
            set("title", "Join me")
            set("msg", "Come and play")
            set("url", "")
            set("shareType", "2")
            set("imgUrl", picture().absolutePath)
        })
        // The dialog is shown from queued main-looper work; idleUntil polls for up to 10 seconds.
        idleUntil { ShadowDialog.getLatestDialog() is ShareDialog }

        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)
        val grid = dialog.findViewById<GridView>(R.id.grid_view)
        assertEquals(2, grid.adapter.count)
        assertEquals(2, grid.numColumns)
        // getView with a null convertView builds a fresh row for each position, so the labels can
        // be read without laying the grid out.
        val names = (0 until grid.adapter.count).map {
            grid.adapter.getView(it, null, grid).findViewById<TextView>(R.id.textView).text.toString()
        }
        assertEquals(listOf("微信", "朋友圈"), names)
    }

    @After
    fun takeOutRecorder() = stopHost()
}
