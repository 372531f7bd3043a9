/*
 * Checks the config file chooser opened from the setup screen. A storage volume that is added and
 * announced with ACTION_MEDIA_MOUNTED after launch must be listed by its fs UUID and path.
 * Application storage is then browsed down to agent.conf, whose config is previewed with its
 * server address. The files are created under filesDir before launch: a text file beside the site
 * folder and a JSON config inside it.
 */
package com.ralvovio.connect.agent

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.UserHandle
import android.os.storage.StorageManager
import com.ralvovio.syncbase.MediaStorageReceiver
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder

@RunWith(RobolectricTestRunner::class)
class ConfigFileChooserTest {
    @Test
    fun setupScreenChoosesAConfigFileInTheChooserThatListsACardMountedLater() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val site = File(app.filesDir, "configs/site").apply { mkdirs() }
        File(site.parentFile, "a-notes.txt").writeText("not a config")
        File(site, "agent.conf").writeText("""{"managementServerAddress":"mc.site.test:8444","bootstrapToken":"tok"}""")
        val activity = AppHost.launch()
        // a card mounted after the start is listed among the chooser's storages
        val card = File(app.filesDir, "card").apply { mkdirs() }
        shadowOf(app.getSystemService(StorageManager::class.java)).addStorageVolume(
            StorageVolumeBuilder("card", card, "SD card", UserHandle.getUserHandleForUid(0), Environment.MEDIA_MOUNTED)
                .setFsUuid("1234-ABCD").setIsRemovable(true).build())
        // setClass sends the broadcast straight to MediaStorageReceiver, so the app learns of the
        // card only through that receiver.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)).setClass(app, MediaStorageReceiver::class.java))
        FileScreens.tap(activity, "Choose config file")
        assertTrue(AppHost.screen(activity, "1234-ABCD").contains(card.path))
        FileScreens.tap(activity, "Application storage")
        FileScreens.tap(activity, "configs")
        // Waiting for a-notes.txt makes sure the configs folder's listing is on screen before its
        // order is read.
        val shown = AppHost.screen(activity, "a-notes.txt")
        // folders first: "site" is listed before the file whose name sorts earlier
        assertTrue(shown.toString(), shown.indexOf("site") in 0 until shown.indexOf("a-notes.txt"))
        FileScreens.tap(activity, "site")
        FileScreens.tap(activity, "agent.conf")
        val config = AppHost.screen(activity, "mc.site.test:8444")
        // The chosen file's managementServerAddress on screen shows that its JSON was read and
        // previewed.
        assertTrue(config.toString(), config.contains("mc.site.test:8444"))
    }
}
