/*
 * Immutable holder for a request code, a result code and an optional Bundle of result data.
 */
package unnamed

import android.os.Bundle

data class FragmentResult(
        val requestCode: Int,
        val resultCode: Int,
        val data: Bundle?)
