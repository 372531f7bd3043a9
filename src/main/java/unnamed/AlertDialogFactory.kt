package unnamed

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** Builds the app's alert dialogs. */
object AlertDialogFactory {
    open class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context)

    /** Adds a single-line text field as the dialog's view and returns it. */
    @JvmStatic
    fun addEditText(builder: AlertDialog.Builder): EditText =
        EditText(builder.context).apply { isSingleLine = true }.also { builder.setView(it) }
}
