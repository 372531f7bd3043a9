package unnamed

import android.content.Context
import android.content.Intent

object ActivityStarter {
    /** Starts the activity from any context, in a new task when the context is not an activity. */
    @JvmStatic
    fun startActivity(context: Context, intent: Intent) {
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
