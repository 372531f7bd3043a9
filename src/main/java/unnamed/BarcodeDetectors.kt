/*
 * Builds a detector from the Play Services vision barcode API and falls back to QrCodeAnalyzer
 * when building throws or the built detector reports it is not operational.
 */
@file:JvmName("BarcodeDetectors")

package unnamed

import android.content.Context
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

fun createBarcodeDetector(context: Context): Detector<Barcode> {
  var barcodeDetector: Detector<Barcode>
  try {
    barcodeDetector = BarcodeDetector.Builder(context)
        .setBarcodeFormats(256)
        .build()
  } catch (e: Exception) {
    Logger.warning("QRDetector",
        "can't use play services's qr detector due it's not installed. switching to our")
    barcodeDetector = QrCodeAnalyzer()
  }

  // Runs on whichever detector the try block left, so a detector that failed to build is also
  // checked here.
  if (!barcodeDetector.isOperational()) {
    Logger.warning("QRDetector",
        "can't use play services's qr detector due it's not operational. switching to our")
    barcodeDetector = QrCodeAnalyzer()
  }

  return barcodeDetector
}
