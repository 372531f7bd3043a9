/*
 * Hosts a SurfaceView that shows a camera preview and starts the camera source only once two
 * things are true: a start has been requested and the drawing surface exists. setCameraSource,
 * surfaceCreated and onLayout each try to start, so whichever of them comes last does the start.
 * Layout scales the surface to fill the view while keeping the preview's aspect ratio, and centers
 * any overflow so the edges are cropped. A configuration change stops the source and starts it
 * again with the same instance.
 */
package com.ralvovio.syncbase.camera

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.Camera
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import java.io.IOException
import unnamed.CameraSource

@SuppressLint("MissingPermission")
class CameraSourcePreview(private val mContext: Context, attrs: AttributeSet?) : ViewGroup(mContext, attrs) {
    private val surfaceView: SurfaceView

    /**
     * Set when a non-null source is assigned and cleared only after a successful start, so later
     * layout passes do not start the camera twice.
     */
    private var startRequested: Boolean = false
    /**
     * Follows the holder's lifecycle, so no start is attempted while no surface exists.
     */
    private var surfaceAvailable: Boolean = false
    private var cameraSource: CameraSource? = null

    inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(surface: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startCameraIfReady()
            } catch (se: SecurityException) {
                Log.e(TAG, "Do not have permission to start the camera", se)
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(surface: SurfaceHolder) {
            surfaceAvailable = false
        }
    }

    /**
     * Any orientation other than portrait counts as landscape.
     */
    val isPortraitMode: Boolean
        get() {
            val orientation = mContext.resources.configuration.orientation

            return when (orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> false
                Configuration.ORIENTATION_PORTRAIT  -> true
                else                                -> {
                    Log.d(TAG, "isPortraitMode returning false by default")
                    false
                }
            }
        }

    constructor(mContext: Context) : this(mContext, null)

    init {
        this.surfaceView = SurfaceView(mContext)
        surfaceView.holder.addCallback(SurfaceCallback())
        surfaceView.setBackgroundColor(Color.BLACK)
        addView(surfaceView)
    }

    companion object {
        private const val TAG = "CameraSourcePreview"
    }

    @Throws(IOException::class, SecurityException::class)
    fun setCameraSource(cameraSource: CameraSource?) {
        if (cameraSource == null) {
            stopCamera()
        }
        this.cameraSource = cameraSource
        if (cameraSource != null) {
            startRequested = true
            startCameraIfReady()
        }
    }

    @Throws(SecurityException::class, IOException::class)
    fun startCameraIfReady() {
        // If the surface is not ready yet, the request stays pending until surfaceCreated or the
        // next layout.
        if (!startRequested || !surfaceAvailable) {
            return
        }

        cameraSource?.start(surfaceView.holder)

        cameraSource?.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)

        // If start throws, this line is not reached and the request stays pending, so a later
        // layout pass retries.
        startRequested = false

        // Posted to the UI thread so that the black placeholder becomes transparent and the layout
        // is redone with the preview size that is now known.
        post {
            surfaceView.setBackgroundColor(0x00FFFFFF)
            requestLayout()
        }
    }

    fun stopCamera() {
        cameraSource?.stop()
    }

    fun release() {
        // After release the source reference is null, so later start and stop calls do nothing.
        post {
            surfaceView.setBackgroundColor(Color.BLACK)
        }
        cameraSource?.release()
        cameraSource = null
    }

    override fun onConfigurationChanged(newConfiguration: Configuration) {
        // Restart the camera source with the current configuration
        post { stopCamera() }
        post {
            try {
                setCameraSource(cameraSource)
            } catch (se: SecurityException) {
                Log.e(TAG, "Do not have permission to start the camera", se)
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // These defaults keep the aspect math defined before a preview size is available.
        var width = 320
        var height = 240
        val size = cameraSource?.previewSize
        if (size != null) {
            width = size.width
            height = size.height
        }

        // Swap width and height sizes when in portrait
        if (isPortraitMode) {
            val tmp = width
            width = height
            height = tmp
        }

        val layoutWidth = right - left
        val layoutHeight = bottom - top

        // Computes height and width for potentially doing fit width.
        var childWidth = layoutWidth
        // Example: a 1000x1000 view with a 640x480 preview gives childHeight 750, which is below
        // 1000, so fit-height yields 1000 high and 1333 wide.
        var childHeight = (layoutWidth.toFloat() / width.toFloat() * height).toInt()

        // If height is too short using fit width, does fit height instead.
        if (childHeight < layoutHeight) {
            childHeight = layoutHeight
            childWidth = (layoutHeight.toFloat() / height.toFloat() * width).toInt()
        }

        var childXOffset = 0
        var childYOffset = 0
        // Continuing the example, the x offset is (1000-1333)/2, which becomes -166, so the
        // surface is centered and both sides are cropped.
        if (childWidth > layoutWidth) {
            childXOffset = ((layoutWidth - childWidth) / 2.0).toInt()
        }
        if (childHeight > layoutHeight) {
            childYOffset = ((layoutHeight - childHeight) / 2.0).toInt()
        }

        // Every child gets the same rectangle; the surface view is the only child this class adds.
        for (i in 0..childCount - 1) {
            getChildAt(i).layout(childXOffset, childYOffset, childXOffset + childWidth, childYOffset + childHeight)
        }

        try {
            startCameraIfReady()
        } catch (se: SecurityException) {
            Log.e(TAG, "Do not have permission to start the camera", se)
        } catch (e: IOException) {
            Log.e(TAG, "Could not start camera source.", e)
        }
    }
}
