/*
 * The row adapter for blood-sugar readings: it binds each reading's time, value and band to an
 * item_xuetang_history row.
 */
package core.data.health.record.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mh.gauge.intelligent.R
import com.vellanor.data.model.bean.GlucoseRecord
import module.adapter.core.core.core.BaseListAdapter

/** Blood-sugar history rows: date and time, value, band. */
class HistoryAdapter : BaseListAdapter<GlucoseRecord, HistoryAdapter.Holder>() {

    /**
     * The holder inflates its own row without attaching it, leaving that to the RecyclerView.
     */
    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_xuetang_history, parent, false)
    )

    override fun onCreateItemHolder(parent: ViewGroup): Holder = Holder(parent)

    override fun onBindItem(holder: Holder, item: GlucoseRecord, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_xuetang_time).text = item.timeText
        /**
         * The value prints as Kotlin's Double text, so 5 mmol/L shows as "5.0".
         */
        holder.itemView.findViewById<TextView>(R.id.tv_item_xuetang_xtz).text = item.xtz.toString()
        holder.itemView.findViewById<TextView>(R.id.tv_item_xuetang_type).text = item.band
    }
}
