/*
 * Shows the file list at a path for one transfer, which is looked up by id on attach. Attaching
 * reports false if the base attach fails or no transfer has that id. The view is titled "Archive",
 * and an OK result that carries a path renames the selected file and reloads the list.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ralvovio.synccore.BaseTransfer

internal class TransferArchiveFragment(path: String, private val transferId: Long) : FileListFragment(path) {
    private var currentTransfer: BaseTransfer? = null
    private var selectedFile: StorageFile? = null

    override fun onAttach(activity: MainActivityBase): Boolean {
        val attached = super.onAttach(activity)

        // Starts from the base result, so a missing transfer can only turn true into false; for
        // example, base true with no transfer gives false.
        var result = attached
        val transfer = TransferRepository.getInstance().findById(transferId)
        if (transfer != null) {
            this.currentTransfer = transfer
        } else {
            result = false
        }
        return result
    }

    override fun onFileClick(file: StorageFile) {
        super.onFileClick(file)
    }

    override fun getScreenName(): String {
            return LogUtils.makeTag("TransferArchiveFragment")
        }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Archive")
    }

    override fun setupToolbar(toolbar: Toolbar) {}

    override fun onFileLongClick(file: StorageFile): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val newPath = data.getString("path")
            if (newPath != null) {
                // With no file selected nothing is renamed, but the list still refreshes, and the
                // base handler runs afterwards in every case.
                selectedFile?.renameTo(newPath)
                refresh()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
