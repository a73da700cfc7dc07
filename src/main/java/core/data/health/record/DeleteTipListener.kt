/*
 * The confirm handler for the blood-sugar history's delete-all dialog.
 */
package core.data.health.record

import app.dialog.prompt.glucose.data.RecordCache
import app.dialog.prompt.glucose.dialog.DeleteTipDialog
import com.vellanor.app.ui.HistoryActivity

/** Delete-all on the sugar history: clears the stored readings, closes the dialog, refreshes the list and the tab. */
class DeleteTipListener(val activity: HistoryActivity, val dialog: DeleteTipDialog) : DeleteTipDialog.Callback {
    override fun onConfirm() {
        // Writing an empty list clears the cache before the list and the listener refresh, so both
        // read no readings.
        RecordCache.saveRecords(ArrayList())
        dialog.dismiss()
        activity.updateList()
        // A null static listener skips the tab refresh.
        HistoryActivity.itemClickListener?.onStatusChanged("clear")
    }
}
