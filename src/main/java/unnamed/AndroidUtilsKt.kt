@file:JvmName("AndroidUtilsKt")

package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Patterns
import java.util.regex.Pattern

private val EMAIL_PATTERN: Pattern = Patterns.EMAIL_ADDRESS

fun Float.dpToPxFloat() = dpToPx(this)

fun Int.dpToPxInt() = dpToPx(this)

fun Int.dpToPx() = dpToPxInt()

/**
 * dp to pixels through RSyncUtils.dpToPx, which rounds up with the display density read in
 * RSyncUtils.initialize: 16 dp at density 2.75 gives 44 px. Takes Int and Float values.
 */
fun dpToPx(dp: Number): Int = RSyncUtils.dpToPx(dp.toFloat())

fun dpToPxInt(dp: Number): Int = dpToPx(dp)

/** Java calls this as AndroidUtilsKt.dp(80). */
val Int.dp: Int
    @JvmName("dp") get() = dpToPx(this)

val Int.dpToPx: Int get() = dp

/**
 * Falls back to an empty PackageInfo when the package is not found, so version fields may be null.
 */
fun getPackageInfo(context: Context): PackageInfo {
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        PackageInfo()
    }
}

fun withRSyncPrefix(s: String): String {
    return "RSync_" + s
}

/**
 * With withVersionCode, the version code is appended. For example, name 2.1 and code 45 give "2.1.45".
 */
fun versionString(context: Context, pi: PackageInfo = getPackageInfo(context), withVersionCode: Boolean = false): String {
    return if (withVersionCode) "${pi.versionName}.${pi.versionCode}" else "${pi.versionName}"
}

/**
 * Any exception during matching counts as invalid.
 */
fun isValidEmail(email: String): Boolean = try {
    EMAIL_PATTERN.matcher(email).matches()
} catch (e: Exception) {
    false
}


fun Bundle.debugString(): String = keySet().joinToString(prefix = "{", postfix = "}", transform = { "$it:${this[it]?.toString() ?: "null"}" })
