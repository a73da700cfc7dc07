/*
 * Sends a tap on a history row to the detail screen, with the reading and the listener that hears
 * about deletes.
 */
package com.solvatra.app.history

import android.app.Activity
import app.ui.main.fragment.listener.RecordStatusListener
import com.health.tracker.module.record.BloodPressureRecord
import com.service.core.ui.ConfirmActivity

object HistoryRecordHelper {
    /** A history row opens that reading's detail. */
    @JvmStatic
    fun onItemClick(activity: Activity, record: BloodPressureRecord, owner: RecordStatusListener?) {
        ConfirmActivity.start(activity, record, owner)
    }
}
