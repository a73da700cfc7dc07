package app.dialog.prompt.glucose.data

import android.text.TextUtils

import com.vellanor.data.model.bean.GlucoseRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import common.util.PrefUtils

object RecordCache {
    // Records are stored as a JSON list under the "XueTang" key
    @JvmStatic
    fun loadRecords(): java.util.ArrayList<GlucoseRecord> {
        var records = PrefUtils.getString("XueTang")
        // A null or empty stored string gives a new empty list instead of being passed to Gson.
        return if (TextUtils.isEmpty(records)) {
            ArrayList()
        } else {
            // The TypeToken keeps the element type so Gson builds GlucoseRecord objects, not maps.
            val listType = object : TypeToken<List<GlucoseRecord?>?>() {}.type
            val list = Gson().fromJson<ArrayList<GlucoseRecord>>(records, listType)
            list
        }

    }

    /** Replaces the stored list: adding, deleting and clearing all go through here. */
    @JvmStatic
    fun saveRecords(records: List<GlucoseRecord>) {
        PrefUtils.put("XueTang", Gson().toJson(records))
    }
}
