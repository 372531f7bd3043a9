package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Environment
import com.ralvovio.synccore.CoreUtils
import java.io.File
import java.text.SimpleDateFormat

class DebugActions {
    companion object {
        /**
         * Built on first use. The chooser dialog lists this array by index, so the array order is
         * the menu order, and the chooser lists itself too.
         */
        val actions: Array<ActionHandler.Action> by lazy {
            arrayOf(
                CollectLogsAction(),
                ChooseActionAction(),
                CrashAction(),
                NativeCrashAction(),
                CleanAction()
            )
        }

        fun handleAction(action: String, activity: c0?): Boolean =
            ActionHandler.handle(actions, action, activity)
    }

    class ChooseActionAction() : ActionHandler.Action("SIT.DBG.GUI") {

        override fun execute(vararg args: Any?) {
            (args[0] as Context).let {
                AlertDialogFactory.AlertDialogBuilder(it).apply {
                    k(2131820677, null)
                    r("Choose action:")

                    val actionList = actions
                    val items = actionList.map { it.name }.toTypedArray()
                    // The items were built from the same array, so `which` picks the action that
                    // was tapped. It receives the same args, so it gets the same Context.
                    h(items) { dialog, which ->
                        actions[which].execute(*args)
                    }
                }.u()
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    class CollectLogsAction() : ActionHandler.Action("SIT.DBG.LOGS") {
        /**
         * Names use only digits and underscores at one-second resolution. Two runs in the same
         * second share one folder.
         */
        private val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")

        override fun execute(vararg args: Any?) {
            // The first argument may be any Context. Progress and result dialogs appear only when
            // it is an Activity.
            val activity: Activity? = args[0] as? Activity
            if (activity != null) {
                NotificationController.showProgressDefault(activity, "", "in progress")
            }

            val srcDirSource_log = File(StoragePaths.getWorkingDir())
            val destDirSource_log = File(
                Environment.getExternalStorageDirectory(),
                ".sitlogs/" + dateFormat.format(System.currentTimeMillis())
            )
            // Creates the timestamped folder and any missing parents before anything is copied
            // into it.
            destDirSource_log.mkdirs()

            val core = ie2.s(srcDirSource_log)
                .t<List<File>> { it.listFiles { file -> isLogFile(file) }.asList() }
                .q { it }

            // The events directory is copied whole and is not filtered by isLogFile.
            val additional = ie2.s(File(srcDirSource_log, "events"))

            ie2.g(core, additional)
                .z(fj2.c())
                .p { it.exists() }
                .n {
                    if (it.isDirectory) {
                        // With overwrite false, an existing target fails the copy. Errors on
                        // single files inside the directory are skipped rather than ending the
                        // whole copy.
                        it.copyRecursively(File(destDirSource_log, it.name), false) { _, _ ->
                            OnErrorAction.SKIP
                        }
                    } else {
                        // copyTo with overwrite false throws if the target already exists. That
                        // error reaches the error handler below.
                        it.copyTo(File(destDirSource_log, it.name), false)
                    }
                    Unit
                }
                .u(qe2.a())
                .w(
                    { },
                    { e ->
                        if (activity != null) {
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                j(ra.a("Error: <b>${e.message}</b>", 0))

                                o("Ok", null)
                            }.u()
                        }
                    },
                    {
                        if (activity != null) {
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                j(ra.a(
                                    "Logs have been copied to<br><b>" + destDirSource_log.path + "</b>", 0
                                ))

                                o("Ok", null)
                            }.u()
                        }
                    }
                )
        }


        private companion object {
            /**
             * && binds tighter than ||. For example, "a.log", "b.dmp" and "sync.log.1.zip" match,
             * but "other.zip" does not.
             */
            fun isLogFile(file: File): Boolean {
                val name = file.name
                return name.endsWith(".log") || name.endsWith(".dmp") || name.startsWith("sync.log.") && name.endsWith(
                    ".zip"
                )
            }
        }
    }

    class CrashAction() : ActionHandler.Action("SIT.DBG.CRASH") {
        override fun execute(vararg args: Any?) {
            // Throws on the calling thread and is never caught here.
            throw IllegalStateException("Debug crash")
        }
    }

    class NativeCrashAction() : ActionHandler.Action("SIT.DBG.NATIVE_CRASH") {
        override fun execute(vararg args: Any?) {
            CoreUtils.crashMe()
        }
    }

    class CleanAction() : ActionHandler.Action("SIT.DBG.CLEAN") {
        override fun execute(vararg args: Any?) {
            val activity: Activity? = args[0] as? Activity
            if (activity != null) {
                NotificationController.showProgressDefault(activity, "", "in progress")
            }

            val srcDir = File(StoragePaths.getWorkingDir())

            val core = ie2.s(srcDir)
                .t<List<File>> { it.listFiles { file -> isCleanable(file) }.asList() }
                .q { it }

            // Nothing extra is deleted besides the matches from the working directory.
            val addins = ie2.o<File>()

            ie2.g(core, addins)
                .z(fj2.c())
                .p { it.exists() }
                .n { it.deleteRecursively() }
                .u(qe2.a())
                .w(
                    { },
                    { e ->
                        if (activity != null) {
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                j(ra.a("Error: <b>${e.message}</b>", 0))

                                o("Ok", null)
                            }.u()
                        }
                    },
                    {
                        if (activity != null) {
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                j(ra.a("Storage has been cleaned up", 0))

                                o("Ok", null)
                            }.u()
                        }
                    }
                )
        }

        private companion object {
            fun isCleanable(file: File): Boolean {
                val name = file.name
                // Unlike isLogFile, plain .log files are kept. Only dumps and "sync.log.*.zip"
                // archives are deleted.
                return name.endsWith(".dmp") || name.startsWith("sync.log.") && name.endsWith(".zip")
            }
        }
    }
}
