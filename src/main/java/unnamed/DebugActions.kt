/*
 * Collects a fixed set of debug actions, each built with a name string, into one lazily created
 * array that both handleAction and the chooser dialog read. handleAction passes that array, the
 * action name and an optional activity to ActionHandler.handle. The log-collection and cleanup
 * actions list matching files in the sync directory and do the file work on the RxJava io
 * scheduler. They then return to the main thread, where the progress notification shown at the
 * start is dismissed and replaced by a result dialog. The two crash actions either throw from
 * Kotlin or call CoreUtils.crashMe.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.ralvovio.synccore.CoreUtils
import java.io.File
import java.text.SimpleDateFormat

class DebugActions {
    companion object {
        /**
         * Created on first access and then reused, so every lookup and the chooser see the same
         * instances in this order.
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

        fun handleAction(action: String, activity: Activity?): Boolean =
            ActionHandler.handle(actions, action, activity)
    }

    class ChooseActionAction() : ActionHandler.Action("SIT.DBG.GUI") {

        /**
         * args[0] must be a Context, and an empty args or any other type throws here. The picked
         * entry runs with the same args, so it also receives the context first.
         */
        override fun execute(vararg args: Any?) {
            (args[0] as Context).let {
                AlertDialogFactory.AlertDialogBuilder(it).apply {
                    setNegativeButton(2131820677, null)
                    setTitle("Choose action:")

                    val actionList = actions
                    // Labels follow array order, so the dialog's which index selects the matching
                    // entry of actions directly.
                    val items = actionList.map { it.name }.toTypedArray()
                    setItems(items) { dialog, which ->
                        actions[which].execute(*args)
                    }
                }.show()
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    class CollectLogsAction() : ActionHandler.Action("SIT.DBG.LOGS") {
        /**
         * The pattern uses only underscores as separators, so the formatted timestamp is a single
         * path segment with no slashes or colons.
         */
        private val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")

        override fun execute(vararg args: Any?) {
            // A first argument that is not an Activity still copies the logs, but no progress
            // notification or result dialog is shown.
            val activity: Activity? = args[0] as? Activity
            if (activity != null) {
                NotificationController.showProgressDefault(activity, "", "in progress")
            }

            val srcDirSource_log = File(StoragePaths.getSyncDirectory())
            // The destination is .sitlogs/<timestamp> under external storage. mkdirs creates both
            // levels at once, and its result is not checked.
            val destDirSource_log = File(
                Environment.getExternalStorageDirectory(),
                ".sitlogs/" + dateFormat.format(System.currentTimeMillis())
            )
            destDirSource_log.mkdirs()

            // listFiles returns null when the directory is missing or unreadable. asList then
            // throws inside map, and the stream ends in the error branch.
            val core = Observable.just(srcDirSource_log)
                .map<List<File>> { it.listFiles { file -> isLogFile(file) }.asList() }
                .flatMapIterable { it }

            // The events entry is emitted after the matching files and may be a directory. The
            // exists filter below drops it when it is absent.
            val additional = Observable.just(File(srcDirSource_log, "events"))

            // concat keeps order: all matching log files come first, then events. Every step
            // before observeOn runs on the io thread.
            Observable.concat(core, additional)
                .subscribeOn(Schedulers.io())
                .filter { it.exists() }
                .map {
                    if (it.isDirectory) {
                        // Each error inside the tree goes to the handler, which returns SKIP, so
                        // one bad file does not stop the rest of the directory.
                        it.copyRecursively(File(destDirSource_log, it.name), false) { _, _ ->
                            OnErrorAction.SKIP
                        }
                    } else {
                        // With overwrite false, copyTo throws if the target already exists. That
                        // ends the whole stream in the error branch, and the files not yet copied
                        // are left out.
                        it.copyTo(File(destDirSource_log, it.name), false)
                    }
                    // Each copy is mapped to Unit because only completion or error matters to the
                    // subscriber, and its onNext is empty.
                    Unit
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    { e ->
                        if (activity != null) {
                            // The first exception from listing or copying stops all remaining
                            // copies. Its message is shown in bold.
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                setMessage(HtmlCompat.fromHtml("Error: <b>${e.message}</b>", 0))

                                setPositiveButton("Ok", null)
                            }.show()
                        }
                    },
                    {
                        if (activity != null) {
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                setMessage(HtmlCompat.fromHtml(
                                    "Logs have been copied to<br><b>" + destDirSource_log.path + "</b>", 0
                                ))

                                setPositiveButton("Ok", null)
                            }.show()
                        }
                    }
                )
        }


        private companion object {
            fun isLogFile(file: File): Boolean {
                val name = file.name
                // && binds tighter than ||, so the sync.log. prefix applies only to the .zip test.
                // For example, a.log, crash.dmp and sync.log.1.zip match, while other.zip does
                // not.
                return name.endsWith(".log") || name.endsWith(".dmp") || name.startsWith("sync.log.") && name.endsWith(
                    ".zip"
                )
            }
        }
    }

    class CrashAction() : ActionHandler.Action("SIT.DBG.CRASH") {
        override fun execute(vararg args: Any?) {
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
            // As with log collection, a non-Activity argument still deletes the files but shows no
            // progress notification or dialogs.
            val activity: Activity? = args[0] as? Activity
            if (activity != null) {
                NotificationController.showProgressDefault(activity, "", "in progress")
            }

            val srcDir = File(StoragePaths.getSyncDirectory())

            val core = Observable.just(srcDir)
                .map<List<File>> { it.listFiles { file -> isCleanable(file) }.asList() }
                .flatMapIterable { it }

            // This source is empty, so concat emits only the matches from the sync directory.
            val addins = Observable.empty<File>()

            Observable.concat(core, addins)
                .subscribeOn(Schedulers.io())
                .filter { it.exists() }
                .map { it.deleteRecursively() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    { e ->
                        if (activity != null) {
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                setMessage(HtmlCompat.fromHtml("Error: <b>${e.message}</b>", 0))

                                setPositiveButton("Ok", null)
                            }.show()
                        }
                    },
                    {
                        if (activity != null) {
                            NotificationController.dismiss()
                            AlertDialogFactory.AlertDialogBuilder(activity).apply {
                                setMessage(HtmlCompat.fromHtml("Storage has been cleaned up", 0))

                                setPositiveButton("Ok", null)
                            }.show()
                        }
                    }
                )
        }

        private companion object {
            fun isCleanable(file: File): Boolean {
                val name = file.name
                // Unlike isLogFile, plain .log files are not matched. For example, crash.dmp and
                // sync.log.3.zip are deleted, while sync.log is kept.
                return name.endsWith(".dmp") || name.startsWith("sync.log.") && name.endsWith(".zip")
            }
        }
    }
}
