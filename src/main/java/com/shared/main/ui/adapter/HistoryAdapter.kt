/*
 * The row adapter for blood-pressure readings: the base adapter asks for a holder per row and
 * binds each reading to it.
 */
package com.shared.main.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.health.tracker.module.record.BloodPressureRecord
import com.mh.gauge.intelligent.R
import module.adapter.core.core.core.BaseListAdapter

/** Blood-pressure readings as rows: time, systolic/diastolic, band. */
class HistoryAdapter : BaseListAdapter<BloodPressureRecord, HistoryAdapter.Holder>() {

    /**
     * Looks up the three text views once, when the row is created, so binding only sets text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tv_item_xueya_time)
        val value: TextView = view.findViewById(R.id.tv_item_xueya_value)
        val type: TextView = view.findViewById(R.id.tv_item_xueya_type)
    }

    override fun onCreateItemHolder(parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_history_xueya, parent, false))

    override fun onBindItem(holder: Holder, item: BloodPressureRecord, position: Int) {
        holder.time.text = item.timeText
        // A 120/80 reading shows as "120/80 mmHg".
        holder.value.text = "${item.ssy}/${item.szy} mmHg"
        holder.type.text = item.band
    }
}
