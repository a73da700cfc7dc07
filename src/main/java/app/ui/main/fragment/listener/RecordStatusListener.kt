/*
 * A callback for changes to stored readings; the shown callers send "add", "delete" or "clear".
 */
package app.ui.main.fragment.listener

/** Told when a reading is added or removed, so the screen that shows readings refreshes. */
interface RecordStatusListener {
    fun onStatusChanged(status: String)
}
