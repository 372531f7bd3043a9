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
        val config = "".convertToSITConfig()
        assertFalse(config.isConfigured())
        assertTrue(config.useGui)
        assertNull(config.tags)
    }

    @Test
    fun agentLinkBecomesConfigJson() {
        val link = "rslagent://config?managementServerAddress=mc.example:8444&disableCertCheck=true"
        assertTrue(RslAgentLink.matches(link))
        val config = RslAgentLink(link).toJson().convertToSITConfig()
        assertEquals("mc.example:8444", config.managementServerAddress)
        assertTrue(config.disableCertCheck)
    }

    @Test
    fun connectionCheckToAClosedPortFails() {
        val server = java.net.ServerSocket(0)
        val port = server.localPort
        server.close()
        val done = java.util.concurrent.CountDownLatch(1)
        var result: MCConnectionChecker.Result? = null
        val checker = MCConnectionChecker { r, _ -> result = r; done.countDown() }
        checker.start("127.0.0.1" to port)
        assertTrue(done.await(15, java.util.concurrent.TimeUnit.SECONDS))
        assertEquals(MCConnectionChecker.Result.FAIL, result)
        assertEquals(MCConnectionChecker.State.IDLE, checker.state)
    }
}
