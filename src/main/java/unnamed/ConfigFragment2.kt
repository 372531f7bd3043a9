/*
 * Builds the agent's first setup screen as a table: a logo, a spacer, a row to enter a console
 * address, an "or" divider, and rows to scan a QR code or pick a config file. Each action pushes a
 * child fragment tagged with a request code. The child's result comes back through
 * onActivityResult, which switches on that code to check a file path, restart with an address,
 * validate scanned text or apply config text. The camera and storage rows ask PermissionManager
 * first and push their fragment only when access is granted.
 */
package unnamed

import android.Manifest
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ralvovio.connect.agent.ManuallyConfigFragment
import com.ralvovio.connect.agent.R
import com.ralvovio.syncbase.ui.common.SyncImageView
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import java.io.File

class ConfigFragment2 : BaseTableFragment() {

    /**
     * Sections appear in the order they are added here; the two sections with dividersEnabled set
     * to false hold only custom rows, drawn without row separators.
     */
    override fun createTableContext(): TableBuilder = TableDsl.build(this) {
        addHeaderFooter {
            dividersEnabled = false
            createCustomRow {
                FrameLayout(it).apply {
                    val logo = SyncImageView(it).apply {
                        setImageResource(R.drawable.img_agent_logo)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    // The logo spans the width less 64 on each side, is 168 high with 8 above it,
                    // and FIT_CENTER keeps the image's aspect ratio inside that box.
                    addView(logo, LayoutParamsFactory.createFrame(FrameLayout.LayoutParams.MATCH_PARENT,
                            168, Gravity.CENTER, 64, 8, 64, 0))
                }
            }
            createCustomRow {
                FrameLayout(it).apply {
                    // An empty View that only reserves vertical space: 24 on tablets and 48
                    // otherwise.
                    addView(View(context), LayoutParamsFactory.createFrame(FrameLayout.LayoutParams.WRAP_CONTENT,
                            if (LayoutMode.getInstance().isTablet()) 24 else 48))
                }
            }
        }
        addHeaderFooter(footer = "To get started, configure your Agent with config, provided by your IT administrator") {
            createClickableRow(enabled = true, title = "Enter Management Console address") {
                // REQUEST_ADDRESS sends this screen's result to the branch of onActivityResult
                // that restarts the app with the returned address and port.
                pushFragment(ManuallyConfigFragment().apply { setRequestCode(REQUEST_ADDRESS) }, null)
            }
        }
        addHeaderFooter {
            dividersEnabled = false
            createCustomRow {
                FrameLayout(it).apply {
                    // The colors are read once, when the row is built.
                    val separatorColor = tableContext.colors.dividerColor
                    val bgColor = tableContext.colors.backgroundColor
                    val separator = View(context).apply {
                        setBackgroundColor(separatorColor)
                    }
                    // The separator is added before the caption, so in the FrameLayout the caption
                    // sits on top of it. The caption's opaque background hides the middle of the
                    // 1-high line, which makes the line look broken around the word.
                    addView(separator, LayoutParamsFactory.createFrame(FrameLayout.LayoutParams.MATCH_PARENT,
                            1, Gravity.CENTER_VERTICAL, 16, 2, 16, 0))
                    val textView = TextView(context).apply {
                        // The spaces around "or" widen the caption, so its background covers a
                        // little of the line on each side.
                        text = OR_CAPTION
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                        setTextColor(tableContext.colors.defaultTextColor)
                        setBackgroundColor(bgColor)
                        gravity = Gravity.CENTER
                    }
                    addView(textView, LayoutParamsFactory.createFrame(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                }
            }
        }
        addHeaderFooter {
            createClickableRow(enabled = true, title = "Scan QR Code") {
                // On grant, the scanner is pushed with REQUEST_QR, and the scanned text comes back
                // under the "text" key.
                PermissionManager.getInstance().requestPermission(Manifest.permission.CAMERA, true, object : PermissionManager.PermissionListener() {
                    override fun onPermissionGranted(permission: String) {
                        val bundle = Bundle()
                        pushFragment(QrScannerFragment(QRScanFragment.ScanType.GENERAL).apply {
                            setRequestCode(REQUEST_QR)
                        }, bundle)
                    }

                    override fun onPermissionDenied(permission: String, denied: Boolean, rationale: Boolean) {
                        // The settings dialog is shown only when denied is false and rationale is
                        // true; every other combination ends with no message.
                        if (!denied && rationale) {
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                setTitle("Looks like Agent doesn’t have permissions needed to scan a QR code.")
                                setMessage("Go to Settings > Apps > Contoso Sync Client > Permissions and grant access to Camera.")
                                setPositiveButton("Go to Settings") { _, _ -> PermissionPrompts.showSettingsDialog(activity) }
                                setNegativeButton("Later", null)
                                show()
                            }
                        }
                    }
                })
            }

            createClickableRow(enabled = true, title = "Choose config file") {
                PermissionManager.getInstance().requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, true, object : PermissionManager.PermissionListener() {
                    override fun onPermissionGranted(permission: String) {
                        val bundle = Bundle().apply { putBoolean("pick_files", true) }
                        // Each configured storage becomes a root labelled by its uuid, or "Device
                        // storage" when the uuid is null, with an SD icon if it is removable.
                        // Application storage and the file-system root are always appended, so the
                        // list holds at least two entries and FileChooserFragment never skips
                        // straight to a single root from here.
                        val roots = SettingsHolder.getInstance().storages.map {
                            StorageLocation(it.uuid ?: "Device storage", it.path, if (it.isRemovable) R.drawable.ic_storage_sd else R.drawable.ic_storage_internal)
                        } + StorageLocation.applicationStorage() + StorageLocation.fileSystemRoot()
                        // The fragment is pushed with REQUEST_FILE, and the chosen file's path
                        // comes back under the "path" key.
                        this@ConfigFragment2.pushFragment(FileChooserFragment(roots, FileListFragment.SelectionMode.CHOOSE_FILE, "Choose config file").apply {
                            setRequestCode(REQUEST_FILE)
                        }, bundle)
                    }

                    override fun onPermissionDenied(permission: String, denied: Boolean, rationale: Boolean) {
                        if (!denied && rationale) {
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                setTitle("Agent needs permission to use your device’s storage.")
                                setMessage("Go to Settings > Apps > Contoso Sync Client > Permissions to grant access to Storage.")
                                setPositiveButton("Go to Settings") { _, _ -> PermissionPrompts.showSettingsDialog(activity) }
                                setNegativeButton("Later", null)
                                show()
                            }
                        }
                    }
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears only the light-status-bar bit and keeps the other flags; for example, flags
        // LIGHT|X become X.
        if (!LayoutMode.getInstance().isTablet() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    override fun onResume() {
        super.onResume()
        // Assigns the light flag as the whole value, which replaces any other system UI flags
        // already set on the decor view.
        if (!LayoutMode.getInstance().isTablet() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Accepts only files that exist and are under 10240 bytes. On acceptance it also pushes
     * ConfigFragment with the path, so a true result means the navigation has already happened. A
     * 12000-byte file returns false, and the REQUEST_FILE branch then shows the invalid-file
     * dialog.
     */
    fun isValidConfigFile(path: String): Boolean {
        val f = File(path)
        if (f.exists() && f.length() < 10240) {
            pushFragment(ConfigFragment(configText = null, configPath = path), null)
            return true
        }
        return false
    }

    fun validateConfig(text: String) {
        // The result is handled on the UI thread (runOnUiThread) before any dialog or fragment is shown.
        SitConfigHelper.getInstance().testConfigText(text) { res ->
            runOnUiThread {
                // A result code of 0 shows res.msg, or "Invalid config" when the message is null.
                // Any other code opens ConfigFragment with the text.
                if (res.code == 0) {
                    AlertDialogFactory.AlertDialogBuilder(activity).apply {
                        setPositiveButton("Ok", null)
                        setMessage(res.msg ?: "Invalid config")
                    }.show()

                } else {
                    pushFragment(ConfigFragment(configText = text), null)
                }
            }
        }
    }

    override fun getLogTag(): String = LogUtils.makeTag("ConfigFragment")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null data bundle, or a missing key, makes each branch do nothing. Codes that match no
        // branch are ignored after super runs.
        when (requestCode) {
            REQUEST_FILE -> {
                data?.getString("path")?.let {
                    if (!isValidConfigFile(it)) {
                        AlertDialogFactory.AlertDialogBuilder(activity).apply {
                            setMessage("The provided config file is invalid.")
                            setPositiveButton("Ok", null)
                            show()
                        }
                    }
                }
            }
            REQUEST_ADDRESS -> {
                val addr = data?.getString("address")
                // Bundle.getInt returns 0 for a missing key, so port is null only when data is
                // null. The check therefore depends in practice on addr.
                val port = data?.getInt("port")
                if (addr != null && port != null) {
                    SitConfigHelper.getInstance().restartAppWithAddress(activity, addr, port)
                }
            }

            REQUEST_QR -> {
                // A scanned rslagent:// link becomes its config, as from a link intent
                data?.getString("text")?.let { validateConfig(if (RslAgentLink.matches(it)) RslAgentLink(it).toJson() else it) }
            }

            // Hands the returned config text to SitConfigHelper to apply.
            REQUEST_CONFIG -> {
                data?.getString("config")?.let {
                    SitConfigHelper.getInstance().applyConfigText(activity, it)
                }
            }
        }
    }

    /**
     * Runs the QR scanner with a dark theme, full screen.
     */
    private class QrScannerFragment(scanType: QRScanFragment.ScanType) : QRScanFragment(scanType) {
        override fun getTheme(): Theme = Theme.DARK
        override fun isFullscreen(): Boolean = true
    }

    companion object {
        /**
         * Each request code is distinct, so exactly one branch of onActivityResult handles a given
         * result.
         */
        private const val REQUEST_FILE = 1
        private const val REQUEST_ADDRESS = 3
        private const val REQUEST_QR = 4
        private const val REQUEST_CONFIG = 2
        private const val OR_CAPTION = "   or   "
    }

    /**
     * Returns false for every back press and adds no handling of its own here.
     */
    override fun onBackPressed(): Boolean = false
}
