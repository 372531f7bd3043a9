/*
 * List row for a LogEvent: a title with blue highlights, a relative timestamp with an optional job
 * name, and an icon chosen by event type. The hint and second icon are made INVISIBLE, so they
 * still take space, and the content gets a 12dp right margin.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import com.ralvovio.syncbase.ui.BaseListItem
import com.ralvovio.synccore.LogEvent
import unnamed.RSyncUtils
import unnamed.dpToPxInt

class HistoryListItem(context: Context) : BaseListItem(context) {

    init {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        setMainIconSize(24)

        hintView.visibility = View.INVISIBLE
        secondIconView.visibility = View.INVISIBLE

        contentContainer.apply {
            val params = layoutParams
            if (params != null) {
                (params as FrameLayout.LayoutParams).apply {
                    rightMargin = dpToPxInt(12)
                }
                layoutParams = params
            }
        }
    }

    override fun bind(item: Any?) {
        (item as? LogEvent)?.let {
            setTitle(it.getSpannedString(ForegroundSpanFactory))

            // ts is read as seconds and widened to Long before scaling to milliseconds, because
            // 3,000,000 s gives 3,000,000,000 ms, which is above Int's maximum. When folderEvent
            // or its name is null, nothing is appended.
            setDescription(RSyncUtils.formatRelativeDateTime(context, it.ts.toLong() * 1000) +
                    (it.folderEvent?.name?.let { "  Job: $it" } ?: ""))

            setMainIcon(
                    when (it.type) {
                        LogEvent.Type.INFO -> R.drawable.list_status_outline
                        LogEvent.Type.WARNING -> R.drawable.list_status_warning
                        LogEvent.Type.ERROR -> R.drawable.list_status_error
                        LogEvent.Type.FILE -> R.drawable.list_status_file
                    })
        }
    }

    /**
     * Passed to getSpannedString as a factory, so each call yields a new span object rather than
     * one shared instance.
     */
    private object ForegroundSpanFactory : Function0<Any> {
        override operator fun invoke(): Any {
            return ForegroundColorSpan(0xff0097ee.toInt())
        }
    }
}
