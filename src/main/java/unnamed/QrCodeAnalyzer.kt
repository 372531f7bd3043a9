/*
 * Plugs a ZXing QR reader into the Play services vision Detector interface. Each frame's grayscale
 * bytes are wrapped as a luminance source covering the whole frame, then binarized and decoded,
 * and a QR result becomes a Barcode holding its text and corner points. The same one-slot
 * SparseArray is cleared and returned on every call, so a caller's earlier result is emptied by
 * the next detect.
 */
package unnamed

import android.graphics.Point
import android.util.SparseArray
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result as DecodeResult
import com.google.zxing.common.HybridBinarizer as QrBinarizer
import com.google.zxing.qrcode.QRCodeReader as QrReader

class QrCodeAnalyzer : Detector<Barcode>() {

    private val reader = QrReader()
    private val results = SparseArray<Barcode>(1)


    override fun detect(frame: Frame): SparseArray<Barcode> {
        val buf = frame.getGrayscaleImageData()
        // Any decode failure, including no code being found, is caught and yields the empty array.
        try {
            results.clear()
            val plane = frame.getMetadata()
            // Reads the buffer as width times height luminance bytes, with no crop offset and no
            // horizontal flip.
            val source = PlanarYUVLuminanceSource(buf.array(), plane.getWidth(), plane.getHeight(), 0, 0, plane.getWidth(), plane.getHeight(), false)
            val bitmap = BinaryBitmap(QrBinarizer(source))
            val result: DecodeResult = reader.decode(bitmap)
            if (result.getBarcodeFormat() != BarcodeFormat.QR_CODE)
                return results

            val corners = result.getResultPoints()
            val p = arrayOfNulls<Point>(minOf(corners.size, 4))
            // Takes up to four result points; a code without an alignment pattern gives three.
            for (i in p.indices)
                p[i] = Point(corners[i].getX().toInt(), corners[i].getY().toInt())
            val result2 = Barcode(
                0,
                result.getText(),
                null,
                0,
                p,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null)
            results.append(0, result2)
            return results
        } catch (e: Exception) {
            return results
        }
    }

    /**
     * Always reports that the detector is ready.
     */
    override fun isOperational(): Boolean {
        return true
    }
}
