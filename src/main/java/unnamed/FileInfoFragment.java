/*
 * Builds and keeps current a scrollable detail screen for one sync entry. The entry is taken from
 * a cached entry collection, keyed by a search request id or by the transfer id and node path, and
 * matched by entry id. onCreateView reads the arguments and resolves the transfer and the entry,
 * closing the screen if either is missing. It then creates rows according to FolderMode, runs
 * refreshUi once and attaches listeners that pass actions to FileActions, SyncNodeActionsKt and
 * SyncJobs. Between onStart and onStop the fragment listens to four dispatcher events, whose
 * handlers replace m_entry or update counts and post refreshUi. refreshUi rebuilds the status
 * texts, table rows and button visibility from m_entry and its NodeInfo.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.common.SyncSwitch;
import com.ralvovio.synccore.BaseTransfer;
import com.ralvovio.synccore.AccessType;
import com.ralvovio.synccore.NodeInfo;
import com.ralvovio.synccore.SyncEntry;
import com.ralvovio.synccore.SyncFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.ralvovio.synccore.BaseTransfer.TransferType.SYNC_FOLDER;

/**
 * Used for displaying details about a sync node.
 */
public class FileInfoFragment extends BaseFragment implements EventDispatcher.EventListener {
    /**
     * Rows of the InfoTable. Each constant's ordinal is used as the row index in setValue and
     * setRowVisibility, so the constant order must match the order of the labels passed to the
     * InfoTable constructor in onCreateView. Adding a row means adding a constant, a getLabel case
     * and a constructor argument in the same position.
     */
    public enum InfoRow {
        STATUS,
        SIZE,
        SIZE_LOCAL, // not in downloads
        SIZE_TOTAL, // not in downloads
        MTIME,
    }

    public static final String TAG = LogUtils.makeTag("FileInfoFragment");

    // SyncEntry from tree or downloads (read-only mode)
    public SyncEntry m_entry;
    /**
     * Resolved from m_folderId in onCreateView. Listeners in tree modes cast it to SyncFolder
     * without a type check, while showRenameDialog and refreshUi check getType() before casting.
     */
    public BaseTransfer m_transfer;
    /**
     * Built in onCreateView and addressed only by InfoRow ordinal.
     */
    public InfoTable m_infoTable;
    /**
     * Used to look up the transfer and to match the folder id carried by events 82 and 30. It
     * defaults to 0 when the argument is absent.
     */
    public long m_folderId;
    /**
     * Compared against each entry's getId() in loadEntry to pick this screen's entry out of the
     * cached collection.
     */
    public long m_entryId;

    // header
    public FrameLayout m_renameButton;
    /**
     * Rewritten with m_entry.getName() on every refreshUi.
     */
    public TextView m_nameText;

    // selective sync
    public View m_selectiveSyncLayout;
    /**
     * Created only by createSelectiveSyncRow and otherwise null, which is why each use sits behind
     * an isSelectiveSyncSupported() check.
     */
    public SyncSwitch m_syncSwitch;
    /**
     * Exists only in DEFAULT mode, and each use is guarded by a DEFAULT check. Its toggle means
     * "selective" for folders and "kept synced" for files.
     */
    public RowViewFactory.TwoLineSwitchViews m_selectiveSyncRow;

    // subtitle buttons rows
    public RowViewFactory.SubtitleRowViews m_publicLinkButton;

    // icon + text buttons rows
    public RowViewFactory.IconTextViews m_deleteButton;
    public RowViewFactory.IconTextViews m_clearButton;
    /**
     * For folders its subtitle shows a count of remote files. For files it is set INVISIBLE rather
     * than GONE.
     */
    public RowViewFactory.IconTextViews m_syncButton;

    // icon + arrow buttons rows
    public RowViewFactory.IconArrowRowViews m_detailsButton;

    // icon only rows
    public RowViewFactory.IconRowViews m_shareButton;

    // footer
    public TextView m_pathText;

    public boolean m_initialized = false;
    // determine how to show data and envoke proper FileActions methods
    public FolderFilesFragment.FolderMode m_mode = FolderFilesFragment.FolderMode.DEFAULT;
    // node info is fetched only on the first refresh
    public boolean m_firstLoad = true;
    /**
     * Created only outside BACKUP and TRANSFER modes and null otherwise, so every access repeats
     * that mode test.
     */
    public TextView m_removeButton;
    /**
     * Root view returned by onCreateView. It is also passed to the motion-event helper and to
     * ViewUtils.refreshLayout.
     */
    public ScrollView m_scrollView;
    /**
     * refreshUi hides it when all five action rows are GONE.
     */
    public View m_divider;
    /**
     * Taken from the "node" argument. When there is no request id, it forms the cache key together
     * with the transfer id.
     */
    public String m_nodePath;
    /**
     * When non-null, loadEntry fetches the collection by this id instead of by transfer id and
     * node path. It may be null.
     */
    public SearchRequestId m_requestId;

    public FileInfoFragment(SearchRequestId requestId) {
        m_requestId = requestId;
    }

    @Override
    public int getTitleRes() {
        return R.string.info;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Order matters here: m_transfer must be set before loadEntry, which reads m_transfer.getId()
     * for the cache key. Returning null after close() leaves no views, and every later method
     * assumes the views built below exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments fall back to 0 or the empty string. getArguments() itself must be
        // non-null, or these lines throw.
        m_folderId = getArguments().getLong("folder_id", 0L);
        m_entryId = getArguments().getLong("entry_id", 0L);
        m_nodePath = getArguments().getString("node", "");
        // The mode travels as an ordinal. The default 0 maps to the first FolderMode constant, and
        // an int outside the enum range throws ArrayIndexOutOfBoundsException.
        m_mode = FolderFilesFragment.FolderMode.values()[getArguments().getInt("mode", 0)];
        m_transfer = TransferRepository.Companion.getInstance().findById(m_folderId);
        if (m_transfer == null) {
            close();
            return null;
        }
        // loadEntry returns null when the cache has no collection, the lookup throws, or no entry
        // carries m_entryId.
        if ((m_entry = loadEntry()) == null) {
            close();
            return null;
        }

        m_scrollView = new ScrollView(getHostContext());
        m_scrollView.setBackgroundColor(0xfffafafa);

        LinearLayout linearLayout = new LinearLayout(getHostContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        m_scrollView.addView(linearLayout, LayoutParamsFactory.linear(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // The remove row exists in every mode except BACKUP and TRANSFER. It reads "remove" in
        // downloads-type modes and "remove from all" in the others.
        if (m_mode != FolderFilesFragment.FolderMode.BACKUP &&
                m_mode != FolderFilesFragment.FolderMode.TRANSFER) {
            m_removeButton = new TextView(getHostContext());
            m_removeButton.setGravity(Gravity.CENTER);
            m_removeButton.setTextColor(0xffe54545);
            m_removeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            m_removeButton.setText(m_mode.isDownloadsOrTransfer()
                    ? R.string.remove
                    : R.string.remove_from_all);
            m_removeButton.setClickable(true);
            m_removeButton.setBackground(AccessibilityUtils.wrap(new RippleTouchListener(true),
                            true, true));
        }

        // Exists only in DOWNLOADS mode. It opens details for the entry's own transfer id, not for
        // m_folderId.
        if (m_mode == FolderFilesFragment.FolderMode.DOWNLOADS) {
            m_detailsButton = RowViewFactory.createIconArrowRow(getHostContext(),
                    R.string.details, 0, true, true);
            m_detailsButton.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    SyncAppHolder.Companion.getHolder().getApp()
                            .createAppComponent()
                            .getTransferDetailsOpener()
                            .openTransferDetails(getFragmentContext(), m_entry.getTransferId());
                }
            });
        }

        // The title chosen here from folder versus file is set again to the same choice on every
        // refreshUi.
        if (m_mode == FolderFilesFragment.FolderMode.DEFAULT) {
            m_selectiveSyncRow = RowViewFactory.createTwoLineSwitchRow(getHostContext(),
                    m_entry.isFolder() ? R.string.selective_sync : R.string.keep_synced,
                    R.string.inherited_behaviour, 0, true, true
            );
            m_selectiveSyncRow.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }

        // The public link, sync, cancel, share and clear rows are created in every mode, even when
        // they are never added to the layout. This lets refreshUi and the divider rule read and
        // set their visibility without null checks.
        m_publicLinkButton = RowViewFactory.createSubtitleRow(getHostContext(),
                R.string.share_public_link_title,
                R.string.share_public_link_desc,
                R.drawable.ic_fi_share, true, false);
        // Label example: a file in BACKUP mode gets "download" with the download icon. A folder
        // gets "sync all" in any mode, but the icon still follows only the mode.
        m_syncButton = RowViewFactory.createIconTextRow(getHostContext(),
                m_entry.isFolder()
                        ? R.string.sync_all
                        : m_mode == FolderFilesFragment.FolderMode.BACKUP
                        ? R.string.download
                        : R.string.sync,
                m_mode == FolderFilesFragment.FolderMode.BACKUP
                        ? R.drawable.ic_fi_download
                        : R.drawable.ic_file_info_sync, true, false);
        // A cancel row that refreshUi shows only for non-autosync folders with files selected for
        // download.
        m_deleteButton = RowViewFactory.createIconTextRow(getHostContext(),
                R.string.cancel, R.drawable.ic_fi_delete, true, false);
        m_shareButton = RowViewFactory.createIconRow(getHostContext(),
                R.string.share, R.drawable.ic_file_info_share, true, false);
        m_clearButton = RowViewFactory.createIconTextRow(getHostContext(),
                m_entry.isFolder()
                        ? R.string.clear_all_files
                        : m_mode == FolderFilesFragment.FolderMode.BACKUP
                            ? R.string.remove_from_this_device
                            : R.string.clear,
                R.drawable.ic_fi_delete, true, false);
        // The height comes from DIVIDER_HEIGHT_DP converted to pixels.
        m_divider = new View(getHostContext());
        m_divider.setBackgroundColor(0xffe3e3e3);
        m_divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AndroidUtilsKt.dpToPxFloat(RippleTouchListener.DIVIDER_HEIGHT_DP))
        );

        // Rows are added top to bottom in display order: name, selective-sync toggle, optional
        // switch row, spacer, public link, share, sync/cancel/clear, divider, remove, details,
        // section title, info table, path.
        linearLayout.addView(createNameRow(), LayoutParamsFactory.withMargins(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 16, 0, 0));

        if (m_mode == FolderFilesFragment.FolderMode.DEFAULT) {
            linearLayout.addView(m_selectiveSyncRow.layout, LayoutParamsFactory.withMargins(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 16, 0, 0));
        }

        if (!m_mode.isDownloadsOrTransfer()) {
            if (isSelectiveSyncSupported()) {
                linearLayout.addView(m_selectiveSyncLayout = createSelectiveSyncRow(),
                        LayoutParamsFactory.withMargins(
                                LayoutParams.MATCH_PARENT, 48, 0, 16, 0, 0));
            }
        }

        // Spacer of height 16 between the header rows and the action rows.
        linearLayout.addView(new View(getHostContext()),
                LayoutParamsFactory.createSizeParams(LayoutParams.MATCH_PARENT, 16));

        // Subtitle buttons row
        if (SyncAppHolder.Companion.getHolder().getApp().createAppComponent().getAppType()
                == AppType.SYNC) {
            // Added only when the app type is SYNC. In other app types the row stays detached, but
            // refreshUi still sets its visibility and the divider rule still reads it.
            linearLayout.addView(m_publicLinkButton.layout, LayoutParamsFactory.createSizeParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Icon row
        linearLayout.addView(m_shareButton.layout,
                LayoutParamsFactory.createSizeParams(LayoutParams.MATCH_PARENT, 48));

        // Sync, cancel and clear are added only in tree modes. In downloads-type modes they exist
        // but are detached.
        if (!m_mode.isDownloadsOrTransfer()) {
            // Icon + text rows
            linearLayout.addView(m_syncButton.layout, LayoutParamsFactory.createSizeParams(LayoutParams.MATCH_PARENT, 48));
            linearLayout.addView(m_deleteButton.layout, LayoutParamsFactory.createSizeParams(LayoutParams.MATCH_PARENT, 48));
            linearLayout.addView(m_clearButton.layout, LayoutParamsFactory.createSizeParams(LayoutParams.MATCH_PARENT, 48));
        }

        linearLayout.addView(m_divider);

        // Same mode test as at creation, so m_removeButton is non-null here.
        if (m_mode != FolderFilesFragment.FolderMode.BACKUP &&
                m_mode != FolderFilesFragment.FolderMode.TRANSFER) {
            linearLayout.addView(m_removeButton, LayoutParamsFactory.withMargins(
                    LayoutParams.MATCH_PARENT, 48, 0, 16, 0, 0));
        }

        // Icon + arrow rows
        if (m_mode == FolderFilesFragment.FolderMode.DOWNLOADS)
            linearLayout.addView(m_detailsButton.layout, LayoutParamsFactory.withMargins(
                    LayoutParams.MATCH_PARENT, 48, 0, 16, 0, 0));

        // Section header placed directly above the info table.
        linearLayout.addView(AccessibilityUtils.createTitle(getHostContext(),
                R.string.details), LayoutParamsFactory.withMargins(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 16, 24, 16, 0));
        // Labels are passed in InfoRow order, so each row's position equals its constant's
        // ordinal.
        linearLayout.addView((m_infoTable = new InfoTable(getHostContext(),
                        getLabel(InfoRow.STATUS),
                        getLabel(InfoRow.SIZE),
                        getLabel(InfoRow.SIZE_LOCAL),
                        getLabel(InfoRow.SIZE_TOTAL),
                        getLabel(InfoRow.MTIME)
                )).getView(),
                LayoutParamsFactory.createSizeParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        );

        linearLayout.addView(createPathRow(), LayoutParamsFactory.withMargins(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 16));

        // This first refresh runs before any checked-change listener is attached. The toggles'
        // initial setChecked calls therefore cannot start sync or clear actions.
        refreshUi();

        // In downloads-type modes this shares the file by its full path. Otherwise it shares a
        // one-entry list and passes the mode, casting m_transfer to SyncFolder.
        m_shareButton.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_mode.isDownloadsOrTransfer()) {
                    FileActions.sharePath(getHostContext(),
                            m_entry.getFullPath());
                } else {
                    FileActions.shareEntries(getHostContext(),
                            (SyncFolder) m_transfer,
                            getEntryList(),
                            m_mode);
                }
            }
        });
        // Starts a download: by full path in downloads-type modes, by the entry list otherwise.
        m_publicLinkButton.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_mode.isDownloadsOrTransfer()) {
                    FileActions.downloadPath(m_entry.getFullPath());
                } else {
                    FileActions.downloadEntries(getHostContext(),
                            (SyncFolder) m_transfer, getEntryList());
                }
            }
        });

        // Goes through a confirmation dialog with a null callback, so the screen stays open
        // afterwards.
        if (!m_mode.isDownloadsOrTransfer()) {
            m_clearButton.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileActions.showClearOfflineDialog(getHostContext(),
                            (SyncFolder) m_transfer, getEntryList(), null);
                }
            });
        }

        // The callback closes this screen once FileActions reports completion.
        if (m_mode != FolderFilesFragment.FolderMode.BACKUP &&
                m_mode != FolderFilesFragment.FolderMode.TRANSFER) {
            m_removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileActions.showRemoveDialog(getHostContext(), m_transfer,
                            getEntryList(), m_mode, new FileActions.ActionCallback() {
                                @Override
                                public void onComplete() {
                                    close();
                                }
                            }
                    );
                }
            });
        }
        // m_renameButton exists in this branch because createNameRow creates it under the same
        // condition.
        if (!m_mode.isDownloadsOrTransfer()) {
            m_syncButton.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileActions.downloadFiles((SyncFolder) m_transfer,
                            getEntryList());
                }
            });
            m_deleteButton.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts on the entry itself rather than on a list.
                    FileActions.cancelEntry(m_entry);
                }
            });
            // Rename syncBase folder
            m_renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRenameDialog();
                }
            });
            if (isSelectiveSyncSupported()) {
                m_syncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SyncNodeActionsKt.setSubfolderSelective(SyncFolderRepository.Companion.getInstance(), m_transfer.getId(), m_entry.getPath(),
                                isChecked);
                    }
                });
            }
        }
        // A row click flips the toggle only when canChangeSyncMode() allows it. Otherwise it shows
        // the inherited-behaviour explanation and leaves the toggle as it is.
        if (m_mode == FolderFilesFragment.FolderMode.DEFAULT) {
            m_selectiveSyncRow.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_entry.canChangeSyncMode()) {
                        m_selectiveSyncRow.toggle.setChecked(!m_selectiveSyncRow.toggle.isChecked());
                    } else {
                        AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(getHostContext());
                        builder.setMessage(R.string.inherited_behaviour_desc);
                        builder.setPositiveButton(R.string.got_it, null);
                        builder.show();
                    }
                }
            });
            // Folders treat "checked" as selective, matching !isAutosync() in refreshUi. Files
            // treat "checked" as kept synced, matching isSync().
            m_selectiveSyncRow.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (m_entry.isFolder()) {
                        SyncNodeActionsKt.setSubfolderSelective(SyncFolderRepository.Companion.getInstance(),
                                m_folderId, m_entry.getPath(), isChecked);
                    } else {
                        if (isChecked) {
                            // An empty file is refused: a toast is shown and the toggle is set
                            // back through the two-argument setChecked, the same form refreshUi
                            // uses. Nothing is queued.
                            if (m_entry.getSize() == 0) {
                                NotificationController.showToast(getHostContext().getString(R.string.file_is_empty));
                                m_selectiveSyncRow.toggle.setChecked(false, false);
                                return;
                            }
                            // Starts syncing only this entry's path within the transfer.
                            SyncJobs.syncNodes(TransferRepository.Companion.getInstance(),
                                    m_transfer.getId(), m_entry.getPath());
                        } else {
                            // Unchecking a file clears its offline copy through a one-entry list.
                            FileActions.clearOfflineFiles((SyncFolder) m_transfer, getEntryList());
                        }
                    }
                }
            });
        }
        return m_scrollView;
    }

    /**
     * Touch handling is delegated to handleMotionEvent with the scroll view as target.
     */
    @Override
    public boolean isTouchHandled(int action, MotionEvent event) {
        return com.ralvovio.syncbase.MotionEventsKt.handleMotionEvent(m_scrollView, action, event);
    }

    @Override
    public void onStop() {
        // m_entry is null when onCreateView closed early. Otherwise the cached nodes for this
        // entry's path in the folder repository are cleared.
        if (m_entry != null)
            SyncNodeActionsKt.clearNodes(SyncFolderRepository.Companion.getInstance(),
                    m_folderId, m_entry.getPath());
        // Must remove the same four event ids that onStart adds. Otherwise this fragment would
        // stay registered for an id.
        EventDispatcher.getInstance().removeListener(this, 39, 82, 30, 9);
        super.onStop();

    }

    @Override
    public void onStart() {
        // These ids must match the cases in onEvent and the ids removed in onStop.
        EventDispatcher.getInstance().addListener(this, 39, 82, 30, 9);
        super.onStart();
    }

    /**
     * Update Downloads entry
     *
     * @return true when successful
     */
    public final boolean hasEntry() {
        // In downloads-type modes the entry is re-read from the cache on every refresh. In tree
        // modes m_entry changes only through events 82 and 30.
        if (m_mode.isDownloadsOrTransfer()) {
            m_entry = loadEntry();
        }
        // A false result makes refreshUi close the screen.
        return m_entry != null;
    }

    /**
     * Shared style for value texts; the path row uses it.
     */
    public final TextView createValueView() {
        TextView textView = new TextView(getHostContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(0xff4a4a4a);
        return textView;
    }

    /**
     * When m_requestId is null this needs m_transfer to be set already, because the cache key is
     * built from its id.
     */
    public final SyncEntry loadEntry() {
        EntryCollection collection;
        try {
            // Two kinds of cache key: the request id when present, else a PeerAddress of transfer
            // id and node path.
            if (m_requestId == null)
                collection = TaskRegistry.INSTANCE.getCache().get(new PeerAddress(m_transfer.getId(), m_nodePath));
            else
                collection = TaskRegistry.INSTANCE.getCache().get(m_requestId);

            if (collection == null)
                return null;
        } catch (Throwable ignored) {
            // Any failure, including a null m_transfer, yields null, and the callers close the
            // screen.
            return null;
        }

        // withEntries hands over the collection's entries as an Object[]. The first entry whose id
        // equals m_entryId is returned, and null is returned if none match.
        return (SyncEntry) collection.withEntries(new kotlin.jvm.functions.Function1<Object[], SyncEntry>() {
            @Override
            public SyncEntry invoke(Object[] syncEntries) {
                for (Object syncEntry : syncEntries)
                    if (((SyncEntry) syncEntry).getId() == m_entryId) return (SyncEntry) syncEntry;
                return null;
            }
        });
    }

    /**
     * FileActions work on lists. Each call wraps the single current entry in a new one-element
     * list.
     */
    public final List<SyncEntry> getEntryList() {
        ArrayList<SyncEntry> list = new ArrayList<SyncEntry>(1);
        list.add(m_entry);
        return list;
    }

    /**
     * Text for each table row; SIZE_LOCAL and SIZE_TOTAL add a trailing colon.
     */
    public String getLabel(InfoRow infoRow) {
        switch (infoRow) {
            case STATUS:
                return getString(R.string.status);
            case SIZE:
                return getString(R.string.size);
            case SIZE_LOCAL:
                return getString(R.string.file_status_backup_local) + ":";
            case SIZE_TOTAL:
                return getString(R.string.backup_total_files_caption) + ":";
            case MTIME:
                return getString(R.string.modified);
        }
        // Reached only if a constant is added without a case. It also satisfies the compiler,
        // which does not treat an enum switch as exhaustive.
        throw new IllegalStateException();
    }

    /**
     * Two-line row with a grey title at top and the child below. With h=16 the title has 16 on
     * each side and 10 on top, and the child has 16 on each side, 32 on top and 12 below, so it
     * sits under the title within the 64dp minimum height.
     */
    public final FrameLayout createRow(int titleId, View child, boolean checkable) {
        // Paddings
        final int h = 16;
        final int t = 10;
        final int b = 12;

        FrameLayout frameLayout = new FrameLayout(getHostContext());
        frameLayout.setBackground(new RippleTouchListener(checkable));
        frameLayout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(64));

        TextView textView = new TextView(getHostContext());
        textView.setText(titleId);
        textView.setSingleLine();
        textView.setTextColor(0xff848484);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        frameLayout.addView(textView, LayoutParamsFactory.withMargins(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                h, t, h, 0
        ));
        frameLayout.addView(child, LayoutParamsFactory.withMargins(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                h, h * 2, h, b
        ));
        return frameLayout;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * The path row is the only user of createRow, and it passes checkable true to the ripple
     * background.
     */
    public final FrameLayout createPathRow() {
        m_pathText = createValueView();

        return createRow(R.string.path, m_pathText, true);
    }

    public final FrameLayout createNameRow() {
        FrameLayout frameLayout = new FrameLayout(getHostContext());
        frameLayout.setBackground(new RippleTouchListener());
        frameLayout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));

        m_nameText = new TextView(getHostContext());
        m_nameText.setTextColor(0xff4a4a4a);
        m_nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The end margin leaves 48 for the rename button in tree modes and 12 in downloads-type
        // modes.
        frameLayout.addView(m_nameText, LayoutParamsFactory.withGravityAndMargins(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL, 16, 12, m_mode.isDownloadsOrTransfer()
                        ? 12
                        : 48, 12
        ));
        // Same condition as the rename listener in onCreateView, which later sets an identical
        // listener on this button.
        if (!m_mode.isDownloadsOrTransfer()) {
            // Rename syncBase folder buttons
            m_renameButton = new FrameLayout(getHostContext());
            m_renameButton.setBackgroundResource(R.drawable.selectable_background_borderless);
            m_renameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRenameDialog();
                }
            });
            // 48x48 touch target pinned to the right edge, holding a centred 16x16 icon.
            frameLayout.addView(m_renameButton,
                    LayoutParamsFactory.withGravityAndMargins(48, 48,
                            Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0));
            ImageView v = new ImageView(getHostContext());
            v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            v.setImageResource(R.drawable.ic_rename);
            m_renameButton.addView(v,
                    LayoutParamsFactory.withGravity(16, 16, Gravity.CENTER));
            // 1x24 vertical separator placed 48 from the right, directly left of the rename
            // button.
            View div = new View(getHostContext());
            div.setBackgroundColor(0x0a000000);
            frameLayout.addView(div, LayoutParamsFactory.withGravityAndMargins(1, 24,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 48, 0));
        }
        return frameLayout;
    }

    public final FrameLayout createSelectiveSyncRow() {
        // Intercepting every touch keeps the switch from receiving taps. The frame's click
        // listener flips the switch instead, so the whole row acts as one control.
        FrameLayout frameLayout = new FrameLayout(getHostContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true;
            }
        };
        frameLayout.setBackground(AccessibilityUtils.wrap(new RippleTouchListener(true),
                        true, true));
        frameLayout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch with true as the second argument, unlike the false that
                // refreshUi passes.
                m_syncSwitch.setChecked(!m_syncSwitch.isChecked(), true);
            }
        });

        TextView textView = new TextView(getHostContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(0xff4a4a4a);
        textView.setText(R.string.selective_sync);
        frameLayout.addView(textView, LayoutParamsFactory.withGravityAndMargins(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL, 16, 0, 32, 0
        ));
        // Assigns m_syncSwitch at the moment it is added, so the switch exists once this row is
        // built.
        frameLayout.addView(m_syncSwitch = new SyncSwitch(getHostContext()),
                LayoutParamsFactory.withGravityAndMargins(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 8, 0)
        );
        return frameLayout;
    }

    /**
     * Arguments are positional and cast without checks. A wrong type for an id would throw
     * ClassCastException.
     */
    @Override
    public void onEvent(int event, Object... args) {
        switch (event) {
            // Event 82 carries (folder id, path, new entry). When both folder and path match,
            // m_entry is replaced and a refresh is posted.
            case 82: {
                long folder = (Long) args[0];
                String path = (String) args[1];
                if (m_folderId == folder && m_entry.getPath().equals(path)) {
                    m_entry = (SyncEntry) args[2];

                    scheduleRefresh();
                }
            }
            break;
            // Event 30 carries (folder id, previous entry, new entry). It matches only when the
            // previous entry equals the current one, so an event for an older entry is ignored.
            case 30: {
                long statusFolder = (Long) args[0];
                SyncEntry oldTreeEntry = (SyncEntry) args[1];
                SyncEntry statusEntry = (SyncEntry) args[2];
                if (m_folderId == statusFolder && m_entry.equals(oldTreeEntry)) {
                    m_entry = statusEntry;
                    // can be frequent
                    scheduleRefresh();
                }
            }
            break;
            // Event 39 carries (NodeInfo, transfer id). It updates only the count and time rows,
            // without a full refresh.
            case 39: {
                final NodeInfo nodeInfo = (NodeInfo) args[0];
                final long transfer = (Long) args[1];
                if (nodeInfo != null && transfer == m_transfer.getId()) {
                    updateCounts(nodeInfo);
                }
            }
            break;
            // Event 9 uses only args[2]. When it is true, tree modes clear the cached nodes for
            // this path, and downloads-type modes post a refresh that re-reads the entry through
            // hasEntry.
            case 9: {
                final boolean isMovedToDownloads = (Boolean) args[2];
                if (isMovedToDownloads) {
                    if (!m_mode.isDownloadsOrTransfer())
                        SyncNodeActionsKt.clearNodes(SyncFolderRepository.Companion.getInstance(), m_folderId, m_entry.getPath());
                    else
                        scheduleRefresh();
                }
            }
            break;
        }
    }

    /**
     * Renames by moving the entry's branch to a sibling path: the parent path of getFullPath()
     * joined with the typed name by StorageFile.joinPaths.
     */
    public final void showRenameDialog() {
        // Only sync folders can be renamed. For other types refreshUi disables the button, and
        // this returns without showing anything.
        if (m_transfer.getType() != SYNC_FOLDER)
            return;
        final SyncFolder folder = (SyncFolder) m_transfer;
        AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(getHostContext());
        builder.setTitle(R.string.rename);
        final EditText editText = AlertDialogFactory.addEditText(builder);
        editText.setText(m_entry.getName());
        editText.selectAll();
        builder.setPositiveButton(R.string.bt_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String newName = editText.getText().toString();
                // Null or empty input dismisses the dialog without any change.
                if (RSyncUtils.isNullOrEmpty(newName))
                    return;
                // Any exception from building paths or from moveBranch is ignored, so a failed
                // rename closes the dialog with no message.
                try {
                    StorageFile storageFile = StorageFile.fromPath(getHostContext(),
                            m_entry.getFullPath());
                    String parent = storageFile.getParentFile().getPath();
                    String newPath = StorageFile.joinPaths(parent, newName);
                    SyncNodeActionsKt.moveBranch(SyncFolderRepository.Companion.getInstance(),
                            folder, m_entry.getFullPath(), newPath);
                } catch (Exception ignored) {
                }
            }
        });
        builder.setNegativeButton(R.string.bt_negative, null);
        builder.show();
    }

    /**
     * A disabled view is drawn at 0.5 alpha and an enabled one at full alpha.
     */
    public final void setEnabledWithAlpha(View v, boolean enabled) {
        v.setEnabled(enabled);
        v.setAlpha(enabled ? 1 : 0.5f);
    }

    @SuppressLint("StringFormatMatches")
    public final void updateCounts(final NodeInfo nodeInfo) {
        // Both count rows use the same mask with two arguments: the formatted size, and the count
        // followed by its plural word. For example, localCount 3 becomes "3 " plus the plural form
        // chosen for 3.
        m_infoTable.setValue(InfoRow.SIZE_LOCAL.ordinal(), getString(R.string.backup_files_mask,
                RSyncUtils.formatFileSize(nodeInfo.localSize),
                Integer.toString(nodeInfo.localCount) + " "
                        + getHostContext().getResources().getQuantityString(R.plurals.files_count, nodeInfo.localCount)));

        m_infoTable.setValue(InfoRow.SIZE_TOTAL.ordinal(), getString(R.string.backup_files_mask,
                RSyncUtils.formatFileSize(nodeInfo.allSize),
                Integer.toString(nodeInfo.allCount) + " "
                        + getHostContext().getResources().getQuantityString(R.plurals.files_count, nodeInfo.allCount)));
        // The time comes from storage, using the transfer root from getFcInfo() plus the entry
        // path, not from NodeInfo.
        m_infoTable.setValue(InfoRow.MTIME.ordinal(), RSyncUtils.formatRelativeDateTime(getHostContext(),
                StorageFile.fromParent(getHostContext(), m_transfer.getFcInfo().getPath(), m_entry.getPath()).getLastModified()));
    }

    /**
     * Needs the views built in onCreateView. It recomputes all visible state from m_entry and its
     * NodeInfo.
     */
    public final void refreshUi() {
        // avoid other actions when closing
        if (getActivity() == null)
            return;
        // In downloads-type modes this re-reads the entry; a lost entry closes the screen.
        if (!hasEntry()) {
            close();
            return;
        }

        // Node info is requested once per fragment instance, only for folders in sync folders that
        // have no NodeInfo yet. m_firstLoad is cleared even when no request is made, so later
        // refreshes never request it.
        if ((m_transfer.getType() == SYNC_FOLDER)
                && m_firstLoad &&
                m_entry.isFolder() && m_entry.getNodeInfo() == null) {

            SyncNodeActionsKt.fetchNodeInfo(SyncFolderRepository.Companion.getInstance(),
                    m_transfer.getId(), m_entry.getPath());
        }
        m_firstLoad = false;

        ViewUtils.refreshLayout(m_scrollView);

        // Trace: local with no remote copy at progress 40 gives the uploading text plus " (40%)".
        // Local with a remote copy gives "backed up, local". Not local and syncing at 75 gives
        // "downloading (75%)". Not local and not syncing gives backed up if a remote copy exists,
        // else available or not available.
        if (m_mode == FolderFilesFragment.FolderMode.BACKUP) {
            String status =
                    m_entry.isLocal() ?
                            (m_entry.hasRemoteCopy()
                                    ? String.format(Locale.US, "%s, %s",
                                    getString(R.string.file_status_backup_backed_up),
                                    getString(R.string.file_status_backup_local))

                                    : m_entry.getProgress() > 0 ?
                                    String.format(Locale.US, getString(R.string.file_status_backup_uploading)
                                                    + " (%d%%)", m_entry.getProgress())
                                    : String.format(Locale.US, "%s, %s",
                                    getString(R.string.file_status_backup_not_backed_up),
                                    getString(R.string.file_status_backup_local)))
                            :
                            m_entry.isSync() ?
                                    String.format(Locale.US, "%s (%d%%)",
                                            getString(R.string.downloading),
                                            m_entry.getProgress())
                                    :
                                    m_entry.hasRemoteCopy()
                                            ? getString(R.string.file_status_backup_backed_up)
                                            : getString(m_entry.isAvailable()
                                            ? R.string.status_file_available
                                            : R.string.status_file_not_available);
            m_infoTable.setValue(InfoRow.STATUS.ordinal(), status);
        }

        else if (!m_entry.isLocal()) {
            // Entries that are not local show the download progress or availability. Share and
            // public link are hidden while the entry is not local.
            if (m_entry.isSync())
                m_infoTable.setValue(InfoRow.STATUS.ordinal(),
                        String.format(Locale.US, "%s (%d%%)",
                                getHostContext().getString(R.string.status_file_downloading),
                                m_entry.getProgress()));
            else
                m_infoTable.setValue(InfoRow.STATUS.ordinal(),
                        getString(m_entry.isAvailable()
                                        ? R.string.status_file_available
                                        : R.string.status_file_not_available
                        ));
            m_shareButton.layout.setVisibility(View.GONE);
            m_publicLinkButton.layout.setVisibility(View.GONE);
        } else {
            // Local entries read as synced and show share and public link.
            m_infoTable.setValue(InfoRow.STATUS.ordinal(), getString(R.string.status_file_synced));
            m_shareButton.layout.setVisibility(View.VISIBLE);
            m_publicLinkButton.layout.setVisibility(View.VISIBLE);
        }
        // InfoRow.MTIME
        m_infoTable.setRowVisibility(InfoRow.MTIME.ordinal(), m_entry.isFolder()
                ? m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasLocalFiles()
                : m_entry.isLocal());
        // InfoRow.SIZE_*
        if (m_entry.isFolder()) {
            // Folder branch. NodeInfo can be null until it has been fetched, so each use below
            // checks for null first.
            if (isSelectiveSyncSupported()) {
                m_selectiveSyncLayout.setVisibility(View.VISIBLE);
                m_syncSwitch.setChecked(!m_entry.isAutosync(), false);
            }
            // Downloads
            if (m_mode.isDownloadsOrTransfer()) {
                // Downloads-type folders show only a time row taken from NodeInfo.mTime. It is
                // multiplied by 1000, so it is handled as seconds and formatted as milliseconds.
                m_infoTable.setRowVisibility(InfoRow.MTIME.ordinal(), m_entry.getNodeInfo() != null);
                m_infoTable.setRowVisibility(InfoRow.SIZE_LOCAL.ordinal(), false);
                m_infoTable.setRowVisibility(InfoRow.SIZE_TOTAL.ordinal(), false);
                if (m_entry.getNodeInfo() != null)
                    m_infoTable.setValue(InfoRow.MTIME.ordinal(), RSyncUtils.formatRelativeDateTime(getHostContext(), m_entry.getNodeInfo().mTime * 1000L));
            }
            // SyncFolder
            else {
                // Tree-mode folders show the local and total counts through updateCounts.
                m_infoTable.setRowVisibility(InfoRow.MTIME.ordinal(), m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasLocalFiles());
                m_infoTable.setRowVisibility(InfoRow.SIZE_LOCAL.ordinal(), true);
                m_infoTable.setRowVisibility(InfoRow.SIZE_TOTAL.ordinal(), true);
                if (m_entry.getNodeInfo() != null)
                    updateCounts(m_entry.getNodeInfo());
            }

            // Folders always hide STATUS and SIZE.
            m_infoTable.setRowVisibility(InfoRow.STATUS.ordinal(), false);
            m_infoTable.setRowVisibility(InfoRow.SIZE.ordinal(), false);

            // Counts files that are neither local nor selected for download. Example: allCount 10,
            // localCount 4 and selectedForDownloadCount 2 give "6" plus the plural word for 6.
            if (m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasRemoteFiles())
                m_syncButton.subtitle.setText(String.format(Locale.US, "%d %s",
                        (m_entry.getNodeInfo().allCount - m_entry.getNodeInfo().localCount -
                                m_entry.getNodeInfo().selectedForDownloadCount),
                        SyncAppHolder.Companion.getHolder().getAppContext().getResources().
                                getQuantityString(R.plurals.files_count,
                                        (m_entry.getNodeInfo().allCount - m_entry.getNodeInfo().localCount -
                                                m_entry.getNodeInfo().selectedForDownloadCount))

                ));
            m_syncButton.subtitle.setVisibility(View.VISIBLE);

            if (m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasLocalFiles())
                m_clearButton.subtitle.setText(String.format(Locale.US, "%d %s",
                        m_entry.getNodeInfo().localCount,
                        SyncAppHolder.Companion.getHolder().getAppContext().getResources()
                                .getQuantityString(R.plurals.files_count, m_entry.getNodeInfo().localCount)
                ));
            m_clearButton.subtitle.setVisibility(View.VISIBLE);

            // The cancel subtitle counts files selected for download.
            if (m_entry.getNodeInfo() != null && m_entry.getNodeInfo().selectedForDownloadCount > 0)
                m_deleteButton.subtitle.setText(String.format(Locale.US, "%d %s",
                        m_entry.getNodeInfo().selectedForDownloadCount,
                        SyncAppHolder.Companion.getHolder().getAppContext().getResources().
                                getQuantityString(R.plurals.files_count,
                                        m_entry.getNodeInfo().selectedForDownloadCount)
                ));
            m_deleteButton.subtitle.setVisibility(View.VISIBLE);

            // Share and public link depend on the folder having local files.
            m_shareButton.layout.setVisibility(m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasLocalFiles()
                    ? View.VISIBLE
                    : View.GONE);

            m_publicLinkButton.layout.setVisibility(m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasLocalFiles()
                    ? View.VISIBLE
                    : View.GONE);

            // Sync, cancel and clear appear only for non-autosync folders whose NodeInfo shows
            // remote, selected or local files respectively. An autosync folder hides all three.
            m_syncButton.layout.setVisibility(!m_entry.isAutosync() && m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasRemoteFiles()
                    ? View.VISIBLE
                    : View.GONE);
            m_deleteButton.layout.setVisibility(!m_entry.isAutosync() && m_entry.getNodeInfo() != null && m_entry.getNodeInfo().selectedForDownloadCount > 0
                    ? View.VISIBLE
                    : View.GONE);
            m_clearButton.layout.setVisibility(!m_entry.isAutosync() && m_entry.getNodeInfo() != null && m_entry.getNodeInfo().hasLocalFiles()
                    ? View.VISIBLE
                    : View.GONE);
            // Checked means not autosync. When canChangeSyncMode() is false, the row's parts are
            // marked disabled for accessibility and the inherited-behaviour subtitle is shown.
            if (m_mode == FolderFilesFragment.FolderMode.DEFAULT) {
                m_selectiveSyncRow.title.setText(R.string.selective_sync);
                m_selectiveSyncRow.toggle.setChecked(!m_entry.isAutosync(), false);
                AccessibilityUtils.setAccessibilityEnabled(m_selectiveSyncRow.toggle, m_entry.canChangeSyncMode());
                AccessibilityUtils.setAccessibilityEnabled(m_selectiveSyncRow.title, m_entry.canChangeSyncMode());
                AccessibilityUtils.setAccessibilityEnabled(m_selectiveSyncRow.subtitle, m_entry.canChangeSyncMode());
                m_selectiveSyncRow.subtitle.setVisibility(m_entry.canChangeSyncMode() ? View.GONE : View.VISIBLE);
            }
        } else {
            // File branch: the time row follows isLocal, and the two folder count rows are hidden.
            m_infoTable.setRowVisibility(InfoRow.MTIME.ordinal(), m_entry.isLocal());
            m_infoTable.setRowVisibility(InfoRow.SIZE_LOCAL.ordinal(), false);
            m_infoTable.setRowVisibility(InfoRow.SIZE_TOTAL.ordinal(), false);
            m_infoTable.setRowVisibility(InfoRow.STATUS.ordinal(), true);
            m_infoTable.setValue(InfoRow.SIZE.ordinal(), RSyncUtils.formatFileSize(m_entry.getSize()));
            // The modification time is multiplied by 1000 from seconds to milliseconds and
            // formatted with flag 128.
            m_infoTable.setValue(InfoRow.MTIME.ordinal(),
                    RSyncUtils.formatRelativeDateTimeWithFlags(getHostContext(), m_entry.getModificationTime()
                                    * 1000L,
                            128)
            );

            m_shareButton.layout.setVisibility(m_entry.isLocal() ? View.VISIBLE : View.GONE);
            m_publicLinkButton.layout.setVisibility(m_entry.isLocal() ? View.VISIBLE : View.GONE);

            // Folder-only actions are hidden for files. BACKUP mode re-shows sync or clear just
            // below.
            m_syncButton.layout.setVisibility(View.GONE);
            m_deleteButton.layout.setVisibility(View.GONE);
            m_clearButton.layout.setVisibility(View.GONE);

            // For files the toggle mirrors isSync().
            if (m_mode == FolderFilesFragment.FolderMode.DEFAULT) {
                m_selectiveSyncRow.title.setText(R.string.keep_synced);
                m_selectiveSyncRow.toggle.setChecked(m_entry.isSync(), false);
                AccessibilityUtils.setAccessibilityEnabled(m_selectiveSyncRow.toggle, m_entry.canChangeSyncMode());
                AccessibilityUtils.setAccessibilityEnabled(m_selectiveSyncRow.title, m_entry.canChangeSyncMode());
                AccessibilityUtils.setAccessibilityEnabled(m_selectiveSyncRow.subtitle, m_entry.canChangeSyncMode());
                m_selectiveSyncRow.subtitle.setVisibility(m_entry.canChangeSyncMode() ? View.GONE : View.VISIBLE);
            } else if (m_mode == FolderFilesFragment.FolderMode.BACKUP) {
                // A BACKUP file shows the download row when not local and the "remove from this
                // device" row when local.
                m_syncButton.layout.setVisibility(m_entry.isLocal() ? View.GONE : View.VISIBLE);
                m_clearButton.layout.setVisibility(m_entry.isLocal() ? View.VISIBLE : View.GONE);
            }
            // Invisible instead of Gone to keep layout's position
            m_syncButton.subtitle.setVisibility(View.INVISIBLE);
        }
        if (m_mode != FolderFilesFragment.FolderMode.BACKUP &&
                m_mode != FolderFilesFragment.FolderMode.TRANSFER) {
            // Remove is enabled only for sync folders whose access type is not READ_ONLY.
            setEnabledWithAlpha(m_removeButton, m_transfer.getType() == SYNC_FOLDER && ((SyncFolder) m_transfer).getFolderType() != AccessType.READ_ONLY);
        }

        if (!m_mode.isDownloadsOrTransfer()) {
            if (isSelectiveSyncSupported())
                m_selectiveSyncLayout.setVisibility(View.GONE);
            // Rename follows the same rule as remove: a sync folder that is not READ_ONLY.
            setEnabledWithAlpha(m_renameButton, m_transfer.getType() == SYNC_FOLDER && ((SyncFolder) m_transfer).getFolderType()
                    != AccessType.READ_ONLY);
        }

        // In DOWNLOADS mode, remove shows only for local entries, and details only for entries
        // that are not local and whose transfer id still resolves.
        if (m_mode == FolderFilesFragment.FolderMode.DOWNLOADS) {
            boolean haveSettings = !m_entry.isLocal()
                    && TransferRepository.Companion.getInstance().findById(m_entry.getTransferId()) != null;
            m_removeButton.setVisibility(m_entry.isLocal() ? View.VISIBLE : View.GONE);
            m_detailsButton.layout.setVisibility(haveSettings
                    ? View.VISIBLE
                    : View.GONE);

        }
        // hide divider
        m_divider.setVisibility(m_publicLinkButton.layout.getVisibility() == View.GONE &&
                m_shareButton.layout.getVisibility() == View.GONE &&
                m_syncButton.layout.getVisibility() == View.GONE &&
                m_deleteButton.layout.getVisibility() == View.GONE &&
                m_clearButton.layout.getVisibility() == View.GONE
                ? View.GONE : View.VISIBLE);

        m_nameText.setText(m_entry.getName());

        // The path row shows only the display name of the entry's parent, not the full path.
        StorageFile storageFile = StorageFile.fromPath(getHostContext(),
                m_entry.getFullPath());
        String parentName = storageFile.getParentFile().getDisplayName();
        m_pathText.setText(parentName);
    }

    /**
     * Posts refreshUi through runOnUiThread, so event handlers can call this whatever thread
     * delivers the event.
     */
    public final void scheduleRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshUi();
            }
        });
    }

    /**
     * Every use of m_selectiveSyncLayout and m_syncSwitch is guarded by this call, because those
     * views exist only when it returns true.
     */
    public final boolean isSelectiveSyncSupported() {
        return false;
    }
}
