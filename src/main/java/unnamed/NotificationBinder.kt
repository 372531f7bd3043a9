package unnamed

import com.ralvovio.connect.agent.R
import com.ralvovio.syncbase.ui.BaseListItem

/** Shows a status item in a list row: title, description and an icon for its severity. */
object NotificationBinder {
    fun bind(item: StatusItem, view: BaseListItem) {
        view.setTitle(item.title)
        view.setDescription(item.dsc)
        view.setMainIcon(when (item.type) {
            StatusItem.Severity.ERROR -> R.drawable.ic_error
            StatusItem.Severity.WARNING -> R.drawable.ic_warning
            StatusItem.Severity.INFO -> R.drawable.ic_info
        })
    }
}
