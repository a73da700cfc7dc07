/*
 * The screen for adding a blood-pressure reading. start saves the listener in a static field and
 * opens the activity. initView shows the record dialog at once, and the dialog's confirm handler
 * checks the two typed values, stores a new reading and tells the listener.
 */
package com.service.core.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import app.dialog.prompt.pressure.dialog.BloodPressureRecordDialog
import app.ui.main.device.DismissAndFinish
import app.ui.main.fragment.data.BloodPressureStore
import app.ui.main.fragment.listener.RecordStatusListener
import com.health.tracker.module.record.BloodPressureRecord
import com.midator.base.BaseActivity
import com.mh.gauge.intelligent.R
import com.service.core.ui.model.DialogParams
import common.util.PrefUtils

/** The add-a-reading screen: it shows the record dialog; a good reading is stored dated now. */
class SelectActivity : BaseActivity() {

    companion object {
        /** Told about each stored reading; set by start, as HistoryActivity.itemKey is. */
        @JvmField
        var owner: RecordStatusListener? = null

        @JvmStatic
        fun start(activity: Activity, params: DialogParams, owner: RecordStatusListener) {
            // Set before the intent fires, because the new activity takes no extras and reads the
            // listener from here.
            this.owner = owner
            activity.startActivity(Intent(activity, SelectActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_select_xueya

    override fun initView(savedInstanceState: Bundle?) {
        val dialog = BloodPressureRecordDialog(this)
        dialog.listener = object : BloodPressureRecordDialog.Listener {
            override fun onClick() {
                // The values are read from the dialog's own views and trimmed, so " 120 " is
                // accepted as 120.
                val ssy = dialog.findViewById<EditText>(R.id.et_xueya_ssy).text.toString().trim()
                val szy = dialog.findViewById<EditText>(R.id.et_xueya_szy).text.toString().trim()
                // The dialog stays open on a refusal, so the user can correct the input.
                if (ssy.isEmpty() || szy.isEmpty()) {
                    PrefUtils.showToast("请输入收缩压和舒张压")
                } else if (ssy.toIntOrNull() == null || szy.toIntOrNull() == null) {
                    PrefUtils.showToast("血压值须为整数")
                } else {
                    // The reading's day and time are taken at the moment of saving.
                    BloodPressureStore.save(BloodPressureRecord(PrefUtils.getCurrentDate(), PrefUtils.getCurrentTime(), ssy.toInt(), szy.toInt()))
                    // The owner is told after the save, so a refresh on "add" finds the new
                    // reading.
                    owner?.onStatusChanged("add")
                    DismissAndFinish(dialog, this@SelectActivity).run()
                }
            }
        }
        // Backing out of the dialog leaves nothing on this screen, so it closes too.
        dialog.setOnCancelListener { finish() }
        dialog.show()
    }

    override fun initData() {
    }
}
