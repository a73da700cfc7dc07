/*
 * The confirm handler for the blood-pressure history's delete-all dialog.
 */
package com.shared.main.ui

import app.dialog.prompt.pressure.dialog.DeleteTipDialog
import app.ui.main.fragment.data.BloodPressureStore
import com.solvatra.app.history.HistoryActivity

/** Delete-all in the blood-pressure history: clears the store, closes the dialog, refreshes list and tab. */
class ConfirmClickListener(private val activity: HistoryActivity, private val dialog: DeleteTipDialog) :
    DeleteTipDialog.Listener {
    override fun onClick() {
        // The store is cleared first, so both the list refresh and the "clear" listener read an
        // empty store.
        BloodPressureStore.clear()
        dialog.dismiss()
        activity.refreshList()
        // The static listener may be null, and then only the history list refreshes.
        HistoryActivity.itemKey?.onStatusChanged("clear")
    }
}
