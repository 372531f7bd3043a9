/*
 * Tests for reading setup configuration. A JSON string becomes a config object with its server,
 * token, certificate, GUI and tag fields. Non-JSON text gives an unconfigured default. An agent
 * link is recognised, turned into JSON and read the same way.
 */
package unnamed

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetupConfigTest {

    @Test
    fun configJsonGivesSitConfigFields() {
        // Tags are a list of name, value and mTime objects; the mTime 5 is read back as a Long.
        val config = """{"managementServerAddress":"mc.example:8444","bootstrapToken":"tok","serverCertFingerprint":"AA:BB",
            "disableCertCheck":true,"useGui":false,"tags":[{"name":"site","value":"north","mTime":5}]}""".convertToSITConfig()
        assertEquals("mc.example:8444", config.managementServerAddress)
        assertEquals("tok", config.bootstrapToken)
        assertEquals("AA:BB", config.serverCertFingerprint)
        assertTrue(config.disableCertCheck)
        assertFalse(config.useGui)
        assertEquals("north", config.tags!!.single().value)
        assertEquals(5L, config.tags!!.single().mTime)
    }

    @Test
    fun textThatIsNotJsonGivesAnEmptyConfig() {
        // Empty text is not JSON. The result is unconfigured, useGui is true, and tags stay null.
        val config = "".convertToSITConfig()
        assertFalse(config.isConfigured())
        assertTrue(config.useGui)
        assertNull(config.tags)
    }

    @Test
    fun agentLinkBecomesConfigJson() {
        // The link's query parameters become JSON fields, and the text "true" comes back as the
        // boolean disableCertCheck.
        val link = "rslagent://config?managementServerAddress=mc.example:8444&disableCertCheck=true"
        assertTrue(RslAgentLink.matches(link))
        val config = RslAgentLink(link).toJson().convertToSITConfig()
        assertEquals("mc.example:8444", config.managementServerAddress)
        assertTrue(config.disableCertCheck)
    }
}
