/*
 * Locates a default sync configuration file: it builds a candidate path named sync_default.conf in
 * each storage folder, then returns the first candidate that exists and passes the library's
 * config check. Candidates are checked in folder order, with external storage first and the
 * secondary path second.
 */
package unnamed

import com.ralvovio.connect.agent.SitLib
import com.ralvovio.synccore.CoreResult
import java.io.File

public class DefaultConfigHelper {
    public companion object {
        private val TAG: String = LogUtils.makeTag("DefaultConfigHelper")

        public fun find(): ConfigLookupResult {
            val files: List<File> = listCandidateFiles()

            return findValid(files)
        }

        public fun listCandidateFiles(): List<File> {
            val result: MutableList<File> = mutableListOf()

            for (path in candidateFolders()) {
                val file: File = File(path, "sync_default.conf")

                result.add(file)
            }

            return result
        }

        /**
         * Stops at the first file that exists and whose check code is not 0, and logs each skipped
         * candidate with its reason.
         */
        public fun findValid(files: List<File>): ConfigLookupResult {
            for (file in files) {
                Logger.d(TAG, "checking for default config by path: " + file.getPath())

                if (!(file.exists())) {
                    Logger.d(TAG, " ..doesn't exist")

                    continue
                }

                val checkResult: CoreResult = SitLib.checkSITConfigFile(file.getPath())

                // A check code of 0 sends the loop on to the next candidate.
                if (checkResult.code == 0) {
                    Logger.d(
                        TAG,
                        " ..isn't valid (code: " +
                                checkResult.code +
                                ", msg: " +
                                (checkResult.msg ?: "") +
                                ")"
                    )

                    continue
                }

                Logger.d(TAG, " ..found and valid")

                return ConfigLookupResult(found = true, path = file.getPath())
            }

            // When nothing qualifies, path holds the text "null", not a null reference.
            return ConfigLookupResult(found = false, path = "null")
        }

        public fun candidateFolders(): List<String> {
            return listOf(
                StoragePaths.getExternalStorageDirectory(),
                StoragePaths.secondaryPath()
            )
        }
    }

    /**
     * Immutable pair of the lookup outcome and the chosen path.
     */
    public class ConfigLookupResult(found: Boolean, path: String) {
        public val found: Boolean
        public val path: String

        init {
            this.found = found
            this.path = path
        }
    }
}
