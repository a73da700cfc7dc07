/*
 * The detail screen of one blood-sugar reading. handleItemClick stores the reading and a listener
 * in static fields and starts the activity. initView reads them back, fills the views and wires a
 * delete that asks through a DeleteTipDialog, then rewrites the cache without that day.
 */
package com.vellanor.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.midator.base.BaseActivity
import com.mh.gauge.intelligent.R
import com.vellanor.data.model.bean.GlucoseRecord
import app.dialog.prompt.glucose.data.RecordCache
import app.dialog.prompt.glucose.dialog.DeleteTipDialog
import app.ui.main.fragment.listener.RecordStatusListener
import app.util.view.setOnClick

/** One blood-sugar reading; delete removes every reading of its day and tells the listener. */
class RecordDetailActivity : BaseActivity() {

    companion object {
        // The reading and its listener travel in static fields, as HistoryActivity's listener does.
        @JvmField
        var record: GlucoseRecord? = null
        @JvmField
        var listener: RecordStatusListener? = null

        fun handleItemClick(context: Context, record: GlucoseRecord, listener: RecordStatusListener?) {
            this.record = record
            this.listener = listener
            // The fields are set before the start, because the activity gets no extras.
            context.startActivity(Intent(context, RecordDetailActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_xuetang_detail

    override fun initView(savedInstanceState: Bundle?) {
        // Throws if the screen opens without handleItemClick having set record.
        val item = record!!
        findViewById<TextView>(R.id.tv_detail_xuetang_time).text = item.timeText
        findViewById<TextView>(R.id.tv_detail_xuetang_xtz).text = item.xtz.toString()
        findViewById<TextView>(R.id.tv_detail_xuetang_type).text = item.band
        findViewById<ImageView>(R.id.iv_detail_xuetang_back).setOnClick { finish() }
        findViewById<TextView>(R.id.tv_detail_xuetang_delete).setOnClick {
            val dialog = DeleteTipDialog(this, 0)
            dialog.callback = object : DeleteTipDialog.Callback {
                override fun onConfirm() {
                    // Keeps only readings whose day array differs, so every reading of that day
                    // goes, not only this one.
                    RecordCache.saveRecords(RecordCache.loadRecords().filter { !it.data.contentEquals(item.data) })
                    dialog.dismiss()
                    // The cache is already rewritten when the listener hears "delete".
                    listener?.onStatusChanged("delete")
                    finish()
                }
            }
            dialog.show()
        }
    }

    override fun initData() {}
}
