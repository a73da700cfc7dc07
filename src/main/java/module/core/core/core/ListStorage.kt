/*
 * Writes any list into PrefUtils under a key as its Gson JSON string.
 */
package module.core.core.core

import com.google.gson.Gson
import common.util.PrefUtils

object ListStorage {
    /** Stores the list as Gson JSON under the key. */
    fun saveList(list: List<*>, key: String) {
        PrefUtils.put(key, Gson().toJson(list))
    }
}
