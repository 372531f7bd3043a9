/*
 * Activity result contract that takes an Intent as input and wraps the returned result code and
 * intent unchanged in an ActivityResult.
 */
package unnamed

import android.content.Intent
import androidx.activity.result.ActivityResult

class IntentResultContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object
}
