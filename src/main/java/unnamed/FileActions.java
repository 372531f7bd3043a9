/*
 * Carries out user actions on synced entries: confirm dialogs for clearing offline copies,
 * removing, downloading and creating folders, plus cancelling transfers and sharing files through
 * a chooser. Each dialog's positive button runs the matching worker method here and then calls the
 * optional ActionCallback; the negative button only closes the dialog. Entries become StorageFile
 * objects built against the app context. For content-URI folders, resolveFile joins the path and
 * re-encodes its slashes with fixSlashEncoding. Sharing turns every file into a plain path and
 * wraps it with FileProvider, so the receiving app gets read access.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.ralvovio.syncbase.R;
import com.ralvovio.synccore.BaseTransfer;
import com.ralvovio.synccore.SyncEntry;
import com.ralvovio.synccore.SyncFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileActions
{
    /**
     * Cancels with the flag off; removeEntries passes true for downloads that are not local.
     */
    public static void cancelEntry(final SyncEntry syncEntry) {
        cancelTransfer(syncEntry, false);
    }

    public static void cancelTransfer(final SyncEntry syncEntry, final boolean b) {
        NodeActionsKt.cancelDownload(TaskRegistry.INSTANCE, syncEntry.getTransferId(), syncEntry.getPath(), b);
    }

    public static void showClearOfflineDialog(final Context context, final SyncFolder syncFolder, final List<SyncEntry> list, final ActionCallback actionCallback) {
        final int clear = R.string.clear;
        final int clear_offline_files = R.string.clear_offline_files;
        final AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(context);
        // The same resource id serves as title and button label, and the title is set only when
        // that id is non-zero.
        if (clear != 0) {
            builder.setTitle(clear);
        }
        builder.setMessage(clear_offline_files);
        builder.setPositiveButton(clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                // Clearing happens only on confirm, and the callback runs after the clear calls
                // have been issued.
                clearOfflineFiles(syncFolder, list);
                if (actionCallback != null) {
                    actionCallback.onComplete();
                }
            }
        });
        builder.setNegativeButton(R.string.bt_negative, null);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * One clear call per entry, each keyed by the folder id and the entry's path.
     */
    public static void clearOfflineFiles(final SyncFolder syncFolder, final List<SyncEntry> list) {
        final Iterator<SyncEntry> iterator = list.iterator();
        while (iterator.hasNext()) {
            SyncNodeActionsKt.clearNodes(SyncFolderRepository.Companion.getInstance(), syncFolder.getId(), iterator.next().getPath());
        }
    }

    public static void showCreateFolderDialog(final Context context, final String parentPath, final FolderCreatedListener folderCreatedListener) {
        final AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(context);
        builder.setTitle(R.string.create_subfolder);
        final EditText editText = AlertDialogFactory.addEditText(builder);
        editText.setText(R.string.new_folder_default_name);
        // The default name is preselected, so typing replaces it.
        editText.selectAll();
        builder.setPositiveButton(R.string.bt_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                final String string = editText.getText().toString();
                // An empty name closes the dialog without creating anything or calling the
                // listener.
                if (RSyncUtils.isNullOrEmpty(string)) {
                    return;
                }
                final StorageFile fromParent = StorageFile.fromParent(SyncAppHolder.Companion.getHolder().getAppContext(), parentPath, string);
                // The result of mkdirs is not checked. Existence afterwards decides success, so a
                // folder that already existed also counts as created and is passed to the
                // listener.
                fromParent.mkdirs();
                if (!fromParent.exists()) {
                    NotificationController.showToast(context.getString(R.string.cannot_create_directory));
                    return;
                }
                if (folderCreatedListener != null) {
                    folderCreatedListener.onFolderCreated(fromParent);
                }
            }
        });
        builder.setNegativeButton(R.string.bt_negative, null);
        builder.show();
    }

    // Encodes the slashes that follow the last encoded colon of a document URI.
    public static String fixSlashEncoding(final String s) {
        final int lastIndex = s.lastIndexOf("%3A");
        if (lastIndex < 0) {
            return s;
        }
        final int n = lastIndex + 3;
        final String substring = s.substring(n);
        return s.substring(0, n) + substring.replace("/", "%2F");
    }

    public static void showRemoveDialog(final Context context, final BaseTransfer baseTransfer, final List<SyncEntry> list, final FolderFilesFragment.FolderMode folderMode, final ActionCallback actionCallback) {
        final AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(context);
        final int remove = R.string.remove;
        builder.setTitle(remove);
        int messageRes;
        // Downloads mode asks about removing copies from the device; every other mode uses the
        // general remove message.
        if (folderMode == FolderFilesFragment.FolderMode.DOWNLOADS) {
            messageRes = R.string.remove_from_this_device;
        }
        else {
            messageRes = R.string.remove_files_conf_msg;
        }
        builder.setMessage(messageRes);
        builder.setPositiveButton(remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                removeEntries(baseTransfer, list, folderMode);
                if (actionCallback != null) {
                    actionCallback.onComplete();
                }
            }
        });
        builder.setNegativeButton(R.string.bt_negative, null);
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * In downloads mode, null entries are skipped, local entries are queued for recursive
     * deletion, and other entries have their transfer cancelled with the flag on. In every other
     * mode, each entry's node is removed by the transfer id and the entry's path.
     */
    public static void removeEntries(final BaseTransfer baseTransfer, final List<SyncEntry> list, final FolderFilesFragment.FolderMode folderMode) {
        if (folderMode == FolderFilesFragment.FolderMode.DOWNLOADS) {
            for (final SyncEntry syncEntry : list) {
                if (syncEntry == null) {
                    continue;
                }
                if (!syncEntry.isLocal()) {
                    cancelTransfer(syncEntry, true);
                }
                else {
                    FileManager.getInstance().enqueue(new FileManager.DeleteRecursivelyOperation(StorageFile.fromPath(SyncAppHolder.Companion.getHolder().getAppContext(), syncEntry.getFullPath())));
                    // The file with ".!sync" appended to the same full path is also queued for
                    // deletion.
                    FileManager.getInstance().enqueue(new FileManager.DeleteRecursivelyOperation(StorageFile.fromPath(SyncAppHolder.Companion.getHolder().getAppContext(), syncEntry.getFullPath() + ".!sync")));
                }
            }
        }
        else {
            final Iterator<SyncEntry> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                NodeActionsKt.removeNode(TaskRegistry.INSTANCE, baseTransfer.getId(), iterator2.next().getPath());
            }
        }
    }

    /**
     * Every entry path is resolved under the folder path, and all files go into a single job.
     */
    public static void downloadEntries(final Context context, final SyncFolder syncFolder, final List<SyncEntry> list) {
        final ArrayList list2 = new ArrayList();
        for (final SyncEntry syncEntry : list) {
            list2.add(StorageFile.fromParent(SyncAppHolder.Companion.getHolder().getAppContext(), syncFolder.getPath(), syncEntry.getPath()));
        }
        SyncJobs.addJob(TransferRepository.Companion.getInstance(), list2);
    }

    public static void downloadPath(final String s) {
        final ArrayList list = new ArrayList();
        list.add(StorageFile.fromPath(SyncAppHolder.Companion.getHolder().getAppContext(), s));
        SyncJobs.addJob(TransferRepository.Companion.getInstance(), list);
    }

    /**
     * Downloads mode uses each entry's full path. Other modes resolve the entry path against the
     * folder, which handles content-URI folders.
     */
    public static void shareEntries(final Context context, final SyncFolder syncFolder, final List<SyncEntry> list, final FolderFilesFragment.FolderMode folderMode) {
        final ArrayList<StorageFile> list2 = new ArrayList<StorageFile>();
        if (folderMode == FolderFilesFragment.FolderMode.DOWNLOADS) {
            final Iterator<SyncEntry> iterator = list.iterator();
            while (iterator.hasNext()) {
                list2.add(StorageFile.fromPath(SyncAppHolder.Companion.getHolder().getAppContext(), iterator.next().getFullPath()));
            }
        }
        else {
            final Iterator<SyncEntry> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                list2.add(resolveFile(syncFolder, iterator2.next().getPath()));
            }
        }
        startShareIntent(context, list2);
    }

    public static void sharePath(final Context context, final String s) {
        final ArrayList<StorageFile> list = new ArrayList<StorageFile>();
        list.add(StorageFile.fromPath(SyncAppHolder.Companion.getHolder().getAppContext(), s));
        startShareIntent(context, list);
    }

    public static void startShareIntent(final Context context, final List<StorageFile> list) {
        final String defaultMimeType = "*/*";
        String mimeType;
        final Intent intent;
        if (list.size() == 1) {
            intent = new Intent("android.intent.action.SEND");
            final StorageFile storageFile = list.get(0);
            String filePath;
            if (storageFile.getStorageType() == StorageFile.StorageType.DOCUMENT) {
                // Document files are mapped through their tree URI and the known storages to a
                // filesystem path, because FileProvider needs a File.
                filePath = StorageUtils.resolveFileFromUri(((SafDocumentFile)storageFile).getTreeUri(), SettingsHolder.getInstance().getStorages());
                if (filePath == null) {
                    return;
                }
            }
            else {
                filePath = storageFile.getPath();
            }
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(RSyncUtils.getExtension(storageFile.getPath()));
            if (mimeType == null) {
                mimeType = defaultMimeType;
            }
            intent.setType(mimeType);
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, SyncAppHolder.Companion.getHolder().getApp().getPackageName() + ".provider", new File(filePath)));
        }
        else {
            intent = new Intent("android.intent.action.SEND_MULTIPLE");
            final ArrayList<Uri> uris = new ArrayList<Uri>();
            final Iterator<StorageFile> iterator = list.iterator();
            mimeType = null;
            String mimeTypeFromExtension = null;
            while (iterator.hasNext()) {
                final StorageFile file = iterator.next();
                if (uris.isEmpty()) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(RSyncUtils.getExtension(file.getPath()));
                }
                if (mimeType != null) {
                    mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(RSyncUtils.getExtension(file.getPath()));
                    if (!mimeType.equals(mimeTypeFromExtension)) {
                        mimeType = null;
                    }
                }
                String filePath;
                if (file.getStorageType() == StorageFile.StorageType.DOCUMENT) {
                    filePath = StorageUtils.resolveFileFromUri(((SafDocumentFile)file).getTreeUri(), SettingsHolder.getInstance().getStorages());
                    if (filePath == null) {
                        return;
                    }
                }
                else {
                    filePath = file.getPath();
                }
                // The authority is the app's package name plus ".provider" and must match the
                // provider that the app registers.
                uris.add(FileProvider.getUriForFile(context, SyncAppHolder.Companion.getHolder().getApp().getPackageName() + ".provider", new File(filePath)));
            }
            if (mimeType == null) {
                mimeType = defaultMimeType;
            }
            intent.setType(mimeType);
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        }
        // NEW_TASK lets the chooser start from a context that is not an activity. The read grant
        // lets the receiver open the content URIs.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no activity can handle the chooser, the exception is caught and nothing is shown.
            context.startActivity(Intent.createChooser(intent, null));
        }
        catch (ActivityNotFoundException ex) {}
    }

    public static void showDownloadDialog(final Context context, final SyncFolder syncFolder, final List<SyncEntry> list, final ActionCallback actionCallback) {
        long fileCount = 0L;
        long totalSize = 0L;
        for (final SyncEntry syncEntry : list) {
            // A folder with node info counts its total file count and size. Anything else counts
            // as one item of its own size. For example, a 100-byte file plus a folder with
            // allCount 5 and allSize 2000 gives 6 files and 2100 bytes.
            fileCount += ((syncEntry.isFolder() && syncEntry.getNodeInfo() != null) ? syncEntry.getNodeInfo().allCount : 1L);
            totalSize += ((syncEntry.isFolder() && syncEntry.getNodeInfo() != null) ? syncEntry.getNodeInfo().allSize : syncEntry.getSize());
        }
        // An empty list, or folders whose totals are zero, leads to the "nothing to download"
        // dialog instead.
        if (fileCount > 0L) {
            final AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(context);
            final String string = context.getString(R.string.download_files);
            builder.setTitle(R.string.sync);
            // The format string takes the count first and the formatted size second.
            builder.setMessage(String.format(string, fileCount, RSyncUtils.formatFileSize(totalSize)));
            builder.setPositiveButton(R.string.bt_positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    downloadFiles(syncFolder, list);
                    if (actionCallback != null) {
                        actionCallback.onComplete();
                    }
                }
            });
            builder.setNegativeButton(R.string.bt_negative, null);
            builder.setCancelable(true);
            builder.show();
        }
        else {
            final AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(context);
            builder.setTitle(R.string.no_files_to_download);
            builder.setPositiveButton(R.string.bt_positive, null);
            builder.show();
        }
    }

    /**
     * One sync call per entry, keyed by the folder id and the entry path.
     */
    public static void downloadFiles(final SyncFolder syncFolder, final List<SyncEntry> list) {
        final Iterator<SyncEntry> iterator = list.iterator();
        while (iterator.hasNext()) {
            SyncJobs.syncNodes(TransferRepository.Companion.getInstance(), syncFolder.getId(), iterator.next().getPath());
        }
    }

    public static StorageFile resolveFile(final SyncFolder syncFolder, final String s) {
        // Content-URI folders get their path joined as text with the slashes re-encoded; plain
        // folders are resolved as parent and child.
        if (StorageFile.isContentUri(syncFolder.getPath())) {
            return StorageFile.fromPath(SyncAppHolder.Companion.getHolder().getAppContext(), fixSlashEncoding(StorageFile.joinPaths(syncFolder.getPath(), s)));
        }
        return StorageFile.fromParent(SyncAppHolder.Companion.getHolder().getAppContext(), syncFolder.getPath(), s);
    }

    public interface ActionCallback
    {
        void onComplete();
    }

    public interface FolderCreatedListener
    {
        void onFolderCreated(final StorageFile folder);
    }
}
