/*
 * Shows a full-width dialog anchored to the bottom, holding a grid of share targets built from the
 * given platform-to-component map, and reports the tapped entry to a registered listener. onCreate
 * inflates the layout, sizes the window, sets the column count and attaches a
 * ShareGridViewAdapter. A click turns the item back into its platform type and looks up its
 * component in the same map. onScreenChange reapplies the window size after the screen changes.
 */
package sdk.proxy.component.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.AdapterView
import android.widget.GridView
import android.widget.LinearLayout
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.brivadex.share.R

class ShareDialog(context: Context, private var data: Map<SharePlatformType, ServiceComponent>) : Dialog(context, R.style.dialogstyle) {

    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog)
        initSize()
        //Set the number of columns for the GridView
        if (data.size < MAX_COLUMN) {
            // With fewer entries than MAX_COLUMN every entry gets its own column in one row, so 4
            // entries give 4 columns; 6 or more entries use 6 columns and wrap into further rows.
            findViewById<GridView>(R.id.grid_view).numColumns = data.size
        } else {
            findViewById<GridView>(R.id.grid_view).numColumns = MAX_COLUMN
        }
        val shareGridViewAdapter = ShareGridViewAdapter(context, data)
        findViewById<GridView>(R.id.grid_view).adapter = shareGridViewAdapter



        findViewById<GridView>(R.id.grid_view)
            .onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val item = shareGridViewAdapter.getItem(i)
            val type = item?.type
            // The listener is called only when the clicked type is a key of the data map and a
            // listener has been set.
            data[type]?.let { serviceComponent ->
                itemClickListener?.onItemClick(type!!, serviceComponent)
            }
        }
    }

    private fun initSize() {
        val window = window
        val wl = window!!.attributes
        //设置dialog宽度为屏幕的宽度
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT
        //设置dialog在布局中的位置
        wl.gravity = Gravity.BOTTOM
        // The changed width and gravity take effect only when the attributes are assigned back to
        // the window.
        window.attributes = wl
    }

    fun onScreenChange() {
        initSize()
    }

    interface ItemClickListener {
        fun onItemClick(
            type: SharePlatformType,
            serviceComponent: ServiceComponent
        )
    }

    companion object {
        private const val MAX_COLUMN = 6
    }
}
