package com.ralvovio.connect.agent

import android.Manifest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigFileChooserTest {
    @Test
    fun setupScreenChoosesAConfigFileInTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val site = File(app.filesDir, "configs/site").apply { mkdirs() }
        File(site.parentFile, "a-notes.txt").writeText("not a config")
        File(site, "agent.conf").writeText("""{"managementServerAddress":"mc.site.test:8444","bootstrapToken":"tok"}""")
        val activity = AppHost.launch()
        FileScreens.tap(activity, "Choose config file")
        FileScreens.tap(activity, "Application storage")
        FileScreens.tap(activity, "configs")
        val shown = AppHost.screen(activity, "a-notes.txt")
        // folders first: "site" is listed before the file whose name sorts earlier
        assertTrue(shown.toString(), shown.indexOf("site") in 0 until shown.indexOf("a-notes.txt"))
        FileScreens.tap(activity, "site")
        FileScreens.tap(activity, "agent.conf")
        val config = AppHost.screen(activity, "mc.site.test:8444")
        assertTrue(config.toString(), config.contains("mc.site.test:8444"))
    }
}
