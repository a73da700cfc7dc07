/*
 * Reads the device's Android ID through the context that PrefUtils holds.
 */
package lib.utils.common

import android.provider.Settings
import common.util.PrefUtils

object DeviceUtils {
    fun getDeviceId(): String? =
        Settings.Secure.getString(PrefUtils.context.contentResolver, Settings.Secure.ANDROID_ID)
}
