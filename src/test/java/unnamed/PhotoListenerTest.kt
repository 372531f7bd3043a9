/*
 * A single Robolectric test with an in-process image provider registered under the media
 * authority. The agent starts and is waited on until its store is ready. A broadcast then sends it
 * to sleep. An image inserted into the provider, whose observers are notified by hand, is expected
 * to wake both the engine and the store.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore.Images.Media
import com.ralvovio.connect.agent.AppHost
import com.ralvovio.syncbase.core.ManuallySleepReceiver
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A new camera photo wakes the sleeping core (event 64). */
@RunWith(RobolectricTestRunner::class)
class PhotoListenerTest {
    /** The device's MediaStore images table. */
    class MediaProvider : android.content.ContentProvider() {
        /**
         * Every row is kept in this one cursor. The date-taken column is always 1L.
         */
        private val rows = MatrixCursor(arrayOf(Media.DISPLAY_NAME, Media.BUCKET_DISPLAY_NAME, Media.DATE_TAKEN))
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows.addRow(arrayOf(values!!.getAsString(Media.DISPLAY_NAME), values.getAsString(Media.BUCKET_DISPLAY_NAME), 1L))
            // The returned uri ends with the new row count, so the first insert gives .../1.
            return Uri.withAppendedPath(uri, rows.count.toString())
        }
        /**
         * Projection, selection, arguments and sort are all ignored; every query returns the same
         * cursor.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = rows
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun newCameraPhotoWakesTheSleepingCore() {
        val app = RuntimeEnvironment.getApplication()
        // Registered under the authority that the Media content uris use, so inserts through the
        // resolver land here.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        AppHost.startConfiguredAgent("mc.test:8444")
        val status = ComponentHolder.getInstance().store
        // The sleep broadcast is sent only after the store reports ready.
        assertTrue(AppHost.idleUntil { status.isReady() })
        app.sendBroadcast(Intent(app, ManuallySleepReceiver::class.java))
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == true })

        // The images table of the primary external volume.
        val images = Media.getContentUri("external_primary")
        val photo = app.contentResolver.insert(images, ContentValues().apply {
            put(Media.DISPLAY_NAME, "IMG_0001.jpg"); put(Media.BUCKET_DISPLAY_NAME, "Camera") })!!
        // the platform's MediaProvider notifies an insert so (Robolectric's notifyChange drops the flags)
        shadowOf(app.contentResolver).getContentObservers(images).forEach { it.dispatchChange(false, listOf(photo), ContentResolver.NOTIFY_INSERT) }
        // Both the engine flag and the store must report awake for the wait to succeed.
        assertTrue(AppHost.idleUntil { AppHost.engine("suspended") == false && !status.isSuspended() })
    }
}
