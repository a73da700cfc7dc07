/*
 * Shared helpers over one preferences file, app_prefs, reached through the application context
 * that init stores; every other member needs init to have run first. Dates travel as int arrays
 * with a month from 1 to 12, and the Calendar helpers convert between these and Calendar's 0-based
 * months.
 */
package common.util

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.util.Calendar
import kotlin.reflect.KClass

/**
 * The app's preferences, toasts and date arrays. Dates are int arrays: [year, month, day] with month 1 to 12,
 * or [year, month] for a month.
 */
object PrefUtils {
    /**
     * Reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun init(context: Context) {
        // Keeps the application context, so this object holds no activity.
        this.context = context.applicationContext
    }

    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply writes in the background and returns at once.
        editor.apply()
    }

    /** Removes everything stored: sign-in, readings, wishes and flags. */
    fun clear() {
        // commit blocks until the write finishes, unlike put's apply.
        prefs.edit().clear().commit()
    }

    /**
     * Missing keys read as false here, null in getString and 0 in getInt.
     */
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getInt(key: String): Int = prefs.getInt(key, 0)

    fun showToast(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun getCurrentDate(): IntArray {
        val calendar = Calendar.getInstance()
        return intArrayOf(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    /** Now as [year, month, day, hour, minute]: the time a new reading is stored with. */
    fun getCurrentTime(): IntArray {
        val calendar = Calendar.getInstance()
        // Appends the hour (0 to 23) and the minute to the date, giving five elements.
        return getCurrentDate() + intArrayOf(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
    }

    /** "2024.5" gives [2024, 5], "2024.5.17" gives [2024, 5, 17]. */
    fun strToArray(date: String): IntArray = date.split(".").map { it.trim().toInt() }.toIntArray()

    /** The start of the given day (the first of the month for a [year, month] array). */
    fun dateToMillis(date: IntArray?): Long {
        val calendar = Calendar.getInstance()
        // clear() zeroes the hour, minute, second and millisecond, so the result is midnight local
        // time of that day.
        calendar.clear()
        // A null array throws. A two-element array uses day 1, and month 5 becomes Calendar index
        // 4.
        calendar.set(date!![0], date[1] - 1, if (date.size > 2) date[2] else 1)
        return calendar.timeInMillis
    }

    /** Month pages from the start month to the given month: 0 for the start month itself. */
    fun dateToPosition(year: Int, month: Int, startYear: Int, startMonth: Int): Int =
        (year - startYear) * 12 + month - startMonth

    fun getMonthDays(year: Int, month: Int): Int {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // getActualMaximum counts the days of that month in that year: 29 for February of a leap
        // year, 28 otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    fun <T : ViewModel> getViewModel(
        owner: ViewModelStoreOwner,
        kclass: KClass<T>,
        factory: ViewModelProvider.Factory?,
        key: String?
    ): T {
        // Without a factory, the owner's default factory builds the model.
        val provider = if (factory == null) ViewModelProvider(owner) else ViewModelProvider(owner, factory)
        // A key gives a separate instance per key in the same store; without one, the class name
        // is the key, so the owner gets one shared instance.
        return if (key == null) provider[kclass.java] else provider[key, kclass.java]
    }
}
