package unnamed

import android.app.Activity

abstract class StatusItem(val code: Int, val title: CharSequence, val dsc: CharSequence, val type: Severity) {
    var isEnabled = false
    /** Shown in the active list: the enabled flag as last checked. */
    val active: Boolean get() = isEnabled
    /** Counted on the badge: checks again through canDismiss, which updates the flag. */
    val isCounted: Boolean get() = canDismiss()
    private var action: (() -> Unit)? = null

    fun setAction(action: (() -> Unit)?) {
        this.action = action
    }

    /**
     * Items cannot be dismissed unless a subclass overrides this.
     */
    open fun canDismiss(): Boolean {
        return false
    }

    abstract fun show(activity: Activity)

    enum class Severity {
        ERROR, WARNING, INFO
    }
}
