/*
 * Binds one ERROR LogEvent to a HistoryListItem and checks the title and description it renders.
 * The @Config swaps in a plain Application, so the app's own Application class is not used.
 */
package com.ralvovio.connect.agent

import android.app.Application
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import org.robolectric.RuntimeEnvironment
import com.ralvovio.synccore.LogEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryListItemTest {

    @Test
    fun eventShowsHighlightedMessageAndItsJob() {
        val event = LogEvent.create(1, LogEvent.Type.ERROR.ordinal, 1_700_000_000, "Disk full on photos", 7, "Photos", null, null)
        // highlightData holds start and end offsets, and highlightRegionsSize says one pair is
        // used. The title therefore gets one ForegroundColorSpan over characters 0 to 4, the word
        // "Disk".
        event.highlightData = arrayOf(0, 4)
        event.highlightRegionsSize = 1
        val item = HistoryListItem(RuntimeEnvironment.getApplication())
        item.bind(event)

        val title = item.titleView.text as Spanned
        assertEquals("Disk full on photos", title.toString())
        val spans = title.getSpans(0, title.length, ForegroundColorSpan::class.java)
        assertEquals(1, spans.size)
        assertEquals(0, title.getSpanStart(spans[0]))
        assertEquals(4, title.getSpanEnd(spans[0]))
        // The description ends with two spaces and then the job name taken from the event.
        assertTrue(item.descriptionView.text.toString().endsWith("  Job: Photos"))
    }
}
