/*
 * Declares native functions for server status, config-file checks and the default folder storage
 * location. The native library must be loaded before any of them is called.
 */
package com.ralvovio.connect.agent

import com.ralvovio.synccore.CoreResult

object SitLib {
    // SIT-specific parts of API

    @JvmStatic external fun getServerStatus(): ServerStatus

    @JvmStatic external fun checkSITConfigFile(configFile: String): CoreResult

    @JvmStatic external fun getDefaultFoldersStorageLocation(): String

    @JvmStatic external fun setDefaultFoldersStorageLocation(path: String)
}
