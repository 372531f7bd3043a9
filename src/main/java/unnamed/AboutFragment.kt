/*
 * Builds the About screen as a table with a version section, an optional newsletter sign-up
 * section and a header section with three rows that open legal pages. createTableContext assembles
 * everything through the buildTable DSL. Each row's click lambda runs later, when the user taps
 * it, and calls requireActivity at that moment.
 */
package unnamed

import com.ralvovio.syncbase.R
import com.ralvovio.syncbase.dialog.AskEmailView
import com.ralvovio.syncbase.ui.table.createClickableRow
import com.ralvovio.synccore.CoreUtils

/**
 * Defaults to leaving out the newsletter row; passing true adds it between the version and legal
 * sections.
 */
open class AboutFragment(
    val showNewsletter: Boolean = false
) : BaseTableFragment() {

    val privacyUrl = "https://helpfiles.acme.example/privacy"
    val termsUrl = "https://helpfiles.acme.example/terms"
    val eulaUrl = "https://www.acme.example/legal/eula"

    override fun getTitleRes() = R.string.menu_about

    override fun getScreenName(): String = LogUtils.makeTag("BaseAboutFragment")

    override fun createTableContext(): TableBuilder {
        return buildTable {
            addSection {
                // buildSection is an extension on TableSection declared inside AppVersionSection,
                // so the with block is what brings it into scope here.
                with(AppVersionSection) { buildSection() }
            }
            if (showNewsletter) {
                addSection {
                    createClickableRow(R.string.sync_newsletter) {
                        val builder = AlertDialogFactory.AlertDialogBuilder(requireActivity())
                        val askView: AskEmailView = AskEmailView(requireActivity())
                        builder.setView(askView)
                        val dialog = builder.show()
                        // The delegate is attached after show so both callbacks can close this
                        // dialog instance: submit sends the address and then dismisses, while
                        // cancel only dismisses.
                        askView.delegate = object : AskEmailView.Delegate {
                            override fun onEmailSubmitted(email: String) {
                                CoreUtils.sendEmail(email)
                                dialog.dismiss()
                            }

                            override fun onCancel() {
                                dialog.dismiss()
                            }
                        }
                    }
                }
            }
            addHeader(0, R.string.tx_about_copyright) {
                createClickableRow(R.string.tx_about_privacy) {
                    IntentHelper.openLink(requireActivity(), privacyUrl)
                }
                createClickableRow(R.string.tx_about_terms) {
                    IntentHelper.openLink(requireActivity(), termsUrl)
                }
                createClickableRow(R.string.tx_about_link_eula) {
                    IntentHelper.openLink(requireActivity(), eulaUrl)
                }
            }
        }
    }

    private object AppVersionSection {
        fun TableSection.buildSection() {
            // The summary shows name then code, so versionName 2.1 with versionCode 45 reads "2.1
            // (45)" on a row that ignores taps.
            val packageInfo = DeviceUtils.getPackageInfo()
            createClickableRow(
                label = R.string.tx_about_vers,
                clickable = false,
                summary = String.format("%s (%d)", packageInfo.versionName, packageInfo.versionCode)
            )
        }
    }

}
