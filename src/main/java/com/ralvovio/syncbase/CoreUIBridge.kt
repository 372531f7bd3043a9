/*
 * Static entry points, marked @JvmStatic so callers can use them as plain static methods, that
 * open, create, list, move, rename, delete and truncate files and folders addressed by path or
 * document URI, and report app and external storage locations. Each file operation wraps its
 * string in a SafDocumentFile bound to SyncAppHolder's application context, so that holder must be
 * set first. Most methods catch failures, log them to CrashReporter or Logger, and return a
 * sentinel such as -1, 0, null or an empty array. getContractFd hands out a raw descriptor that
 * the caller then owns.
 */
package com.ralvovio.syncbase

import android.annotation.TargetApi
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.ralvovio.synccore.uSyncLib
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import unnamed.CrashReporter
import unnamed.EventDispatcher
import unnamed.LogUtils
import unnamed.Logger
import unnamed.RSyncUtils
import unnamed.SafDocumentFile
import unnamed.SettingsHolder
import unnamed.StorageFile
import unnamed.SyncAppHolder

class CoreUIBridge {
    companion object {
        private val TAG = LogUtils.makeTag("CoreUtils")

        enum class OpenMode(val value: Int) {
            OPEN_NONE(-1),
            OPEN_READ(0),
            OPEN_WRITE(1),
            OPEN_WRITENEW(2),
            OPEN_QUERY(3),
            OPEN_APPEND(4),
            OPEN_WRITE_EXISTING(5),
            OPEN_CREATE_NEW(6);

            companion object OpenModeFactory {
                /**
                 * Codes outside -1..6 fall back to OPEN_NONE, which getContractFd opens read-only,
                 * so an unknown code never gets write access.
                 */
                fun fromValue(value: Int) = when (value) {
                    -1 -> OPEN_NONE
                    0 -> OPEN_READ
                    1 -> OPEN_WRITE
                    2 -> OPEN_WRITENEW
                    3 -> OPEN_QUERY
                    4 -> OPEN_APPEND
                    5 -> OPEN_WRITE_EXISTING
                    6 -> OPEN_CREATE_NEW
                    else -> OPEN_NONE
                }
            }
        }

        @JvmStatic
        fun logToUI(str: String) {
            CrashReporter.log(Logger.Level.D.ordinal, "[CCL]", str)
        }

        /**
         * Returns a raw descriptor number, or -1 on any failure. OPEN_NONE, OPEN_READ and
         * OPEN_QUERY open with "r"; every other mode opens with "rw".
         */
        @JvmStatic
        fun getContractFd(uri: String, i: Int): Int {
            val mode = OpenMode.fromValue(i)
            val writemode = (mode == OpenMode.OPEN_APPEND
                    || mode == OpenMode.OPEN_WRITE
                    || mode == OpenMode.OPEN_WRITENEW
                    || mode == OpenMode.OPEN_WRITE_EXISTING
                    || mode == OpenMode.OPEN_CREATE_NEW)
            var pfd: ParcelFileDescriptor? = null
            try {
                val f = SafDocumentFile(SyncAppHolder.holder.appContext, uri)
                // A missing file is created only for write modes other than OPEN_WRITE_EXISTING,
                // and an existing file makes OPEN_CREATE_NEW fail. For example, code 6 on an
                // existing file gives -1, code 5 on a missing file gives -1, and code 1 on a
                // missing file creates it and then opens it "rw".
                if (!f.exists()) {
                    if (writemode) {
                        if (mode == OpenMode.OPEN_WRITE_EXISTING) {
                            return -1
                        }
                        val created = f.ensureExists()
                        // The creation result is logged but not checked; the open below decides
                        // the outcome.
                        Logger.info(TAG, "getContractFd create new file " + f.getName() + " result " + created)
                    } else {
                        return -1
                    }
                } else if (mode == OpenMode.OPEN_CREATE_NEW) {
                    return -1
                }
                pfd = SyncAppHolder.holder.appContext.contentResolver.openFileDescriptor(Uri.parse(f.getPath()), if (writemode) "rw" else "r")
                pfd ?: run {
                    Logger.error(TAG, "getContractFd pfd is null for file " + uri)
                    return -1
                }

                // detachFd transfers the descriptor number to the caller, who must close it;
                // closing pfd afterwards releases only the wrapper.
                return pfd.detachFd().also { pfd.close() }
            } catch (e: Exception) {
                val msg = "getContractFd error opening file $uri with error ${e.message}"
                Logger.error(TAG, msg)
                uSyncLib.log(msg)
                return -1
            } finally {
                try {
                    pfd?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Creates nothing: it returns whether path resolves to a directory, and false if resolving
         * throws.
         */
        @JvmStatic
        fun buildContractPath(path: String): Boolean =
            try {
                SafDocumentFile(SyncAppHolder.holder.appContext, path).isDirectory()
            } catch (e: Exception) {
                CrashReporter.logException(e)
                false
            }

        /**
         * Returns a length, not a path. If toSdPath gives "/a/b/file.txt" (length 13, last slash
         * at 4), the result is 13 - 4 - 1 = 8, the length of "file.txt". With no slash,
         * lastIndexOf gives -1 and the whole length is returned.
         */
        @JvmStatic
        fun getContractFilePath(filename: String): Int {
            return RSyncUtils.toSdPath(filename).run { this.length - this.lastIndexOf("/") - 1 }
        }

        /**
         * Returns 0 on success and -1 otherwise. renameTo receives the destination's parent path.
         * When the names differ, deleteChild is then called with the destination name, and both
         * steps must report true. A destination without a parent returns -1 before anything is
         * touched.
         */
        @JvmStatic
        fun moveContractPath(src: String, dst: String): Int {
            try {
                var f1 = SafDocumentFile(SyncAppHolder.holder.appContext, src)
                var f2 = SafDocumentFile(SyncAppHolder.holder.appContext, dst)
                val f1name = f1.getName()
                val f2Parent = f2.getParentFile() ?: return -1
                var ok = f1.renameTo(f2Parent.getPath())
                if (ok && f1name != f2.getName()) {
                    ok = f1.deleteChild(f2.getName())
                }
                return if (ok) 0 else -1
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
            return -1
        }

        @JvmStatic
        fun renameContractPath(src: String, dst: String): Int {
            try {
                val f1 = SafDocumentFile(SyncAppHolder.holder.appContext, src)
                val f2 = SafDocumentFile(SyncAppHolder.holder.appContext, dst)

                val f1Parent = f1.getParentFile()?.getPath()
                val f2Parent = f2.getParentFile()?.getPath()
                // Differing parent paths return -1 at once; two null parents compare equal and
                // pass.
                if (f1Parent != f2Parent) {
                    return -1
                }
                // The child name comes from StorageFile.lastPathSegment(dst), not from
                // f2.getName().
                return if (f1.deleteChild(StorageFile.lastPathSegment(dst))) 0 else -1
            } catch (e: Exception) {
                CrashReporter.logException(e)
                return -1
            }
        }

        @JvmStatic
        fun truncate(fd: Int, offset: Long): Int {
            var pfd: ParcelFileDescriptor? = null
            try {
                // fromFd works on a duplicate of fd, so the close in finally releases the
                // duplicate and the caller's descriptor stays open. Only IOException is caught;
                // other exceptions reach the caller.
                pfd = ParcelFileDescriptor.fromFd(fd)
                // truncation needs a writable channel
                FileOutputStream(pfd!!.fileDescriptor).channel.truncate(offset)
                return 0
            } catch (e: IOException) {
                CrashReporter.logException(e)
                Logger.error(TAG, e.message)
                return -1
            } finally {
                try {
                    pfd?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun restart() {
            EventDispatcher.getInstance().dispatch(94)
        }

        @JvmStatic
        fun getDrives(): Array<String>? {
            return try {
                // Paths keep the storages' order. An empty list gives an empty array, and any
                // exception gives null instead of a partial array.
                val s = SettingsHolder.getInstance().storages
                val result = Array(s.size) { "" }
                for (i in 0 until s.size) {
                    result[i] = s[i].path
                }
                result
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Unlike the -1 methods, the delete methods return 1 for success and 0 for failure or an
         * exception.
         */
        @JvmStatic
        fun deleteContractFile(src: String): Int {
            return try {
                if (SafDocumentFile(SyncAppHolder.holder.appContext, src).delete()) 1 else 0
            } catch (e: Exception) {
                CrashReporter.logException(e)
                0
            }
        }

        @JvmStatic
        fun deleteContractFolder(src: String): Int {
            return try {
                if (SafDocumentFile(SyncAppHolder.holder.appContext, src).delete(true)) 1 else 0
            } catch (e: Exception) {
                CrashReporter.logException(e)
                0
            }
        }

        /**
         * Removes the folder only when it has no children.
         */
        @JvmStatic
        fun removeContractFolder(src: String): Int {
            try {
                val f = SafDocumentFile(SyncAppHolder.holder.appContext, src)
                val list = f.listFiles()
                // A null listing counts as empty, so the folder is still deleted. Any listed child
                // leaves it untouched and returns 0.
                if (list == null || list.isEmpty()) {
                    if (f.delete(true))
                        return 1
                }
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }

            return 0
        }

        @JvmStatic
        fun normalizeString(str: String): String {
            // NFC composes characters: "e" followed by a combining acute accent becomes the single
            // character "é".
            return java.text.Normalizer.normalize(str, java.text.Normalizer.Form.NFC)
        }

        @JvmStatic
        fun getFileList(path: String, getHidden: Boolean): Array<String> {
            try {
                // A null listing and an exception both give an empty array, so an empty folder
                // looks the same as a failed listing.
                var files = SafDocumentFile(SyncAppHolder.holder.appContext, path).listFiles() ?: return emptyArray()
                var filesList = ArrayList<String>()
                for (f in files) {
                    var name = f.getName()
                    name ?: continue
                    // Names starting with "." are kept only when getHidden is true; for example,
                    // ".nomedia" is listed only then.
                    if (name.startsWith(".") && !getHidden) {
                        continue
                    }
                    filesList.add(name)
                }
                return filesList.toTypedArray()
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
            return emptyArray()
        }

        @JvmStatic
        fun getStoragePath(): String {
            // On any Throwable this falls back to the fixed "/sdcard/" string.
            return try {
                SyncAppHolder.appContext().filesDir.absolutePath
            } catch (e: Throwable) {
                "/sdcard/"
            }
        }

        @JvmStatic
        fun getExternalDirs(): Array<String> {
            return try {
                if (RSyncUtils.isAtLeastKitKat()) {
                    // getExternalFilesDirs can contain null entries for unavailable volumes.
                    // mapNotNull drops them, so the array can be shorter than the number of
                    // volumes.
                    SyncAppHolder.appContext().getExternalFilesDirs(null).mapNotNull { it?.absolutePath }.toTypedArray()
                } else {
                    val dirs: File? = SyncAppHolder.appContext().getExternalFilesDir(null)
                    arrayOf(dirs?.absolutePath ?: "/sdcard/")
                }
            } catch (e: Throwable) {
                arrayOf("/sdcard/")
            }
        }

        /**
         * Builds candidate filesystem paths: the text after the last "%3A" is URL-decoded as a
         * relative path and appended to the root of each external volume.
         */
        @JvmStatic
        @TargetApi(19)
        fun getPossiblePaths(fullPath: String): Array<String> {
            try {
                // Only content URIs are checked for readability; plain paths skip the check.
                if (StorageFile.isContentUri(fullPath)) {
                    val doc = StorageFile.fromPath(SyncAppHolder.holder.appContext, fullPath)
                    if (!doc.canRead()) {
                        return emptyArray()
                    }
                }
                // Without "%3A", lastIndexOf gives -1 and the offset is 2, so everything after the
                // first two characters is decoded. For example, "tree/primary%3ADocs%2FMusic"
                // gives "Docs/Music".
                val decodeableFromCore = fullPath.lastIndexOf("%3A") + 3

                val relativePath: String = if (decodeableFromCore <= fullPath.length) {
                    val token = fullPath.substring(decodeableFromCore)
                    Uri.decode(token)
                } else {
                    ""
                }
                val paths = ArrayList<String>()
                for (f in SyncAppHolder.holder.appContext.getExternalFilesDirs(null)) {
                    if (f == null) continue
                    val path = f.path
                    // The root is the text before "/Android/data/", so
                    // "/storage/emulated/0/Android/data/pkg/files" gives "/storage/emulated/0". A
                    // directory without that marker makes substring throw, and the whole call
                    // returns an empty array.
                    val parts = path.substring(0, (path.indexOf("/Android/data/")))
                    paths.add(File(parts, relativePath).path)
                }
                return paths.toTypedArray()
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
            return emptyArray()
        }
    }
}
