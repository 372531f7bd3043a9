/*
 * Shows an overlay that covers its parent with a solid background, a centred spinner and a title.
 * show fades it in and hide fades it out. Both calls cancel any running fade first and scale the
 * duration by how far alpha still has to travel, so switching midway continues from the current
 * opacity.
 */
package com.ralvovio.syncbase.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatTextView
import com.ralvovio.syncbase.R
import unnamed.LayoutParamsFactory
import unnamed.TypefaceCache

@SuppressLint("SetTextI18n")
class FullscreenProgress : FrameLayout {

    private val titleView: AppCompatTextView

    constructor(context: Context) : super(context) {
        setBackgroundColor(-0xCCCCCD)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            this@FullscreenProgress.addView(this, LayoutParamsFactory.createGravity(-2, -2, Gravity.CENTER))
        }
        // Wraps the context in a theme so the progress bar takes its look from that style.
        val progressContext = ContextThemeWrapper(context, R.style.LightAccentStyle)
        val progress = ProgressBar(progressContext)
        titleView = AppCompatTextView(context).apply {
            typeface = TypefaceCache.create("sans-serif-medium")
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            setTextColor(-0x50506)
            text = "Loading..."
        }
        content.addView(progress, LayoutParamsFactory.createCentered(-2, -2, Gravity.CENTER_HORIZONTAL))
        content.addView(titleView, LayoutParamsFactory.createPaddedCentered(-2, -2, Gravity.CENTER_HORIZONTAL, 0, 16, 0, 0))
    }

    fun hide() {
        // A view's animator keeps its listener across animate() calls. Clearing it here stops an
        // earlier end callback from being attached to this new animation.
        animate().setListener(null).cancel()
        bringToFront()
        // The duration is 300 ms from full opacity and 150 ms from alpha 0.5.
        animate()
            .alpha(0f)
            .setDuration((300 * alpha).toLong())
            .setListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    // The view becomes GONE only once it is fully faded. The listener is then
                    // cleared so a later show's fade-in does not end by hiding the view again.
                    visibility = View.GONE
                    animate().setListener(null)
                }
            })
            .start()
    }

    /**
     * A null title keeps the current text.
     */
    fun show(title: String?) {
        if (title != null) {
            setTitle(title)
        }
        animate().setListener(null).cancel()
        bringToFront()
        // The view is made visible before the fade starts so the fade-in can be seen.
        visibility = View.VISIBLE
        // From alpha 0 the fade takes 300 ms, and from alpha 0.5 it takes 150 ms.
        animate()
            .alpha(1f)
            .setDuration((300 * (1f - alpha)).toLong())
            .start()
    }

    fun setTitle(id: Int) {
        titleView.setText(id)
    }

    fun setTitle(text: String) {
        titleView.text = text
    }
}
