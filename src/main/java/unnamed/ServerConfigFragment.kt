/*
 * Table-based screen titled "Agent config" with up to three sections, added in this order: the
 * agent config file path, the current server settings, and a Disconnect action. The server section
 * reads one snapshot of the server status when the table is built, and its rows copy values to the
 * clipboard when tapped. Disconnect asks for confirmation first. After confirmation it clears the
 * stored config paths and then resets the server through the shared component.
 */
package unnamed

import androidx.appcompat.app.AlertDialog

import android.view.View
import com.ralvovio.connect.agent.ServerStatus
import com.ralvovio.syncbase.ui.table.createCenteredTitleRow
import com.ralvovio.syncbase.ui.table.createClickableRow

class ServerConfigFragment : BaseTableFragment() {
    override fun getLogTag(): String = LogUtils.makeTag("ServerConfigFragment")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The title is set after the base class has handled the view.
        setTitle("Agent config")
    }

    override fun createTableContext() =
        table {
            // The config path section is only added when AgentSettings has a non-null configFile,
            // and that row gets no click action.
            AgentSettings.getInstance().configFile?.let { configFile ->
                section {
                    createClickableRow(title = "Config path", description = configFile)
                }
            }
            // The section receiver is passed as the TableSection argument, so ServerConfigSection
            // adds its rows straight into this section.
            section { ServerConfigSection(this) }
            section {
                createCenteredTitleRow(title = "Disconnect") {
                    // The dialog comes from AlertDialogFactory.AlertDialogBuilder but is typed as
                    // AlertDialog.Builder, so the standard button and show calls apply.
                    val builder: AlertDialog.Builder = AlertDialogFactory.AlertDialogBuilder(requireContext())
                    builder.setMessage("Agent will be disconnected from Management Console and will be removed from all its jobs and groups.")
                    // The confirm handler clears the config paths before calling resetServer.
                    // Cancel has a null listener, so that button only closes the dialog.
                    builder.setPositiveButton("Disconnect") { _, _ ->
                        SitConfigHelper.getInstance().clearConfigPaths()
                        ComponentHolder.getInstance().component.resetServer(1)
                    }
                    builder.setNegativeButton("Cancel", null)
                    builder.show()
                }
            }
        }

    /**
     * Identity function: passing it to let returns the status unchanged, and a null status stays
     * null.
     */
    object ServerStatusSelector : (ServerStatus) -> ServerStatus {
        override fun invoke(status: ServerStatus) = status
    }

    /**
     * A function object, so it fits where a (TableSection) -> Unit is expected; it only forwards
     * to addRows.
     */
    object ServerConfigSection : (TableSection) -> Unit {
        override fun invoke(p1: TableSection) {
            addRows(p1)
        }

        fun addRows(section: TableSection) {
            section.apply {
                // The status is read once through withLock. Every row and click handler below uses
                // this same snapshot, even if the status changes later.
                val serverStatus = ServerStatusProvider.getInstance().withLock { it?.let(ServerStatusSelector) }
                if(serverStatus != null) {
                    createClickableRow(
                        title = "Management Console address",
                        description = serverStatus.sitConfig.managementServerAddress
                    ) {
                        IntentHelper.copyToClipboard("Management Console address", serverStatus.sitConfig.managementServerAddress)
                        NotificationController.showToast("Copied")
                    }
                    // The token, fingerprint and certificate-check rows appear only when both the
                    // bootstrap token and the fingerprint are non-empty. If either is empty, only
                    // the address row is shown.
                    if (serverStatus.sitConfig.bootstrapToken.isNotEmpty() && serverStatus.sitConfig.serverCertFingerprint.isNotEmpty()) {
                        createClickableRow(
                            title = "Bootstrap token",
                            description = serverStatus.sitConfig.bootstrapToken
                        ) {
                            IntentHelper.copyToClipboard("Bootstrap token", serverStatus.sitConfig.bootstrapToken)
                            NotificationController.showToast("Copied")
                        }
                        createClickableRow(
                            title = "Certificate authority fingerprint",
                            description = serverStatus.sitConfig.serverCertFingerprint
                        ) {
                            IntentHelper.copyToClipboard("Certificate authority fingerprint", serverStatus.sitConfig.serverCertFingerprint)
                            NotificationController.showToast("Copied")
                        }
                        // This row cannot be clicked and shows the Boolean as "true" or "false".
                        createClickableRow(
                            clickable = false,
                            title = "Disable certificate check",
                            description = serverStatus.sitConfig.disableCertCheck.toString()
                        )
                    }
                }
                else {
                    // A missing server status gives a single error row in place of all the
                    // settings rows.
                    createCenteredTitleRow(title = "Error loading config")
                }
            }
        }
    }
}
