/*
 * Turns a map of share platforms to their components into grid cells that show an icon and a
 * title. Each position indexes the map's key order. ShareItemFactory turns that key into a
 * ShareItem whose resources fill the cell, and ShareDialog calls getItem to map a click back to
 * its platform.
 */
package sdk.proxy.component.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.brivadex.share.R
import sdk.proxy.component.model.ShareItem

class ShareGridViewAdapter(private val context: Context, private val data: Map<SharePlatformType, ServiceComponent>?) : BaseAdapter() {
    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getItem(position: Int): ShareItem? {
        // Copies the keys into an array on each call, so a position follows the map's iteration
        // order, and a new ShareItem is built every time.
        return ShareItemFactory.create(data?.keys?.toTypedArray()?.get(position))
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val viewHolder:ViewHolder
        // A recycled cell keeps its ViewHolder in its tag, so child views are looked up only when
        // a cell is first inflated.
        if (convertView== null) {
            convertView  = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false)
            viewHolder = ViewHolder()
            viewHolder.imageView = convertView.findViewById<View>(R.id.imageView) as ImageView
            viewHolder.textView = convertView.findViewById<View>(R.id.textView) as TextView
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
        }
        // Both bindings build the item again from the same key, so icon and title always come from
        // the same platform.
        getItem(position)?.let {
            viewHolder.imageView!!.setImageResource(it.iconRes)
        }
        getItem(position)?.let {
            viewHolder.textView?.setText(it.titleRes)
        }
        return convertView!!
    }

    internal class ViewHolder {
        var imageView: ImageView? = null
        var textView: TextView? = null
    }
}
