package unnamed

import android.content.Intent

class IntentResultContract : ActivityResultContract<Intent, IntentResult>() {
    /**
     * Result code and intent pass through unchanged; intent may be null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): IntentResult {
        return IntentResult(resultCode, intent)
    }

    companion object
}
