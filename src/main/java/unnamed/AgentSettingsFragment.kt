/*
 * Builds the agent's preferences screen as a table of sections, where each row opens another
 * fragment, toggles a setting or fires an event. The summaries for mobile data and the default
 * folder are written by refreshSummaries, which runs on resume and after activity or fragment
 * results. It finds those rows by section index, so the section order in createTableContext must
 * not change. Choosing a folder goes out with request code 10 and comes back through
 * onFragmentResult, which stores the returned path. The About page is wrapped so that seven taps
 * on its first row open a debug screen.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.ralvovio.syncbase.ui.fragment.PowerUserPreferencesFragment
import com.ralvovio.syncbase.ui.table.createCenteredTitleRow
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.syncbase.ui.table.createCustomRow
import com.ralvovio.syncbase.ui.table.createSwitchRow

class AgentSettingsFragment : BaseTableFragment() {
    /**
     * Section 2 is Network and section 3 is Default folder location, counting from Stop agent at
     * 0; adding or moving a section ahead of them makes these lookups hit the wrong rows.
     */
    fun refreshSummaries() {
        this[2].getTypedRow(0).content.descriptionView.text =
            if (IntervalTypes.isMobileAllowed()) "Mobile data enabled" else "Mobile data disabled"

        val defaultFolderLocation = StorageLocationController.defaultFoldersLocation
        // An empty location shows "<empty>" so the subtitle is never blank.
        this[3].getTypedRow(0).content.descriptionView.text =
            if (defaultFolderLocation.isNotEmpty()) defaultFolderLocation else "<empty>"
    }

    override fun onResume() {
        super.onResume()
        refreshSummaries()
    }

    override fun getLogTag(): String = LogUtils.makeTag("AgentSettingsFragment")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshSummaries()
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle("Preferences")
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, bundle: Bundle?) {
        // -1 is the value of Activity.RESULT_OK, so cancelled or failed results skip both the
        // refresh and the path update.
        if (resultCode == -1) {
            // Refreshed first: the location's write is queued, so a refresh after it showed the
            // old location over the chosen one.
            refreshSummaries()
            // 10 is the request code that the Default folder location row passes to
            // showInContainerAtIndex; a result without a "path" string leaves the stored location
            // unchanged.
            if (requestCode == 10) {
                val string = bundle?.getString("path")
                if (string != null) {
                    // The row text is set directly so the new path shows at once, without reading
                    // it back from the controller.
                    this[3].getTypedRow(0).content.descriptionView.text = string
                    StorageLocationController.defaultFoldersLocation = string
                }
            }
        }
        super.onFragmentResult(requestCode, resultCode, bundle)
    }

    override fun createTableContext(): TableBuilder {
        return TableDsl.build(this) {
            section {
                createCenteredTitleRow(title = "Stop agent") {
                    // Stop agent only dispatches event 91 through the shared EventDispatcher, and
                    // this fragment does no stopping itself.
                    EventDispatcher.getInstance().dispatch(91)
                }
            }

            section {
                createClickableRow(showArrow = true, title = "Agent config") {
                    mainActivity.showInContainer(ServerConfigFragment(), null, placement)
                }
            }

            section {
                createClickableRow(
                    showArrow = true,
                    title = "Network",
                    subtitle = if (IntervalTypes.isMobileAllowed()) "Mobile data enabled" else "Mobile data disabled"
                ) {
                    mainActivity.showInContainer(NetworkFragment(false, false), null, placement)
                }
            }

            section {
                // The blank subtitle keeps the line in place until refreshSummaries fills it in on
                // resume.
                createClickableRow(showArrow = true, title = "Default folder location", subtitle = " ") {
                    // Each configured storage becomes a chooser entry named by its uuid, or
                    // "Device storage" when the uuid is null, with one icon for removable volumes
                    // and another for fixed ones; app storage and the file system root are
                    // appended after them.
                    val appStorageLocations = SettingsHolder.getInstance().storages
                        .map {
                            val name = it.uuid ?: "Device storage"
                            val path = it.path
                            val icon = if (it.isRemovable) 2131231104 else 2131231103
                            StorageLocation(name, path, icon)
                        }

                    val newSpace = listOf(StorageLocation.applicationStorage(), StorageLocation.fileSystemRoot())
                    val storageLocations = appStorageLocations + newSpace

                    val fragment = FileChooserFragment(storageLocations, FileListFragment.SelectionMode.CHOOSE_FOLDER, "Choose folder")

                    // Request code 10 is what routes the chooser's result back to
                    // onFragmentResult.
                    mainActivity.showInContainerAtIndex(fragment, 10, null, placement)
                }
            }

            section {
                dividersEnabled = false
                // The switch writes to AgentSettings on every toggle, with no separate save step.
                createSwitchRow(title = "Autostart", isChecked = AgentSettings.getInstance().isAutostart) {
                    AgentSettings.getInstance().isAutostart = it
                }
                createCustomRow {
                    TextView(it).apply {
                        setTextColor(tableContext.theme.textColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                        val layoutParams = LayoutParamsFactory.create(-1, -2, 16, 2, 16, 0)
                        setLayoutParams(layoutParams)
                        // The empty href only marks the tap target, and the click handler opens
                        // the device's autostart settings instead.
                        setHtmlWithLinks("On some devices you have to enable autostart in the application settings. <a href=\"\">Open</a>.") {
                            CoreReceivers.openAutostartSettings(mainActivity)
                        }
                    }
                }
            }

            section {
                // The section is built but hidden, so its power user preferences row can't be
                // reached from this screen.
                visibility = View.GONE
                createClickableRow(titleRes = 2131821266, subtitleRes = 2131821262, showArrow = true) {
                    mainActivity.showInContainer(PowerUserPreferencesFragment(), null, placement)
                }
            }

            section {
                createClickableRow(showArrow = true, title = "About") {
                    //special feature
                    var i = 0
                    mainActivity.showInContainer(object : AboutFragment() {
                        override fun createTableContext(): TableBuilder {
                            return super.createTableContext().also {
                                it.getRow(0).getTypedRow(0).root.isClickable = true
                                it.getRow(0).getTypedRow(0).root.setOnClickListener {
                                    // Taps on the About table's first row are counted, and the
                                    // counter resets at seven, so taps 7, 14 and 21 each open the
                                    // debug GUI.
                                    if (++i == 7) {
                                        i = 0
                                        DebugActions.handleAction("SIT.DBG.GUI", this.mainActivity)
                                    }
                                }
                            }
                        }
                    }, null, placement)

                }
            }

            section {
                createClickableRow(showArrow = true, title = "Send feedback") {
                    mainActivity.showInContainer(ReportIssueFragment().also { it.dialogTitle = "Would you like to add logs in your feedback?" }, null, placement)
                }
                createSwitchRow(title = "Crash reporting", isChecked = AgentSettings.getInstance().isCrashReporting) {
                    AgentSettings.getInstance().isCrashReporting = it
                    // The value is both stored and passed to CrashReporter, so collection follows
                    // the switch at once.
                    CrashReporter.setCollectionEnabled(it)
                }
            }

            section {
                createClickableRow(showArrow = true, title = "Advanced") {
                    // Advanced opens full screen rather than inside the container like the other
                    // rows.
                    mainActivity.showFullscreenWithBundle(AdvancedSettingsFragment(), null)
                }
            }
        }
    }
}
