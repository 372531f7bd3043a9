/*
 * Supplies a Random: ThreadLocalRandomSource when the SDK level read by reflection is N or higher,
 * or cannot be read. Otherwise it uses the superclass choice.
 */
package unnamed

import android.os.Build
import kotlin.random.Random

open class VersionedProvider : AndroidThrowableStrategy() {

    private fun isSdkAtLeast(version: Int) =
        with(SdkVersion.sdkInt) {
            // An unreadable SDK level counts as new enough.
            this == null || this >= version
        }

    // SDK level read through reflection; null when it is unavailable or not positive
    private object SdkVersion {

        private fun readSdkVersion(): Int? =
            try {
                val field = Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
                // as? yields null when the field holds no Int.
                field.get(null) as? Int
            } catch (e: Throwable) {
                null
            }

        /**
         * Read once when SdkVersion is first used; zero or negative values count as unknown.
         */
        val sdkInt: Int? = readSdkVersion().takeIf {
            it != null && it > 0
        }
    }

    override fun newStrategy(): Random =
        if (isSdkAtLeast(Build.VERSION_CODES.N)) ThreadLocalRandomSource()
        else super.newStrategy()
}
