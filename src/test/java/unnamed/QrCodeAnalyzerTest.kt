/*
 * A test that encodes two texts as QR images with ZXing and feeds each to QrCodeAnalyzer as a
 * luminance Frame. It checks that exactly one barcode comes back holding the original text.
 */
package unnamed

import android.app.Application
import android.graphics.ImageFormat
import com.google.android.gms.vision.Frame
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrCodeAnalyzerTest {

    @Test
    fun qrImageGivesItsText() {
        // The short text makes a version-1 code: no alignment pattern, so three corner points.
        for (text in listOf("rslagent://config?managementServerAddress=mc.example:8444", "rslagent://x")) {
            // A 300 by 300 module matrix.
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
            // One byte per pixel in row-major order: index i is column i % width and row i /
            // width. Dark modules are 0 and light ones 255.
            val luminance = ByteArray(matrix.width * matrix.height) { i ->
                if (matrix.get(i % matrix.width, i / matrix.width)) 0 else 255.toByte()
            }
            val frame = Frame.Builder()
                .setImageData(ByteBuffer.wrap(luminance), matrix.width, matrix.height, ImageFormat.NV21)
                .build()

            val barcodes = QrCodeAnalyzer().detect(frame)

            // The text is the assertion message, so a failure names the input that broke.
            assertEquals(text, 1, barcodes.size())
            assertEquals(text, barcodes.valueAt(0).rawValue)
        }
    }
}
