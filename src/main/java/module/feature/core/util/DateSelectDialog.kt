/*
 * Shows a DatePicker preset from the constructor's year, month and day, and returns the picked day
 * through listener when OK is tapped.
 */
package module.feature.core.util

import android.content.Context
import android.view.View
import android.widget.DatePicker
import app.base.dialog.BaseDialog
import app.util.view.setOnClick
import com.mh.gauge.intelligent.R
import java.util.Calendar

/** Picks a day (month 1 to 12); a year of 0 means no date yet and starts on today. */
class DateSelectDialog(context: Context, val year: Int, val month: Int, val day: Int) : BaseDialog(context) {

    var listener: OnDateSelectListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_wish_date

    override fun initView() {
        val picker = findViewById<DatePicker>(R.id.dp_wish_date)
        val calendar = Calendar.getInstance()
        // Calendar and DatePicker count months from 0, so month - 1 here and + 1 on return keep
        // the 1-to-12 range: month 3 becomes Calendar month 2 and comes back as 3.
        if (year != 0) calendar.set(year, month - 1, day)
        // Reading the values back from the Calendar instead of the fields gives today's date when
        // year is 0; Calendar is lenient by default, so a day past the month's end rolls into the
        // next month.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        findViewById<View>(R.id.tv_date_ok).setOnClick {
            listener?.onDateSelected(picker.year, picker.month + 1, picker.dayOfMonth)
            dismiss()
        }
    }

    interface OnDateSelectListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }
}
