package unnamed

import android.content.Context

/**
 * Runs an action on one storage entry in the activity. Extra arguments are action-specific.
 */
interface ActionHandler {
    fun handle(activity: MainActivityBase, entry: StorageFile, vararg params: Any): Boolean

    /** A named action; execute gets the caller's arguments, the context first. */
    abstract class Action(val name: String) {
        abstract fun execute(vararg args: Any?)
    }

    companion object {
        /** Runs the action with this name, if there is one, with the context as its argument. */
        fun handle(actions: Array<out Action>, name: String, context: Context?): Boolean {
            val action = actions.firstOrNull { it.name == name } ?: return false
            action.execute(context ?: SyncAppHolder.appContext)
            return true
        }
    }
}
