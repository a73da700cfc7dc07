/*
 * Keeps every blood-pressure reading in preferences as one JSON list; each change reads the whole
 * list, edits it and writes it back.
 */
package app.ui.main.fragment.data

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.health.tracker.module.record.BloodPressureRecord
import common.util.PrefUtils

object BloodPressureStore {
    // Readings are stored as a JSON list under the "XueYa" key, oldest first
    @JvmStatic
    fun getAll(): ArrayList<BloodPressureRecord> {
        val records = PrefUtils.getString("XueYa")
        // A missing or empty value gives an empty list without a Gson parse.
        return if (TextUtils.isEmpty(records)) {
            ArrayList()
        } else {
            val listType = object : TypeToken<ArrayList<BloodPressureRecord>>() {}.type
            Gson().fromJson(records, listType)
        }
    }

    private fun saveAll(list: List<BloodPressureRecord>) {
        PrefUtils.put("XueYa", Gson().toJson(list))
    }

    fun save(record: BloodPressureRecord) {
        // The new reading goes to the end, which keeps the list oldest first.
        saveAll(getAll() + record)
    }

    /** Removes every reading of the given day [y, m, d]. */
    fun removeDay(date: IntArray) {
        // contentEquals compares the day arrays element by element, since IntArray equality is by
        // reference.
        saveAll(getAll().filterNot { it.data.contentEquals(date) })
    }

    fun clear() {
        // Stores an empty JSON list, which getAll reads back as an empty list.
        saveAll(emptyList())
    }
}
