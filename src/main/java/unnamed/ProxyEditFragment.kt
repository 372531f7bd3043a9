/*
 * Edits one proxy record held in a bundle copied from the fragment's arguments. Each row writes
 * its change straight into that bundle under the same key it read from. Save returns the whole
 * bundle as an OK result, so keys the rows don't show, such as the network id and SSID, come back
 * unchanged. createArgs builds the bundle from a RecordInfo.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import com.ralvovio.syncbase.ui.table.centeredTextRow
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createSwitchRow
import com.ralvovio.syncbase.ui.table.createTextInputRow

/**
 * Editor of one proxy record. It takes the record as arguments (createArgs) and returns the edited
 * values under the same keys as an OK result.
 */
class ProxyEditFragment : BaseTableFragment() {

    /**
     * A copy, so edits leave the arguments untouched. Without arguments it starts empty, and
     * getInt then reads 0, which is the None type.
     */
    private val values by lazy { Bundle(arguments ?: Bundle()) }

    override fun getTitle(): String = "Proxy"

    override fun createTableContext() = table {
        section {
            // A type code missing from NAMES shows an empty value.
            val typeRow = createClickableRow(title = "Type", value = ProxySettings.NAMES[values.getInt("key_type")] ?: "")
            typeRow.root.setOnClickListener {
                // Keys follow NAMES's insertion order, the same order as the dialog items, so
                // which picks the matching key. For example, which 1 gives HTTP (3).
                val types = ProxySettings.NAMES.keys.toList()
                AlertDialogFactory.AlertDialogBuilder(activity)
                    .setTitle("Type")
                    .setItems(ProxySettings.NAMES.values.toTypedArray<CharSequence>()) { _, which ->
                        values.putInt("key_type", types[which])
                        typeRow.valueView.text = ProxySettings.NAMES[types[which]]
                    }
                    .show()
            }
            createTextInputRow(hint = "Server", text = values.getString("key_server") ?: "") { values.putString("key_server", it) }
            // A stored port of 0 shows an empty field. The validator accepts empty text or 0 to
            // 65535, and empty text is stored back as 0.
            createTextInputRow(hint = "Port", text = values.getInt("key_port").takeIf { it > 0 }?.toString() ?: "",
                inputType = InputType.TYPE_CLASS_NUMBER, validator = { it.isEmpty() || it.toString().toIntOrNull() in 0..65535 }) {
                values.putInt("key_port", it.toIntOrNull() ?: 0)
            }
            createTextInputRow(hint = "Username", text = values.getString("key_username") ?: "") { values.putString("key_username", it) }
            createTextInputRow(hint = "Password", text = values.getString("key_password") ?: "",
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) { values.putString("key_password", it) }
            // A record without the key is shown as enabled.
            createSwitchRow(title = "Enabled", isChecked = values.getBoolean("key_enabled", true)) { values.putBoolean("key_enabled", it) }
        }
        section {
            centeredTextRow("Save") {
                // Writes the flag even if the switch was never touched, so the result always
                // carries key_enabled.
                values.putBoolean("key_enabled", values.getBoolean("key_enabled", true))
                setResult(Activity.RESULT_OK, values)
            }
        }
    }

    companion object {
        /** The record's fields under the keys the editor reads and returns. */
        @JvmStatic
        fun createArgs(proxy: RecordInfo) = Bundle().apply {
            putInt("key_type", proxy.flags)
            putString("key_server", proxy.path)
            putInt("key_port", proxy.size)
            putString("key_username", proxy.mimeType)
            putString("key_password", proxy.summary)
            putBoolean("key_enabled", proxy.enabled)
            putInt("key_network_id", proxy.code)
            putString("key_network_ssid", proxy.label)
        }
    }
}
