/*
 * Turns an activity result code and optional Intent into output O.
 */
package unnamed

import android.content.Intent

abstract class ActivityResultContract<I, O> {
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
