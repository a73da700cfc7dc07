/*
 * A list picker built on BaseDialog. initView sets the title, fills the list from items with one
 * row per string, and reports the position of the clicked row.
 */
package app.widget.dialog.picker

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView

import com.mh.gauge.intelligent.R

import app.base.dialog.BaseDialog

/** A titled list to pick one item from; picking tells onSelectListener the item's position and closes. */
class SelectDialog(val activity: Activity, val items: List<String>, val title: String) :
    BaseDialog(activity) {

    interface OnSelectListener {
        fun onSelect(position: Int)
    }

    var onSelectListener: OnSelectListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_select
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_select_title).text = title
        val lvSelect = findViewById<ListView>(R.id.lv_select)
        // Each row uses item_select and shows its string as is; an empty list shows no rows.
        lvSelect.adapter = ArrayAdapter(activity, R.layout.item_select, items)
        lvSelect.setOnItemClickListener { _, _, position, _ ->
            onSelectListener?.onSelect(position)
            // The listener runs before the close, while the dialog is still on screen.
            dismiss()
        }
    }
}
