/*
 * Shows an error screen after the agent fails to start, with wording that depends on whether it
 * was running before. It hides the navigation icon, shows a code from the component store only on
 * a fresh start failure, and offers retrying by recreating the activity, disconnecting after a
 * confirmation dialog, and dumping logs.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.ralvovio.connect.agent.StartFragmentContainer
import com.ralvovio.syncbase.ui.table.createClickableRowDefaults
import com.ralvovio.syncbase.ui.table.createCustomRow

class StartFailureFragment(private val wasRunning: Boolean) : BaseTableFragment() {
    override fun getScreenName(): String = LogUtils.makeTag("CoreStartFailureFragment")

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        getToolbarController()?.setNavigationIconType(ToolbarController.NavigationIconType.NONE)

        setTitle("Error")
    }

    @SuppressLint("SetTextI18n")
    override fun createTableContext(): TableBuilder = table {
        addSection {
            isVisible = false

            createCustomRow {
                TextView(it).apply {
                    text = if (wasRunning) {
                        "Something went wrong the last time you used Agent"
                    } else {
                        "Something went wrong while starting Agent"
                    }

                    gravity = Gravity.CENTER_HORIZONTAL
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0F)
                    layoutParams = LayoutParamsFactory.create(-1, -2, 16, 0, 16, 0)
                }
            }
        }

        // The code section is hidden when wasRunning is true and shown otherwise.
        addSection {
            createClickableRowDefaults(
                value = ComponentHolder.getInstance().store.code().toString(),
                title = "Code"
            ).setInteractive(false)
        }.visibility = if(wasRunning) {
            View.GONE
        } else {
            View.VISIBLE
        }

        addSection("What you can do") {
            createClickableRowDefaults(title = if(wasRunning) {
                "Start agent"
            } else {
                "Try again"
            }) {
                // Both button labels lead here: recreating the activity rebuilds it from scratch.
                requireActivity().recreate()
            }

            createClickableRowDefaults(title = "Reconfigure agent") {
                val builder = AlertDialogFactory.AlertDialogBuilder(requireActivity())

                builder.setMessage("Agent will be disconnected from Management Console and will be removed from all its jobs and groups.")
                // Confirming stops the core, clears the config paths and then replaces the
                // activity's content with StartFragmentContainer; Cancel just closes the dialog.
                builder.setPositiveButton("Disconnect") { _, _ ->
                    ComponentHolder.getInstance().component.stopCore()
                    SitConfigHelper.getInstance().clearConfigPaths()
                    requireActivity().resetAndShowFullscreen(StartFragmentContainer(), null)
                }
                builder.setNegativeButton("Cancel", null)
                builder.show()
            }
        }

        addSection(footer = "You can send logs to our support") {
            createClickableRowDefaults(title = "Dump logs") {
                // Hands the debug action name to DebugActions together with the current activity.
                DebugActions.handleAction("SIT.DBG.LOGS", requireActivity())
            }
        }
    }
}
