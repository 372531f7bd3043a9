/*
 * Immutable record of a request code, result code and optional Intent handed back to a fragment.
 */
package unnamed

import android.content.Intent

data class FragmentActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
