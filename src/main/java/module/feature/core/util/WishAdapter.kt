/*
 * Fills item_wish rows from WishBean objects; the data list, the empty view and row clicks all
 * come from BaseListAdapter.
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

/** The wish list rows: content, date written and whether (and when) the wish came true. */
class WishAdapter(val activity: Activity) : BaseListAdapter<WishBean, WishAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.tv_wish_content)
        val date: TextView = view.findViewById(R.id.tv_wish_date)
        val complete: TextView = view.findViewById(R.id.tv_wish_complete)
    }

    override fun onCreateItemHolder(parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_wish, parent, false))

    override fun onBindItem(holder: Holder, item: WishBean, position: Int) {
        holder.content.text = item.content
        holder.date.text = item.date
        // A completed wish shows the three completion fields joined by dashes without padding, so
        // month 3 and day 7 appear as 3-7, not 03-07; an open wish shows the open text whatever
        // its date fields hold.
        holder.complete.text = if (item.isCompleted) {
            "已实现 " + item.completeYear + "-" + item.completeMonth + "-" + item.completeDay
        } else "未实现"
    }
}
