/*
 * Renders an agent config link as a QR code into a PNG, points the camera.image property at it,
 * and checks the scan in setup. The scan must show a preview of the address and token, and
 * applying it must configure the core after restart. Camera permission and Wi-Fi are set before
 * launch.
 */
package com.ralvovio.connect.agent

import android.Manifest
import android.view.SurfaceView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AgentSettings
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class QrCodeSetupTest {
    @Test
    fun scannedAgentLinkIsPreviewedAndApplied() {
        val link = "rslagent://config?managementServerAddress=mc.qr.test:8444&bootstrapToken=qr-token"
        // Encodes the link as a 300 by 300 bit matrix.
        val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // Set bits become black (0) and clear bits white (0xFFFFFF), giving dark modules on a
        // light background.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix.get(x, y)) 0 else 0xFFFFFF)
        val png = File.createTempFile("qrcode", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", png)
        // Set before the scan screen opens, and cleared at the end so later tests in the same JVM
        // do not pick it up.
        System.setProperty("camera.image", png.path)
        AppHost.connectWifi()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        val activity = AppHost.launch()
        SetupTaps.tap(activity, "Scan QR Code")
        // the display gives the camera preview its surface, as a device does once the view is shown
        val holder = shadowOf(SetupTaps.views(activity.window.decorView).filterIsInstance<SurfaceView>().single()).fakeSurfaceHolder
        // The callbacks are copied with toList before firing, so a callback that changes the list
        // does not disturb the loop.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        val preview = AppHost.screen(activity, "qr-token")
        assertTrue(preview.toString(), preview.containsAll(listOf("mc.qr.test:8444", "qr-token")))

        SetupTaps.tap(activity, "Apply")
        // Applying records a config file in the settings; after the restart, the core's address
        // comes from that file.
        assertTrue(AppHost.idleUntil { AgentSettings.getInstance().configFile != null })
        SetupTaps.restarted()
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        assertEquals("mc.qr.test:8444", SitLib.getServerStatus().sitConfig.managementServerAddress)
        System.clearProperty("camera.image")
    }
}
