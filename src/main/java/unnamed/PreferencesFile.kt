/*
 * Resolves the DataStore file for a named preferences store by appending the ".preferences_pb"
 * suffix.
 */
package unnamed

import android.content.Context

import java.io.File
import androidx.datastore.dataStoreFile

fun Context.getPreferencesFile(name: String): File =
    dataStoreFile("$name.preferences_pb")
