/*
 * Shows a full-screen QR camera view and hands each decoded string to a caller. onCreateView
 * builds the QRReaderController, then overlays a BarsDrawable frame and, for FOLDER and MD scans,
 * a hint label. The lifecycle callbacks start, stop and release the reader, so the view must be
 * created before the fragment resumes. A scan result goes to the optional resultCallback when one
 * is set. Otherwise the result is returned as a fragment result.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.ralvovio.syncbase.R.string
import com.ralvovio.syncbase.camera.QRReaderController

open class QRScanFragment(
    private val type: ScanType = ScanType.FOLDER,
    private var resultCallback: (QRScanFragment.(String) -> Unit)? = null
) : BaseFragment() {

    /**
     * Assigned in onCreateView; onPause, onResume and onStop read it, so they rely on the view
     * having been created first.
     */
    lateinit var reader: QRReaderController

    override fun onPause() {
        super.onPause()
        reader.stopAsync()
    }

    override fun onResume() {
        super.onResume()
        reader.startAsync()
    }

    override fun onStop() {
        super.onStop()
        // Releases the camera on stop; onResume calls startAsync again, on this same reader
        // object, if the fragment returns.
        reader.releaseAsync()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Override
    public override fun getLogTag(): String {
        return LogUtils.makeTag("CameraScanFragmentNew")
    }

    enum class ScanType {
        FOLDER, MD, GENERAL
    }

    override fun getTitleRes(): Int {
        return when (type) {
            ScanType.FOLDER, ScanType.GENERAL -> string.scan_qr
            ScanType.MD -> string.link_device
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val context = activity
        val container = FrameLayout(context)

        reader = QRReaderController(activity)
        // Camera failures show a dialog whose close button closes the fragment. The dialog message
        // appends the error's message to the camera error text, and the error is also logged.
        reader.errorListener = { message ->
            runOnUiThread {
                val builder = AlertDialogFactory.AlertDialogBuilder(activity)
                builder.setPositiveButton(
                    string.close
                ) { dialog, which -> close() }
                builder.setMessage(getString(string.tx_camera_error) + "\n" + message.message)
                Logger.e(getLogTag(), "Error while opening camera.", message)
                builder.show()
            }
        }
        reader.qrListener = { onScanResult(it) }
        container.addView(
            reader,
            LayoutParamsFactory.create(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )

        val frame = View(context)
        frame.background =
            BarsDrawable(
                placement == BaseFragment.FragmentPlacement.POPUP
            )
        val frameParams = LayoutParamsFactory.withMargins(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 64, 0, 0
        )
        // Example: with a translucent status bar the top margin becomes 64 plus
        // IntentHelper.statusBarHeight; otherwise it stays 64.
        if (CoreReceivers.ReceiverFlags.FlagsHolder.isStatusBarTranslucent()) {
            frameParams.topMargin += IntentHelper.statusBarHeight
        }
        container.addView(frame, frameParams)

        // GENERAL scans get no hint; MD and FOLDER each get their own description text.
        if (type != ScanType.GENERAL) {
            val hint = TextView(context)
            hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            hint.setTextColor(Color.WHITE)
            hint.setGravity(Gravity.CENTER_HORIZONTAL)
            hint.setText(
                if (type == ScanType.MD)
                    string.scan_qr_description else string.scan_folder_qr_description
            )
            hint.setShadowLayer(RSyncUtils.dpToPx(2f).toFloat(), 0f, 0f, Color.BLACK)

            container.addView(
                hint,
                LayoutParamsFactory.create(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM, 36, 0, 36, 24
                )
            )
        }

        return container
    }

    private fun setResultText(text: String) {
        val result = Bundle()
        result.putString("text", text)
        // The decoded text is returned under the "text" key with RESULT_OK.
        setResult(Activity.RESULT_OK, result)
    }

    private fun onScanResult(result: String) {
        // A local copy of the nullable property lets the null check smart-cast it.
        val resultCallback = this.resultCallback
        if (resultCallback != null) {
            // The callback runs with this fragment as its receiver and is not moved to the UI
            // thread here, unlike the fallback path.
            resultCallback(this, result)
        } else {
            runOnUiThread { setResultText(result) }
        }
    }
}
