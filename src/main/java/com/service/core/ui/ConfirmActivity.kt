/*
 * The detail screen of one blood-pressure reading. start stores the reading and a listener in
 * static fields and opens the activity, and initView shows the reading from those fields. The
 * delete button asks through a DeleteTipDialog, then removes the day's readings, tells the
 * listener and closes.
 */
package com.service.core.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.dialog.prompt.pressure.dialog.DeleteTipDialog
import app.ui.main.fragment.data.BloodPressureStore
import app.ui.main.fragment.listener.RecordStatusListener
import app.util.view.StatusBarUtils
import app.util.view.setOnClick
import com.health.tracker.module.record.BloodPressureRecord
import com.midator.base.BaseActivity
import com.mh.gauge.intelligent.R

/** One blood-pressure reading; delete removes every reading of its day. */
class ConfirmActivity : BaseActivity() {

    companion object {
        /** The reading shown and the screen told about a delete; set by start, as HistoryActivity.itemKey is. */
        @JvmField
        var record: BloodPressureRecord? = null

        @JvmField
        var owner: RecordStatusListener? = null

        @JvmStatic
        fun start(activity: Activity, record: BloodPressureRecord, owner: RecordStatusListener?) {
            this.record = record
            this.owner = owner
            activity.startActivity(Intent(activity, ConfirmActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_confirm_xueya

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.rl_confirm_top))
        // Throws if the activity opens without start having set record.
        val record = record!!
        findViewById<TextView>(R.id.tv_confirm_time).text = record.timeText
        findViewById<TextView>(R.id.tv_confirm_ssy).text = record.ssy.toString()
        findViewById<TextView>(R.id.tv_confirm_szy).text = record.szy.toString()
        findViewById<TextView>(R.id.tv_confirm_type).text = record.band
        findViewById<TextView>(R.id.tv_confirm_back).setOnClick { finish() }
        findViewById<TextView>(R.id.tv_confirm_delete).setOnClick {
            val dialog = DeleteTipDialog(this, 0)
            dialog.listener = object : DeleteTipDialog.Listener {
                override fun onClick() {
                    // The store changes before the owner is told, so a refresh triggered by
                    // "delete" already reads the shorter list.
                    BloodPressureStore.removeDay(record.data)
                    owner?.onStatusChanged("delete")
                    dialog.dismiss()
                    // The screen closes once its reading is gone.
                    finish()
                }
            }
            dialog.show()
        }
    }

    override fun initData() {
    }
}
