/*
 * Looks up the app's identity through the stored application context, and turns a thrown exception
 * into an error result.
 */
package common.util

import com.gitl.model.NetworkResult

/** The app's id and version, and the wrapper that turns a network call into a NetworkResult. */
object AppUtils {
    fun getAppId(): String = PrefUtils.context.packageName

    fun getAppVersion(): String {
        val context = PrefUtils.context
        // A missing versionName gives "".
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    suspend fun <T> safeApiCall(call: suspend () -> T): NetworkResult<T> = try {
        NetworkResult.Success(call())
    } catch (e: Exception) {
        // An exception with no message falls back to its toString, so Error always carries some
        // text.
        NetworkResult.Error(e.message ?: e.toString())
    }
}
