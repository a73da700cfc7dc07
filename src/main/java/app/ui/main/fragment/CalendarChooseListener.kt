/*
 * Passes the calendar widget's single-day pick to the fragment: it stores the picked date and asks
 * the fragment to redraw the record card.
 */
package app.ui.main.fragment

import android.view.View
import com.tracker.health.module.widget.OnSingleChooseListener

/** A chosen day of the blood-pressure calendar: a full year, month, day becomes the fragment's date. */
class CalendarChooseListener(private val fragment: DeviceUtils) : OnSingleChooseListener {
    override fun onSingleChoose(view: View, date: IntArray?) {
        // A null pick, or one of another length such as [year, month], is ignored.
        if (date != null && date.size == 3) {
            // The date is stored before the refresh so the card reads the new day.
            fragment.currentDate = date
            fragment.refreshRecordCard()
        }
    }
}
