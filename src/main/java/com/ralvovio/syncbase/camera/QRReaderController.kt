/*
 * Embeds a camera preview that scans barcodes and passes the first raw value of each detection
 * batch to qrListener. The constructor builds a detector, a camera source and the preview. A build
 * failure is stored and reported on each later start. Start, stop and release are queued on one
 * single-thread executor, so they run one at a time in call order on its worker thread rather than
 * on the caller's thread. Failures during start go to errorListener.
 */
package com.ralvovio.syncbase.camera

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import unnamed.SyncAppHolder
import unnamed.createBarcodeDetector
import unnamed.CameraSource
import unnamed.LayoutParamsFactory
import unnamed.Logger
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode

@SuppressLint("MissingPermission")
class QRReaderController(context: Context) : FrameLayout(context) {

	private val startCameraAction = StartCameraTask()
	private val stopCameraAction = StopCameraTask()
	private val releaseCameraAction = ReleaseCameraTask()

	private var cameraSource: CameraSource? = null
	private var cameraPreview: CameraSourcePreview? = null

	var qrListener: ((String) -> Unit)? = null
		set(value) {
			field = value
		}

	private var initError: Throwable? = null

	var errorListener: ((Throwable) -> Unit)? = null

	/**
	 * Having a single worker thread keeps the start, stop and release tasks in submission order.
	 */
	private val executor: Executor = Executors.newSingleThreadExecutor()

	fun releaseAsync() {
		executor.execute {
			releaseCameraAction()
		}
	}

	@Throws(SecurityException::class)
	fun startAsync() {
		executor.execute {
			startCameraAction()
		}
	}

	fun stopAsync() {
		executor.execute {
			stopCameraAction()
		}
	}

	private fun releaseCameraPreview() {
		cameraPreview?.release()
	}

	/**
	 * On an IOException the source is released and cleared, so later starts do nothing, and the
	 * exception is rethrown for StartCameraTask to report.
	 */
	private fun startCameraSource() {
		cameraSource?.let {
			try {
				cameraPreview?.setCameraSource(it)
			} catch (e: IOException) {
				cameraSource?.release()
				cameraSource = null
				throw e
			}
		}
	}

	private fun stopCameraSource() {
		cameraPreview?.stopCamera()
	}

	init {
		val detector = createBarcodeDetector(SyncAppHolder.appContext).apply {
			setProcessor(object : Detector.Processor<Barcode> {
				override fun release() {
					Logger.info("QRReaderController", "Barcode detector: release")
				}

				// Stops at the first item with a non-null raw value, so the listener is called at
				// most once per batch; a null batch is skipped.
				override fun receiveDetections(detections: Detector.Detections<Barcode>?) {
					var i = 0
					while (detections != null && i < detections.detectedItems.size()) {
						val barcode = detections.detectedItems.valueAt(i)
						if (barcode?.rawValue != null) {
							Logger.debug("QRReaderController", "Barcode detected: %s", barcode.rawValue)
							qrListener?.invoke(barcode.rawValue)
							break
						}
						++i
					}
				}
			})
		}
		// If building fails, the fields stay null, later starts report the error, and stop and
		// release calls do nothing.
		try {
			cameraSource = CameraSource.Builder(context.applicationContext, detector)
				.setFacing(CameraSource.Builder.defaultFacing())
				.setRequestedPreviewSize(4096, 2048)
				.setRequestedFps(15.0f)
				.build()
			cameraPreview = CameraSourcePreview(context).also {
				addView(it, LayoutParamsFactory.create(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
			}
		} catch (e: Throwable) {
			initError = e
			errorListener?.invoke(e)
		}
	}

	private inner class StartCameraTask : () -> Unit {
		override fun invoke() {
			try {
				// Rethrowing the stored build failure makes every start attempt report it instead
				// of running.
				initError?.let { throw it }
				startCameraSource()
			} catch (e: Throwable) {
				errorListener?.invoke(e)
			}
		}
	}

	/**
	 * Stop and release do nothing when the preview was never created.
	 */
	private inner class StopCameraTask : () -> Unit {
		override fun invoke() {
			stopCameraSource()
		}
	}

	private inner class ReleaseCameraTask : () -> Unit {
		override fun invoke() {
			releaseCameraPreview()
		}
	}
}
