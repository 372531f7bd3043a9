/*
 * Shows a parsed agent config, taken from inline text or a file path, as a read-only table and
 * applies it on request. onAttach parses the source into config, and createTableContext then reads
 * it to build the sections, giving rows only to non-empty fields, tags and parameters. The Apply
 * row passes the unparsed path or text to SitConfigHelper, not the parsed object.
 */
package unnamed

import android.view.View
import com.ralvovio.connect.agent.SITConfig
import com.ralvovio.syncbase.ui.table.centeredTextRow
import com.ralvovio.syncbase.ui.table.clickableRow
import java.io.File

class ConfigFragment(private val configText: String?, private val configPath: String? = null) : BaseTableFragment() {

    private lateinit var config: SITConfig

    override fun createTableContext(): TableBuilder = table {
        if (configPath != null) {
            addSection(note = "This config file will be applied every time you start Agent.") {
                clickableRow(title = "File", value = configPath, showArrow = false)
            }
        }
        addSection {
            centeredTextRow(text = "Apply", textColor = 0xFF0097EE.toInt()) {
                // Apply checks the path first, while onAttach parses the text first, so with both
                // set the table shows the text but the file is applied; with neither set the tap
                // does nothing.
                if (configPath != null) SitConfigHelper.getInstance().applyConfigFile(requireActivity(), configPath)
                else if (configText != null) SitConfigHelper.getInstance().applyConfigText(requireActivity(), configText)
            }
        }
        addSection("Config") {
            if (config.storagePath.isNotEmpty()) {
                clickableRow(title = "Default folder location", value = config.storagePath, showArrow = false)
            }
            if (config.managementServerAddress.isNotEmpty()) {
                clickableRow(title = "Management Console address", value = config.managementServerAddress, showArrow = false)
            }
            if (config.bootstrapToken.isNotEmpty()) {
                clickableRow(title = "Bootstrap token", value = config.bootstrapToken, showArrow = false)
            }
            // The certificate-check flag is listed only when a fingerprint is present.
            if (config.serverCertFingerprint.isNotEmpty()) {
                clickableRow(title = "Certificate authority fingerprint", value = config.serverCertFingerprint, showArrow = false)
                clickableRow(title = "Disable certificate check", value = config.disableCertCheck.toString(), showArrow = false)
            }
        }
        // A null tags list and an empty one both leave out the Tags section.
        config.tags?.let {
            if (it.isNotEmpty()) {
                addSection("Tags") {
                    it.forEach { clickableRow(title = it.name, value = it.value, showArrow = false) { } }
                }
            }
        }
        config.additionalParams.let {
            if (it.isNotEmpty()) {
                addSection("Parameters") {
                    it.forEach { clickableRow(title = it.key, value = it.value, showArrow = false) { } }
                }
            }
        }
    }

    override fun onAttach(activity: MainActivityBase): Boolean {
        // Must run before the table is built, because createTableContext reads the lateinit
        // config. Inline text takes priority over the path here. Loaded on attach, before the table reads it.
        if (configText != null) config = configText.convertToSITConfig()
        else config = (try { File(configPath!!).readText() } catch (e: Throwable) { "" }).convertToSITConfig()
        return super.onAttach(activity)
    }

    override fun getTitle() = "New config"

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        showProgressButton("Apply new config")
    }
}
