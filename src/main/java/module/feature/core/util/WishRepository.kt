/*
 * Decodes the JSON array kept under the PrefUtils key wish into WishBean objects.
 */
package module.feature.core.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import common.util.PrefUtils

object WishRepository {
    /** The stored wishes, read anew on each call; an empty or missing value gives an empty list. */
    val all: ArrayList<WishBean>
        get() {
            val json = PrefUtils.getString("wish")
            if (json.isNullOrEmpty()) return ArrayList()
            // The anonymous TypeToken keeps the element type, so Gson builds WishBean objects and
            // not maps.
            return Gson().fromJson(json, object : TypeToken<ArrayList<WishBean>>() {}.type)
        }
}
