package unnamed

import android.content.Context

import java.io.File

/**
 * For example, "settings" resolves to getFile("settings.preferences_pb").
 */
fun Context.getPreferencesFile(name: String): File =
    getFile("$name.preferences_pb")
