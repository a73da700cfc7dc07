/*
 * Binds a list of tag strings into item_tag rows, with one row layout switched between the add
 * entry and a tag chip. Each holder gets one shared click listener on its add and delete views, so
 * the caller tells the two apart by the view it receives. The whole-row click set by
 * BaseListAdapter still applies as well.
 */
package module.feature.core.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mh.gauge.intelligent.R
import module.adapter.core.core.core.BaseListAdapter

/**
 * Tags as chips. The placeholder entry "add" shows the add view tv_add; each other tag shows its text and the
 * delete view tv_del. A tap on tv_add or tv_del reports that view and the position to onItemClickListener.
 */
class TagAdapter(val activity: Activity, val mode: Int) : BaseListAdapter<String, TagAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tag: TextView = view.findViewById(R.id.tv_tag)
        val add: View = view.findViewById(R.id.tv_add)
        val del: View = view.findViewById(R.id.tv_del)
    }

    override fun onCreateItemHolder(parent: ViewGroup): Holder {
        val holder = Holder(LayoutInflater.from(activity).inflate(R.layout.item_tag, parent, false))
        // The listener is made once per holder at creation, not on every bind, and reads
        // bindingAdapterPosition when tapped, so a recycled holder still reports its current row.
        val click = View.OnClickListener { view ->
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClickListener?.invoke(this, view, position)
        }
        holder.add.setOnClickListener(click)
        holder.del.setOnClickListener(click)
        return holder
    }

    override fun onBindItem(holder: Holder, item: String, position: Int) {
        val isAdd = item == "add"
        holder.add.visibility = if (isAdd) View.VISIBLE else View.GONE
        holder.tag.visibility = if (isAdd) View.GONE else View.VISIBLE
        holder.del.visibility = if (isAdd) View.GONE else View.VISIBLE
        // The text is set even for the add entry, where tv_tag is hidden, so a holder later
        // rebound to a real tag is always overwritten.
        holder.tag.text = item
    }
}
