/*
 * Browses folders under rootPath and, depending on mode, lets the user pick a file or a folder.
 * Each folder to show is pushed into subject, and the stream built in createAdapter lists its
 * children on SchedulerHolder.scheduler, sorts them, and posts breadcrumb and empty-text updates
 * back to the main thread. currentFile is the shared state: clicks, breadcrumbs, back navigation,
 * resume and folder creation all set it or push it again. onAttach must run first, since it
 * initialises rootFile and currentFile. In CHOOSE_FOLDER mode a bottom bar with a CHOOSE button
 * returns currentFile's path, and in CHOOSE_FILE mode tapping a non-folder returns that file's
 * path.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralvovio.syncbase.BaseListFragment
import com.ralvovio.syncbase.BreadcrumbsView
import com.ralvovio.syncbase.FileListItem
import com.ralvovio.syncbase.R
import com.ralvovio.syncbase.ui.EmptyView
import com.ralvovio.syncbase.ui.list.cells.BaseListItem
import java.io.File
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

open class FileListFragment(
    private val rootPath : String,
    private val mode : SelectionMode = SelectionMode.NONE,
    private val title : String = "Choose",
    private val refreshOnResume : Boolean = true
) : BaseListFragment<AsyncListAdapter<StorageFile, FileListItem>>() {

    enum class SelectionMode {
        NONE, CHOOSE_FILE, CHOOSE_FOLDER
    }

    /**
     * Every navigation pushes the folder to load here; as a PublishSubject it does not replay
     * earlier folders to a new subscriber.
     */
    private val subject : Subject<StorageFile> = PublishSubject.create()
    /**
     * Both are lateinit and set in onAttach, so reading either one earlier throws.
     */
    private lateinit var currentFile : StorageFile
    private lateinit var rootFile : StorageFile
    private lateinit var breadcrumbsView : BreadcrumbsView
    /**
     * Buffer that getLocationOnScreen fills again on each isTouchHandled call, reused across
     * calls.
     */
    private val location = IntArray(2)
    /** The list is dimmed while a folder loads. */
    private val loadingView = object { fun setLoading(loading: Boolean) { recyclerView.alpha = if (loading) 0.5f else 1f } }

    override fun onAttach(activity: MainActivityBase): Boolean {
        val result = super.onAttach(activity)
        val root = StorageFile.fromFile(File(rootPath))
        rootFile = root
        currentFile = root
        return result
    }

    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)
        toolbar.menu.add(0, R.id.menu_create_folder, 0, "New Folder").apply {
            setIcon(R.drawable.ic_create_new_folder_white)
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setTitle(title)
    }

    /**
     * A folder (hasChildren) becomes current and is loaded; a non-folder returns its path under
     * "path" only in CHOOSE_FILE mode, and is ignored in other modes.
     */
    open fun onFileClick(file : StorageFile) {
        if (file.hasChildren()) {
            currentFile = file
            subject.onNext(file)
        } else if (mode == SelectionMode.CHOOSE_FILE) {
            val intent = Bundle().apply {
                putString("path", file.path)
            }
            setResult(Activity.RESULT_OK, intent)
        }
    }

    open fun onFileLongClick(file : StorageFile) : Boolean {
        return false
    }

    /**
     * The path is relative to the root: crumbs [/, a, b] with index 1 join to "//a", which File
     * resolves beneath rootFile.path as its child a.
     */
    private fun navigateTo(path : String) {
        val file = StorageFile.fromFile(File(rootFile.path, path))
        currentFile = file
        subject.onNext(file)
    }

    private fun toList(files: Array<StorageFile>) : List<StorageFile> {
        return files.asList()
    }

    private fun startLoading() {
        loadingView.setLoading(true)
    }

    /**
     * This is called from the stream on SchedulerHolder.scheduler, so the view work is posted to
     * the main thread.
     */
    private fun onChildrenLoaded(list : List<StorageFile>) {
        IntentHelper.postToMainThread { updateBreadcrumbs(list) }
    }

    private fun updateBreadcrumbs(list: List<StorageFile>) {
        // An unreadable folder also yields an empty list (see listChildren), so canRead picks
        // between the two empty titles.
        if (list.isEmpty()) {
            if (!currentFile.canRead()) {
                (emptyView as? EmptyView)?.setTitle("No permissions to view")
            } else {
                (emptyView as? EmptyView)?.setTitle("No files")
            }
        }
        releaseCurrentFile()
        loadingView.setLoading(false)
        // With root "/sdcard" and current "/sdcard/a/b", dropping 7 characters leaves "/a/b",
        // which gives the crumbs [/, a, b]; at the root the list is just [/].
        val breadcrumbs = listOf("/") +
                currentFile.path.drop(rootFile.path.length).split("/").filter { it.isNotEmpty() }
        breadcrumbsView.breadCrumbs = breadcrumbs
    }

    private fun sortFiles(files: Array<StorageFile>): Array<StorageFile> {
        // Sorts in place, with folders before non-folders and then by name using String.compareTo,
        // which is case-sensitive, so "B" sorts before "a".
        files.sortWith { lhs, rhs ->
            when {
                lhs.hasChildren() && !rhs.hasChildren() -> -1
                !lhs.hasChildren() && rhs.hasChildren() -> 1
                else -> lhs.name.compareTo(rhs.name)
            }
        }
        return files
    }

    private fun listChildrenArray(file : StorageFile) : Array<StorageFile> {
        // A null from listFiles becomes an exception, which listChildren turns into an empty
        // array.
        return file.listFiles() ?: throw SecurityException()
    }

    private fun listChildren(file: StorageFile): Flowable<Array<StorageFile>> {
        return Flowable.fromCallable { listChildrenArray(file) }
            .onErrorResumeNext(Flowable.just(emptyArray<StorageFile>()))
    }

    override fun createAdapter(): AsyncListAdapter<StorageFile, FileListItem> {
        // LATEST keeps only the newest pending folder when listing lags; for each folder the
        // stream dims the list, lists, sorts and converts the children, then posts the
        // breadcrumbs.
        val dataSource = subject.toFlowable(BackpressureStrategy.LATEST)
            .observeOn(SchedulerHolder.scheduler)
            .doOnNext { onFileUpdated(it) }
            .flatMap { listChildren(it) }
            .map { sortFiles(it) }
            .map { toList(it) }
            .doOnNext { onChildrenLoaded(it) }
        return FileListSource(dataSource) {
            FileListItem(it, mode)
        }.apply {
            itemListener = object : SelectableAdapter.ItemListener {
                // Items are looked up by position in the adapter; a null lookup is ignored, and a
                // long click then reports false.
                override fun onItemClick(position: Int, item: BaseListItem) {
                    this@FileListFragment.adapter.abstractGetItem(position)?.let { onFileClick(it) }
                }

                override fun onItemLongClick(position: Int, item: BaseListItem): Boolean {
                    return this@FileListFragment.adapter.abstractGetItem(position)?.let { onFileLongClick(it) } ?: false
                }
            }
        }
    }

    private fun onFileUpdated(file: StorageFile) {
        IntentHelper.postToMainThread { startLoading() }
    }

    override fun hasAppBar(): Boolean {
        return true
    }

    override fun createAppBarView(context: Context): View {
        return BreadcrumbsView(context).apply {
            // Tapping crumb index i navigates to the path made of the first i + 1 crumbs.
            delegate = { list, index ->
                navigateTo(list.subList(0, index + 1).joinToString("/"))
            }
            breadcrumbsView = this
        }
    }

    override fun createEmptyView(): View {
        return EmptyView(activity).apply {
            setTitle("Empty")
            setDescriptionVisible(false)
            setButtonVisible(false)
            setIconVisible(false)
        }
    }

    override fun onBackPressed(): Boolean {
        // Back first climbs one folder; only at the root, or when there is no parent, does the
        // base class handle it.
        return navigateUp() || super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads currentFile, so changes made while paused show up.
        adapter.loading = true
        subject.onNext(currentFile)
    }

    override fun onPause() {
        super.onPause()
        adapter.loading = false
    }

    fun navigateUp() : Boolean {
        // This uses equals on StorageFile, so climbing stops once currentFile equals rootFile.
        if (currentFile != rootFile) {
            val parent = currentFile.parentFile ?: return false
            currentFile = parent
            subject.onNext(parent)
            return true
        } else {
            return false
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_create_folder) {
            showCreateFolderDialog()
        }
        // The base handler runs for every item, the new-folder item included.
        return super.onMenuItemClick(item)
    }

    fun showCreateFolderDialog() {
        val dialog = AlertDialogFactory.AlertDialogBuilder(activity)
        dialog.setTitle(R.string.dlg_addFolder_title)
        val editText = AlertDialogFactory.addEditText(dialog)
        dialog.setPositiveButton("Add") { dlg, _ -> onCreateFolderConfirmed(editText, dlg) }
        dialog.setNegativeButton(R.string.bt_negative) { dlg, _ -> onCreateFolderCancelled(dlg) }
        val alertDialog = dialog.create()
        // Opens the soft keyboard together with the dialog, so the name can be typed at once.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        alertDialog.show()
    }

    private fun onCreateFolderConfirmed(edittext: EditText, dlg: DialogInterface) {
        // Builds a fresh StorageFile from the path through activity before creating the folder; a
        // null result means creation failed and shows a toast with the platform name, otherwise
        // the folder is pushed again so the new child appears.
        val file = StorageFile.fromPath(activity, currentFile.path)
        val newFile = file.createDirectory(edittext.text.toString())
        if (newFile == null) {
            val msg = String.format(getString(R.string.no_permissions_to_write), RSyncUtils.getPlatformName())
            NotificationController.showToast(msg)
        } else {
            subject.onNext(currentFile)
        }
    }

    private fun onCreateFolderCancelled(dlg: DialogInterface) {
        dlg.cancel()
    }

    /**
     * Returns the folder currently shown, not a tapped item.
     */
    private fun onChooseClicked(view: View) {
        val intent = Bundle().apply {
            putString("path", currentFile.path)
        }
        setResult(Activity.RESULT_OK, intent)
    }

    fun releaseCurrentFile() {
        // A SafDocumentFile's cache is reset after each load only when refreshOnResume is set.
        if (!refreshOnResume) return
        (currentFile as? SafDocumentFile)?.resetCache()
    }

    fun refresh() {
        subject.onNext(currentFile)
    }

    override fun getLogTag(): String? {
        return LogUtils.makeTag("FileListFragmentNew")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        val context = container.context
        // In CHOOSE_FOLDER mode the list is wrapped in a FrameLayout with a bottom margin of 56,
        // and a bar of height 64 holding the CHOOSE button is laid over the bottom.
        if (mode == SelectionMode.CHOOSE_FOLDER) {
            val parent = FrameLayout(context).apply {
                addView(view, LayoutParamsFactory.frameParamsWithMargins(-1, -1, 0, 0, 0, 56))
                setBackgroundColor(0xfffafafa.toInt())
            }
            FrameLayout(context).apply {
                background = BreadcrumbDrawable()
                parent.addView(this, LayoutParamsFactory.createFrame(-1, 64, Gravity.BOTTOM))
                addView(TextView(context).apply {
                    text = "CHOOSE"
                    setTextColor(ColorPalette.primaryTextColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    typeface = TypefaceCache.getTypeface("sans-serif-regular", Typeface.BOLD)
                    setSingleLine(true)
                    setPadding(dpToPxInt(8), 0, dpToPxInt(8), 0)
                    gravity = Gravity.CENTER
                    setBackgroundResource(R.drawable.selectable_background_borderless)
                    setOnClickListener { onChooseClicked(it) }
                }, LayoutParamsFactory.createFrameWithGravity(-2, -1, Gravity.CENTER_VERTICAL or Gravity.RIGHT, 0, 0, 12, 0))
            }
            return parent
        } else {
            return view
        }
    }

    /**
     * Returns true when event is null or its raw screen point lies within recyclerView's on-screen
     * bounds, edges included: at location (0, 100) with height 500, rawY 600 counts and 601 does
     * not.
     */
    override fun isTouchHandled(mode: Int, event: MotionEvent) : Boolean {
        if (event == null) {
            return true
        }
        recyclerView.getLocationOnScreen(location)
        if (event.rawX >= location[0] && event.rawX <= location[0] + recyclerView.width &&
            event.rawY >= location[1] && event.rawY <= location[1] + recyclerView.height) {
            return true
        }
        return false
    }
}
