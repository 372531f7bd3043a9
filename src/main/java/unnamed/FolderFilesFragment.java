/*
 * Shows the entries of one sync folder, the downloads list or a transfer job as a scrollable list,
 * and lets the user browse subfolders, search, sort, select entries for actions and import files.
 * onCreate resolves the transfer from the "folder_id" argument and picks folderMode. onCreateView
 * builds the views and calls loadPath, which asks the shared DataController for a source keyed by
 * folder, path, sorting and query, then hands its EntryCollection to the adapter. Controller
 * callbacks and scroll stops post GuardedRunnable tasks on the main-thread handler; these rebuild
 * or redraw the list, update toolbar progress and the empty view, and request data for the visible
 * rows. Imports run on AsyncTasks that copy into currentFolderPath and then force a rescan of the
 * folder.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.EmptyView;
import com.ralvovio.syncbase.ui.InfoViewLayout;
import com.ralvovio.syncbase.ui.PathView;
import com.ralvovio.syncbase.ui.SearchView;
import com.ralvovio.syncbase.ui.list.RecyclerFastScroller;
import com.ralvovio.syncbase.ui.list.cells.BaseListItem;
import com.ralvovio.synccore.BaseTransfer;
import com.ralvovio.synccore.CoreUtils;
import com.ralvovio.synccore.AccessType;
import com.ralvovio.synccore.SyncEntry;
import com.ralvovio.synccore.SyncFolder;
import com.ralvovio.synccore.SyncTreeSorting;
import com.ralvovio.synccore.SyncTreeSortingCriteria;
import com.ralvovio.synccore.TransferFCInfo;
import com.ralvovio.synccore.TransferJob;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FolderFilesFragment extends ActionModeFragment implements ToolbarController.MenuCallback,
		ItemsListener<SyncEntry> {

	/**
	 * Static, so it is shared by every instance. When true, pickFiles first asks which kind of
	 * file to pick; when false it opens the picker for all types at once.
	 */
	public static boolean pickMode = false;

	/**
	 * onCreate sets DOWNLOADS for the downloads pseudo-folder id, TRANSFER for transfer jobs and
	 * DEFAULT otherwise. BACKUP changes the sorting config, the toolbar and action menus, and
	 * stops path bar updates.
	 */
	public enum FolderMode {
		DEFAULT, DOWNLOADS, BACKUP, TRANSFER;

		public boolean isDownloadsOrTransfer() {
			return this == DOWNLOADS || this == TRANSFER;
		}
	}

	public static final String TAG = LogUtils.makeTag("FolderFilesFragment");

    /**
     * Height of the path bar row in the app bar: 42 dp, converted to pixels once when the fragment
     * is built.
     */
    public final int headerHeight = AndroidUtilsKt.dpToPxInt(42);

	/**
	 * False while the list is dragged or settling. loadVisibleEntries returns at once while it is
	 * false, so row data is only requested after scrolling stops.
	 */
	public AtomicBoolean scrollIdle = new AtomicBoolean(true);

	/**
	 * Kept in a field so it can be taken off the list (selection mode, onStop on phones) and put
	 * back later.
	 */
	public final androidx.recyclerview.widget.DefaultItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();

	public Handler handler;

	public FolderMode folderMode = FolderMode.DEFAULT;

	/**
	 * Path of the shown folder relative to the transfer root; "" is the root, where parentPath
	 * returns null. It is updated only after loadPath gets a collection.
	 */
	public String currentPath = "";

	/**
	 * Read from the "folder_id" argument in onCreate; 0 closes the screen.
	 */
	public long folderId;

	public BaseTransfer transfer;

	/**
	 * Key of the current DataController source. loadPath replaces it on every navigation, search
	 * or reload, and removes this listener from the old key first. Code here handles it as a
	 * QueryNode or a PeerAddress.
	 */
	public SyncKey source;

	public FrameLayout rootFrame;

	public AppBarLayout appBar;

	public FrameLayout listContainer;

	public RecyclerView recyclerView;

	public LinearLayoutManager layoutManager;

	/**
	 * Maps currentPath.hashCode() to the first visible row saved when leaving that folder.
	 * ScrollRestoreTask reads it back, using 0 when no position was saved.
	 */
	public SparseIntArray scrollPositions;

	public MenuItem searchMenuItem;

	public FileListAdapter adapter;

	public PathView pathView;

	public InfoViewLayout infoView;

	public EmptyView emptyView;

	/**
	 * Kept so onKeyboardHeightChanged can change its bottomMargin and apply it to the empty view
	 * again.
	 */
	public FrameLayout.LayoutParams emptyViewParams;

	/**
	 * Read from SortingPrefs in onCreateView before loadPath needs it. The sorting dialog changes
	 * or replaces it and saves it.
	 */
	public SyncTreeSorting sorting;

	public EntryActionListener entryListener;

	public RecyclerView.OnScrollListener scrollListener;

	public RecyclerFastScroller fastScroller;

	/**
	 * Debounced through scheduleLoad; it calls loadVisibleEntries one second after the last
	 * request.
	 */
	public GuardedRunnable loadEntriesTask = new LoadEntriesTask(this);

	/**
	 * Only the SYNC app type may show the add-files button and its description in the empty view.
	 */
	public final AppType sourceType = SyncAppHolder.Companion.getHolder().getApp().createAppComponent().getAppType();

	public final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
		}
	};

	/**
	 * Restores the saved scroll position of currentPath. onDestroy removes it from the
	 * RecyclerView's queue.
	 */
	public GuardedRunnable scrollRestoreTask = new ScrollRestoreTask(this);

	/**
	 * Holds an UpdateActionModeTask, so running it calls updateActionMode(false).
	 * requestActionModeUpdate posts it, and so does each RefreshListTask.
	 */
	public GuardedRunnable refreshListTask = new UpdateActionModeTask(this);

	/**
	 * Posted by onEntriesUpdated to redraw rows without rebuilding the list.
	 */
	public GuardedRunnable refreshAdapterTask = new RefreshAdapterTask(this);

	public void setEntryListener(EntryActionListener listener) {
		entryListener = listener;
	}

	/**
	 * Stores sort settings per folder in the private "sortings" preferences file, keyed by the
	 * folder id as a decimal string. The file is opened on first use.
	 */
	public static final class SortingPrefs {

        public static SharedPreferences prefs;

        public static SharedPreferences getPrefs() {
            if (prefs == null) {
                initPrefs();
            }

            return prefs;
        }

        /**
         * Splits the stored number into its decimal digits. Example: 111 gives the criterion with
         * ordinal 1, direction true and localFirst true. A folder with no saved value reads 0,
         * which gives ordinal 0 with both flags false. Only a digit equal to 1 counts as true.
         */
        public static SyncTreeSorting getSortingFor(long folderId) {
            SharedPreferences prefs = getPrefs();
            String key = Long.toString(folderId);
            int res = prefs.getInt(key, 0);
            SyncTreeSortingCriteria criteria = SyncTreeSortingCriteria.values()[res / 100];
            boolean dir = (res / 10) % 10 == 1;
            boolean localFirst = res % 10 == 1;

            return new SyncTreeSorting(criteria, dir, localFirst);
        }

        public static void initPrefs() {
            Context appContext = SyncAppHolder.Companion.getHolder().getAppContext();
            prefs = appContext.getSharedPreferences("sortings", Context.MODE_PRIVATE);
        }

        // stored as criteria * 100 + direction * 10 + localFirst
        public static void saveSorting(long folderId, SyncTreeSorting sorting) {
            String key = Long.toString(folderId);
            int criteria = sorting.getCriteria().ordinal();
            boolean _dir = sorting.getDirection();
            boolean _localFirst = sorting.isLocalFirst();
            SharedPreferences prefs = getPrefs();
            int direction_mult = _dir ? 10 : 0;
            int local_first_mult = _localFirst ? 1 : 0;
            int result = criteria * 100 + direction_mult + local_first_mult;
            prefs.edit().putInt(key, result).apply();
        }
	}

	/**
	 * Undoes what onStart and loadPath set up: it releases the controller if a source exists,
	 * drops the listener and unregisters the four events added in onStart. Event 93, added in
	 * onCreate, stays registered until onDestroy.
	 */
	@Override
	public void onDestroyView() {
		unregisterSource();

		if (source != null) {
			DataControllerHolder.controller.removeListener(source, this);
		}
		RSyncUtils.hideKeyboard(getActivity());
		EventDispatcher.getInstance().removeListener(this, 90, 92, 27, 49);

		super.onDestroyView();
	}

	/**
	 * The duration scales with the distance left to fade. Fading in from alpha 0.4 takes 250 × 0.6
	 * = 150 ms, and a full fade takes 250 ms. The listener is cleared before cancel, so a
	 * cancelled fade-out's end callback cannot hide the view after a fade-in has started.
	 */
	public final void animateEmptyView(boolean appear) {
		if (appear) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.animate().setListener(null).cancel();
			emptyView.animate().alpha(1.0f).setDuration(
					(long) (250 * (1.0f - emptyView.getAlpha()))).setListener(null).start();
		} else {
			emptyView.animate().setListener(null).cancel();
			emptyView.animate().alpha(0.0f).setDuration((long) (250 * emptyView.getAlpha()))
					 .setListener(new AnimatorListenerAdapter() {
						 public void onAnimationEnd(Animator animator) {
							 emptyView.setVisibility(View.INVISIBLE);
						 }
					 }).start();
		}
	}

	/**
	 * Reloads the current folder with an empty query and a listener, and turns item animations off
	 * while selection mode is on. It runs when search expands or collapses, then asks for an
	 * action mode update.
	 */
	public final void setListSelectionMode(boolean selectionMode) {
		adapter.setSelectionMode(selectionMode);
		loadPath(currentPath, true, "");
		if (selectionMode) {
			recyclerView.setItemAnimator(null);
		} else {
			recyclerView.setItemAnimator(itemAnimator);
		}
		requestActionModeUpdate();
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
		requestActionModeUpdate();
	}

	public final void pickFiles() {
		if (pickMode) {
			AlertDialogFactory.AlertDialogBuilder dialog = new AlertDialogFactory.AlertDialogBuilder(getActivity());

			dialog.setItems(R.array.pick_file_types, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String mimeType = "*";
                    switch (which) {
                        case 0: {
                            mimeType = "image/*";
                            break;
                        }
                        case 1: {
                            mimeType = "audio/*";
                            break;
                        }
                        case 2: {
                            mimeType = "video/*";
                            break;
                        }
                        case 3: {
                            mimeType = "*/*";
                            break;
                        }
                    }

                    launchFilePicker(mimeType);
                }
            });

			dialog.show();
		} else {
			launchFilePicker("*/*");
		}
	}

	/**
	 * Row 0 is the "synced files first" toggle with a checkbox. Each following row maps to the
	 * SyncTreeSortingCriteria value with ordinal position − 1, so the count is the number of
	 * criteria plus one.
	 */
	public final void showSortingDialog() {
		AlertDialogFactory.AlertDialogBuilder dialog = new AlertDialogFactory.AlertDialogBuilder(getActivity());

		ListAdapter listView = new ListAdapter() {
			public boolean areAllItemsEnabled() {
				return true;
			}

			public SyncTreeSortingCriteria getItem(int position) {
				// Position 0 returns null, but getView handles row 0 on its own branch and never
				// asks for its criterion.
				return position == 0 ? null : SyncTreeSortingCriteria.values()[position - 1];
			}

			public long getItemId(int itemId) {
				return itemId;
			}

			public int getItemViewType(int position) {
				return 0;
			}

			public View getView(int position, View view, ViewGroup parent) {
				FrameLayout layout = new FrameLayout(parent.getContext());
				layout.setLayoutParams(LayoutParamsFactory.createSizeParams(-1, 48));
				TextView textView = new TextView(parent.getContext());
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);

				if (position == 0) {
					textView.setText(R.string.show_synced_files_first);
				} else {

                    int res;
                    SyncTreeSortingCriteria item = getItem(position);
                    // Any criterion other than FILE_SIZE and DATE is labelled as sorting by name.
                    switch (item) {
                        case FILE_SIZE: {
                            res = R.string.sort_by_size;
                            break;
                        }
                        case DATE: {
                            res = R.string.sort_by_date;
                            break;
                        }
                        default:
                            res = R.string.sort_by_name;
                    }

					textView.setText(res);
				}

				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setPadding(AndroidUtilsKt.dpToPxInt(12), 0, 0, 0);
				if (position == 0) {
					CheckBox checkbox = new CheckBox(parent.getContext());
					checkbox.setChecked(sorting.isLocalFirst());
					checkbox.setClickable(false);
					checkbox.setFocusable(false);
					checkbox.setFocusableInTouchMode(false);
					layout.addView(checkbox, LayoutParamsFactory.withGravityAndMargins(-2, -2, 21, 0, 0, 8, 0));
					layout.addView(textView, LayoutParamsFactory.withGravityAndMargins(-2, -2, 16, 0, 0, 32, 0));
				} else {
					layout.addView(textView, LayoutParamsFactory.createGravity(-2, -2, 16));
					SyncTreeSortingCriteria item = getItem(position);

					// Only the active criterion shows the arrow. It is rotated 180 degrees when
					// the direction flag is true and left upright when it is false.
					if (item == sorting.getCriteria()) {
						ImageView imageView = new ImageView(parent.getContext());
						imageView.setImageResource(R.drawable.ic_arrow_upward_blue);

						if (sorting.getDirection()) {
							imageView.setPivotX(AndroidUtilsKt.dpToPxInt(12));
							imageView.setPivotY(AndroidUtilsKt.dpToPxInt(12));
							imageView.setRotation(180);
						}

						layout.addView(imageView, LayoutParamsFactory.withGravityAndMargins(24, 24, 21, 0, 0, 12, 0));
					}
				}
				return layout;
			}

			public int getViewTypeCount() {
				return 1;
			}

			public boolean hasStableIds() {
				return true;
			}

			public boolean isEmpty() {
				return false;
			}

			public boolean isEnabled(int position) {
				return true;
			}

			// The rows depend only on the enum and the current sorting, and a new adapter is built
			// each time the dialog opens, so no observers are kept.
			public void registerDataSetObserver(DataSetObserver observer) {
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
			}

			@Override
			public int getCount() {
				return SyncTreeSortingCriteria.values().length + 1;
			}
		};
		// Tapping row 0 flips localFirst. Tapping the active criterion flips its direction.
		// Tapping another criterion starts it with direction false and keeps localFirst. The
		// result is saved under the transfer id, and the source is rebuilt so the new order takes
		// effect.
		dialog.setAdapter(listView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which > 0) {
                    int orderId = which - 1;
                    SyncTreeSortingCriteria criteria = SyncTreeSortingCriteria.values()[orderId];
                    if (criteria == sorting.getCriteria()) {
                        sorting.setDirection(!sorting.getDirection());
                    } else {
                        boolean direction = false;
                        boolean localFirst = sorting.isLocalFirst();
                        sorting = new SyncTreeSorting(criteria, direction, localFirst);
                    }
                } else {
                    sorting.setLocalFirst(!sorting.isLocalFirst());
                }
                SortingPrefs.saveSorting(transfer.getId(), sorting);
                reloadCurrentSource();
            }
        });

        dialog.show();
	}

	/**
	 * Puts the item animator back on phones, since onStop removed it, and unpauses the adapter
	 * that onViewCreated paused.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!LayoutMode.getInstance().isTablet()) {
			recyclerView.setItemAnimator(itemAnimator);
		}

		adapter.setPaused(false);
	}

	/**
	 * Removing the pending run first makes repeated calls collapse: three calls within a second
	 * still give one load, one second after the last call.
	 */
	public final void scheduleLoad() {
		handler.removeCallbacks(loadEntriesTask);
		handler.postDelayed(loadEntriesTask, 1000);
	}

	/**
	 * Releases the shared controller, but only after a source has been created.
	 */
	public final void unregisterSource() {
		if (source != null) {
			DataControllerHolder.controller.release();
		}
	}

	public final void onItemSelectionChanged(int index) {
		adapter.toggleSelection(index);
		updateSelectionTitle();
	}

	/**
	 * With no action mode nothing changes. Zero selected closes the action mode. Three selected
	 * formats the plural string with 3. Exactly one uses the singular string.
	 */
	@SuppressLint("StringFormatInvalid")
	public final void updateSelectionTitle() {
		if (!getActionMode().isActive()) {
			return;
		}

		int selectedCount = adapter.getSelectedCount();
		if (selectedCount == 0) {
			getActionMode().hideMenu();
		} else if (selectedCount != 1) {
			getActionMode().setTitle(String.format(getActivity().getString(R.string.items_selected), selectedCount));
		} else {
			getActionMode().setTitle(getActivity().getString(R.string.one_selected));
		}
	}

	/**
	 * Rebuilds the source for the same node and query with a new sorting config. Sources of other
	 * types are left as they are.
	 */
	public final void reloadCurrentSource() {
		if (source != null) {
			if (source instanceof QueryNode) {
				loadPath(((QueryNode) source).getNode(), true, ((QueryNode) source).getQuery());
			} else if (source instanceof PeerAddress) {
				loadPath(((PeerAddress) source).getNode(), true, "");
			}
		}
	}

	/**
	 * Speed is shown only on phones and only while the upload or download rate is non-zero.
	 * setSpeed takes the download rate first.
	 */
	public final void updateSpeedView() {
		long uploadSpeed = TrafficStats.getInstance().getOutboundSpeed();
		long downloadSpeed = TrafficStats.getInstance().getInboundSpeed();

		boolean speedVisible = false;
		if (!LayoutMode.getInstance().isTablet() && (uploadSpeed != 0 || downloadSpeed != 0)) {
			speedVisible = true;
		}

		if (speedVisible) {
			infoView.showSpeedView();
		} else {
			infoView.hideSpeedView();
		}

		if (speedVisible) {
			infoView.getSpeedView().setSpeed(downloadSpeed, uploadSpeed);
		}
	}

	public int emptyTitleRes() {
		return R.string.this_folder_is_empty;
	}

	/**
	 * Looks the transfer up again on every call, so it also refreshes the transfer field. It
	 * returns false when no transfer is found, or when it is a sync folder whose info type is
	 * FOLDER_ARCHIVE. onCreate, onStart and event 92 use it to decide whether to close the screen.
	 */
	public final boolean isTransferValid() {
		// 456737464 is the id of the downloads pseudo-folder
		if (folderId == 456737464L) {
			transfer = ServiceLocator.INSTANCE.getInstance();
		} else {
			transfer = TransferRepository.Companion.getInstance().findById(folderId);
		}

		return transfer != null && !(transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER && transfer.getFcInfo().getType() == TransferFCInfo.Type.FOLDER_ARCHIVE);
	}

	/**
	 * Progress shows while a sync folder is indexing, loading metadata or not yet loaded, or while
	 * the adapter's collection reports itself enabled. A forced call updates the empty view only
	 * when that state changed; a non-forced call always updates it.
	 */
	public void updateActionMode(boolean forced) {
		boolean enabled = false;

		if (transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER) {
			SyncFolder folder = (SyncFolder) transfer;
			if (folder.getFcInfo().getIndexing()
					|| folder.isLoadingMetadata()
					|| !folder.getFcInfo().getLoaded()) {
				enabled = true;
			}
		}

		if (adapter.getCollection() != null) {
			if (adapter.getCollection().getEnabled()) {
				enabled = true;
			}
		}

        getToolbarController().setProgressVisible(enabled);

        if (!forced || lastActionModeState != enabled) {
            updateEmptyState(enabled);
        }

        lastActionModeState = enabled;
	}

	public boolean lastActionModeState = false;

	/**
	 * Posted rather than run directly, so several requests in one frame each run later on the main
	 * thread, after the current work.
	 */
	public final void requestActionModeUpdate() {
		handler.post(refreshListTask);
	}

	/**
	 * When no row is laid out yet it retries through scheduleLoad. Otherwise it collects the
	 * entries from the first to the last visible row, clamped to the item count, and passes the
	 * visible range to the adapter and the collection. It then asks the controller to update those
	 * entries. Example: first 5, last 12, count 10 collects rows 5–9, but the range stays 5–12.
	 */
	public void loadVisibleEntries() {
		if (!scrollIdle.get()) {
			return;
		}

		List<SyncEntry> visibleEntries = new ArrayList<>();
		int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
		if (firstVisibleItem == RecyclerView.NO_POSITION) {
			scheduleLoad();
			return;
		}

		int count = adapter.getItemCount();
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

		for (int i = firstVisibleItem; i <= lastVisibleItem && i < count; i++) {
			SyncEntry entry = adapter.getEntry(i);
			visibleEntries.add(entry);
		}

		if (!visibleEntries.isEmpty()) {
			adapter.setVisibleRange(firstVisibleItem, lastVisibleItem);

			DataController dataController = DataControllerHolder.controller;
			EntryCollection collection = dataController.getCollection(source);
			if (collection != null) {
				kotlin.ranges.IntRange range = new kotlin.ranges.IntRange(firstVisibleItem, lastVisibleItem);
				collection.setVisibleRange(range);
			}

			SyncEntry[] entries = visibleEntries.toArray(new SyncEntry[0]);
			dataController.updateEntries(source, entries);
		} else {
			scheduleLoad();
		}
	}

	/**
	 * Removes the source listener and every pending handler and RecyclerView task before detaching
	 * the adapter. It releases the adapter, clears the global transfer selection made in
	 * onViewCreated and drops event 93.
	 */
	@Override
	public void onDestroy() {
		if (source != null) {
            DataControllerHolder.controller.removeListener(source, this);
		}

		handler.removeCallbacks(refreshListTask);
		handler.removeCallbacks(loadEntriesTask);
		handler = null;
		recyclerView.removeCallbacks(scrollRestoreTask);
		recyclerView.setAdapter(null);
        recyclerView.removeOnScrollListener(scrollListener);
        adapter.unregisterAdapterDataObserver(dataObserver);
        adapter.release();
        adapter = null;
        setEntryListener(null);

        TransferSelectionKt.selectTransfer(TransferRepository.Companion.getInstance(), null);
		EventDispatcher.getInstance().removeListener(this, 93);

        super.onDestroy();
	}

	/**
	 * Needs the transfer resolved in onCreate. The sorting must be read before the loadPath call
	 * at the end, since createSortingSource uses it. The tree is rootFrame, then a coordinator
	 * holding the list container (list plus empty view), the app bar with the path bar and the
	 * fast scroller; it is wrapped in the InfoViewLayout that is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        sorting = SortingPrefs.getSortingFor(transfer.getId());

		rootFrame = new FrameLayout(getActivity());
		rootFrame.setBackgroundColor(0xfffafafa);

		listContainer = new FrameLayout(getActivity());
		recyclerView = new RecyclerView(getActivity());

		getToolbar().setTitle(transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER ? SyncTexts.INSTANCE.folderDisplayName(transfer.getAsSyncFolder(), getActivity()) : transfer.getUiName());

		CoordinatorLayout coordinatorLayout = new CoordinatorLayout(getActivity());

		CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(-1, -1);
		// Shared by the list container and the fast scroller, so both move with the app bar. The
		// scroller thumb is repositioned whenever the bar moves.
		AppBarLayout.ScrollingViewBehavior scrollingViewBehavior = new AppBarLayout.ScrollingViewBehavior() {
			@Override
			public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View child, View dependency) {
				boolean output = super.onDependentViewChanged(coordinatorLayout, child, dependency);
				fastScroller.updateThumbPosition();
				return output;
			}
		};

		layoutParams.setBehavior(scrollingViewBehavior);
		listContainer.addView(recyclerView, LayoutParamsFactory.create(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT));

		coordinatorLayout.addView(listContainer, layoutParams);

		appBar = new AppBarLayout(getActivity());
		appBar.setTargetElevation(0);
		appBar.setExpanded(false, false);

		androidx.core.view.ViewCompat.setElevation(appBar, 0);
		setupList();
		setupPathView();
		coordinatorLayout.addView(appBar, LayoutParamsFactory.coordinatorParams(-1, CoordinatorLayout.LayoutParams.WRAP_CONTENT));

		rootFrame.addView(coordinatorLayout);

		CoordinatorLayout.LayoutParams fastScrollerParams = new CoordinatorLayout.LayoutParams(
				AndroidUtilsKt.dpToPxInt(20),
				CoordinatorLayout.LayoutParams.MATCH_PARENT);

		fastScrollerParams.gravity = Gravity.RIGHT;
		fastScrollerParams.setBehavior(scrollingViewBehavior);
		fastScroller = new RecyclerFastScroller(getActivity());
		// Dragging the scroller thumb pauses the adapter and delays data loads, just like list
		// scrolling.
		fastScroller.setDelegate(new RecyclerFastScroller.ScrollListener() {
			@Override
			public void onDraggingChanged(boolean isDragging) {
				setScrolling(isDragging);
			}
		});

		coordinatorLayout.addView(fastScroller, fastScrollerParams);
		fastScroller.attachRecyclerView(recyclerView);
		fastScroller.bringToFront();

		emptyView = new EmptyView(getActivity());
		emptyView.setBackgroundColor(0xfffafafa);
		emptyView.setTitle(R.string.this_folder_is_empty);
		emptyView.setDescription(R.string.but_you_can_fix_it);
		// Same condition as the add button in updateEmptyState, without the search and loading
		// checks: SYNC app, not downloads, and a sync folder that is not read-only.
		emptyView.setButtonVisible(sourceType == AppType.SYNC
                && folderMode != FolderMode.DOWNLOADS
                && transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER
                && ((SyncFolder) transfer).getFolderType() != AccessType.READ_ONLY);

		emptyView.setDescriptionVisible(sourceType == AppType.SYNC
                && folderMode != FolderMode.DOWNLOADS
                && transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER
                && ((SyncFolder) transfer).getFolderType() != AccessType.READ_ONLY);

		emptyView.setButtonText(R.string.add_files);
		emptyView.setIcon(R.drawable.ic_blank_file);
		// Starting fully transparent makes the first animateEmptyView(true) fade in over the full
		// 250 ms.
		emptyView.setVisibility(View.INVISIBLE);
		emptyView.setAlpha(0.0f);
		emptyView.setDelegate(new EmptyView.ActionListener() {
			@Override
			public void onAction() {
				pickFiles();
			}
		});

		emptyViewParams = LayoutParamsFactory.create(-1, -1);
        listContainer.addView(emptyView, emptyViewParams);
		infoView = new InfoViewLayout(getActivity());
		infoView.addView(rootFrame);

		// Loads without a listener; onStart adds the listener and rebuilds the list to catch up.
		loadPath(currentPath, false, "");
		return infoView;
	}

	/**
	 * Clearing before inflating keeps repeated calls from duplicating items. Expanding search
	 * turns selection mode on and collapsing it reloads with no query. If the current source is a
	 * query, search reopens with that query already filled in.
	 */
	@Override
	public void onCreateToolbarMenu(Toolbar toolbar) {
		if (transfer != null && toolbar != null) {
			Menu menu = toolbar.getMenu();
			menu.clear();
			toolbar.inflateMenu(R.menu.folderfile);
			toolbar.setOnMenuItemClickListener(this);

            searchMenuItem = menu.findItem(R.id.search);
			SearchView searchView = (SearchView) searchMenuItem.getActionView();

			searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					loadPath(currentPath, true, "");
					setListSelectionMode(false);
					RSyncUtils.hideKeyboard(getActivity());
					return true;
				}

				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					setListSelectionMode(true);
                    // Posted so the keyboard is requested after the expanded search field is in
                    // place.
                    searchView.getEditText().post(new Runnable() {
                        @Override
                        public void run() {
                            RSyncUtils.showKeyboard(getActivity(), searchView.getEditText());
                        }
                    });
					return true;
				}
			});

			if (source instanceof QueryNode) {
				searchMenuItem.expandActionView();
				searchView.setQuery(((QueryNode) source).getQuery(), false);
			}

			// Each text change reloads the current folder with the new query, so every keystroke
			// creates a new source.
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextChange(String query) {
					loadPath(currentPath, true, query);
					return true;
				}
			});

			MenuItem menuItem = menu.findItem(R.id.add);
			// Adding files and creating folders are offered only outside downloads, in sync
			// folders that are not read-only. In BACKUP the add item moves to the overflow.
			boolean visible = (folderMode != FolderMode.DOWNLOADS) && (transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER) && (((SyncFolder) transfer).getFolderType() != AccessType.READ_ONLY);
			menuItem.setVisible(visible);
			if (visible) {
				menuItem.setShowAsAction(
						folderMode == FolderMode.BACKUP ?
								MenuItem.SHOW_AS_ACTION_NEVER :
								MenuItem.SHOW_AS_ACTION_IF_ROOM
				);
			}

			menu.findItem(R.id.create_folder).setVisible(visible);
			menu.findItem(R.id.details).setVisible(folderMode != FolderMode.DOWNLOADS && transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER);
			menu.findItem(R.id.sorting).setVisible(folderMode != FolderMode.BACKUP);
		}
	}

	/**
	 * Search opens only for sync folders.
	 */
	@Override
	public void onShowSearch() {
		if (transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER) {
			super.onShowSearch();
		}
	}

	/**
	 * Closes when the transfer is gone or archived. Otherwise it subscribes to the current source
	 * and registers for the events it handles until onDestroyView.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (!isTransferValid()) {
			closeScreen();
			return;
		}

		requestActionModeUpdate();

		if (source != null) {
			DataControllerHolder.controller.addListener(source, this);
			// Entries that arrived after loadPath's snapshot and before this listener told nobody.
			adapter.rebuildList();
		}

		EventDispatcher.getInstance().addListener(this, 90, 92, 27, 49);
		updateSpeedView();
	}

	/**
	 * Returns false after closing when the id is missing or the transfer is invalid. Callers then
	 * get no set-up fragment, and handler and scrollPositions are still created first.
	 */
	@Override
	public boolean onCreate(MainActivityBase mainActivityBase) {
		super.onCreate(mainActivityBase);
		scrollPositions = new SparseIntArray();
		handler = new Handler(Looper.getMainLooper());

		EventDispatcher.getInstance().addListener(this, 93);
		folderId = getArguments().getLong("folder_id", 0L);

		if (folderId == 0) {
			closeScreen();
			return false;
		}

		if (!isTransferValid()) {
			closeScreen();
			return false;
		}

		folderMode = transfer.getId() == 456737464L ? FolderMode.DOWNLOADS : (transfer.getType() == BaseTransfer.TransferType.TRANSFER_JOB ? FolderMode.TRANSFER : FolderMode.DEFAULT);
		return true;
	}

	/**
	 * Tapping a segment of the path bar navigates to that path. The bar scrolls with the app bar
	 * using the given flags.
	 */
	public void setupPathView() {
		pathView = new PathView(getActivity());
		pathView.setPath(currentPath);
		pathView.setDelegate(new PathView.PathListener() {
			@Override
			public void onPathSelected(String path) {
				navigateTo(path);
			}
		});

		AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(-1, headerHeight);
		params.setScrollFlags(21);
		appBar.addView(pathView, params);
	}

	/**
	 * The custom layout manager hides the fast scroller when every item has a laid-out child.
	 * Example: 8 items and 8 children hides it and resets the thumb; 40 items and 12 children
	 * shows it. Fixed list size is on only when rows have no dynamic height.
	 */
	public final void setupList() {
		layoutManager = new LinearLayoutManager(getActivity()) {
			@Override
			public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
				super.onLayoutChildren(recycler, state);

				if (!isAttachedToScreen()) {
					return;
				}

				if (adapter.getItemCount() == recyclerView.getChildCount()) {
					fastScroller.resetThumb();
					fastScroller.setVisibility(View.INVISIBLE);
				} else {
					fastScroller.setVisibility(View.VISIBLE);
					fastScroller.updateThumbPosition();
				}
			}
		};

		layoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(!ListOptions.isDynamicHeight());
		recyclerView.setVerticalScrollBarEnabled(true);

		itemAnimator.setSupportsChangeAnimations(false);
		recyclerView.setItemAnimator(itemAnimator);

		adapter = new FileListAdapter(transfer, getActivity(), ListOptions.isDynamicHeight(), folderMode);
		adapter.registerAdapterDataObserver(dataObserver);

		// In action mode a tap toggles selection; otherwise it opens the entry. A long press
		// starts action mode by setting the callback and selecting the row, and returns false when
		// action mode is already active.
		FileListAdapter.ItemListener itemListener = new FileListAdapter.ItemListener() {
			@Override
			public void onItemClick(int position, BaseListItem item) {
				if (getActionMode().isActive()) {
					onItemSelectionChanged(position);
				} else {
					processListItemClick(position);
				}
			}

			@Override
			public boolean onItemLongClick(int position, BaseListItem item) {
				if (getActionMode().isActive()) {
					return false;
				}

				getActionMode().setMenuCallback(FolderFilesFragment.this);
				onItemSelectionChanged(position);
				return true;
			}

			@Override
			public void onItemAction(int position, View view) {
				SyncEntry entry = adapter.getEntry(position);
				if (entry == null) {
					return;
				}

				// The action button toggles selection in action mode. For an entry still syncing
				// in a sync folder it cancels that entry. Otherwise it starts selection with that
				// row.
				if (getActionMode().isActive()) {
					onItemSelectionChanged(position);
				} else if (entry.isSync()) {
					if (transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER) {
						FileActions.cancelEntry(entry);
					}
				} else {
					if (!getActionMode().isActive()) {
						getActionMode().setMenuCallback(FolderFilesFragment.this);
					}

					onItemSelectionChanged(position);
				}
			}

			@Override
			public void onItemDetails(int position, View view) {
				SyncEntry entry = adapter.getEntry(position);
				if (entry == null) {
					return;
				}

				if (entryListener != null) {
					entryListener.onEntryInfo(transfer, entry, folderMode, source);
				}
			}
		};

		adapter.setItemListener(itemListener);
		recyclerView.setAdapter(adapter);

		// Both dragging and settling count as scrolling; only SCROLL_STATE_IDLE ends it.
		scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
			}
		};

		recyclerView.addOnScrollListener(scrollListener);
	}

	/**
	 * Removes the item animator on phones; onResume puts it back.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (!LayoutMode.getInstance().isTablet()) {
			recyclerView.setItemAnimator(null);
		}
	}

	/**
	 * Used by back handling: an open selection is closed before search or navigation are touched.
	 */
	public final boolean closeSelectionIfActive() {
		if (getActionMode().isActive()) {
			getActionMode().hideMenu();
			return true;
		}

		return false;
	}

	/**
	 * Resolves currentPath under the transfer's root path to a storage path; this is the target
	 * folder for imports and new folders.
	 */
	public final String currentFolderPath() {
		TransferFCInfo fcInfo = transfer.getFcInfo();
		StorageFile file = StorageFile.fromParent(SyncAppHolder.Companion.getContext(), fcInfo.getPath(), currentPath);
		return file.getPath();
	}

	@Override
	public String getLogTag() {
		return TAG;
	}

	/**
	 * Examples: "a/b" gives "a", "a" gives "" (getParent is null, but the path is not empty), and
	 * "" gives null, which means the root was reached.
	 */
	public final String parentPath() {
		File file = new File(currentPath);
		String parentPath = file.getParent();
		if (parentPath == null) {
			if (!currentPath.isEmpty()) {
				parentPath = "";
			} else {
				return null;
			}
		}

		return parentPath;
	}

	/**
	 * Collapses search first, which reloads the current folder and leaves selection mode. It then
	 * saves the old folder's scroll row and loads the new path. The path bar reads the node from
	 * the newly created source.
	 */
	public final void navigateTo(String path) {
		if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
			searchMenuItem.collapseActionView();
		}

		scrollPositions.put(currentPath.hashCode(), layoutManager.findFirstVisibleItemPosition());
		loadPath(path, true, "");

		if (folderMode != FolderMode.BACKUP) {
			pathView.setPath(((PeerAddress) source).getNode());
		}
	}

	/**
	 * A new folder triggers a forced file-change notice for its path so listings pick it up. Every
	 * click is then passed on to the parent class as well.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.add) {
			pickFiles();
		} else if (itemId == R.id.details) {
			if (entryListener != null) {
				entryListener.onFolderInfo((SyncFolder) transfer);
			}
		} else if (itemId == R.id.sorting) {
			showSortingDialog();
		} else if (itemId == R.id.create_folder) {
			String path = currentFolderPath();
			FileActions.showCreateFolderDialog(getActivity(), path, new FileActions.FolderCreatedListener() {
				@Override
				public void onFolderCreated(StorageFile file) {
					CoreUtils.INSTANCE.forceNotifyFilesChange(file.getPath());
				}
			});
		}

		return super.onMenuItemClick(item);
	}

	/**
	 * Event 27 closes the screen when its flag is set and its folder id matches, or when no
	 * transfer is set. Event 53 unregisters itself first, so it shares a link only once. Event 92
	 * closes on an invalid transfer and otherwise forces an action mode update. Event 93 reloads
	 * the adapter only when one exists, since it can arrive while no adapter is set.
	 */
	@Override
	public void onEvent(int id, Object... args) {
		super.onEvent(id, args);
		boolean destroy;
		long safeFolderId;
		switch (id) {
			case 27:
				destroy = (Boolean) args[0];
				safeFolderId = (Long) args[1];
				if (destroy && isAttachedToScreen() && (transfer == null || safeFolderId == transfer.getId())) {
					closeScreen();
				}
				break;
			case 49: {
				updateSpeedView();
				break;
			}
			case 53:
				EventDispatcher.getInstance().removeListener(this, 53);
				IntentHelper.shareText(
						(String) args[0],
						getActivity().getResources().getString(R.string.share_link_title, transfer.getUiName()),
						getActivity().getResources().getString(R.string.share_link_subject, transfer.getUiName())
				);
				break;
			case 90:
				onKeyboardHeightChanged((Integer) args[0]);
				break;
			case 92:
				if (!isTransferValid()) {
					closeScreen();
				} else {
					updateActionMode(true);
				}
				break;
			case 93: {
				if (adapter != null) {
					adapter.reloadItems();
				}
				break;
			}
		}
	}

	/**
	 * The empty view is animated in or out before the early return, so a non-empty list still
	 * fades it out. Title choice: searching or "no files found" during search, loading or
	 * emptyTitleRes otherwise. It returns true only when it set a new empty view state.
	 */
	public boolean updateEmptyState(boolean loading) {
		boolean hasList = adapter.getItemCount() > 0;
		animateEmptyView(!hasList);

		boolean search = adapter.isSearchActive();
		int icon, title;
		boolean addButton;
		boolean description;

		if (hasList) {
			return false;
		}

		icon = search ? R.drawable.ic_search_pictogram : R.drawable.ic_blank_file;
		if (search) {
			title = loading ? R.string.searching : R.string.no_files_found;
		} else {
			title = loading ? R.string.loading : emptyTitleRes();
		}

		addButton = sourceType == AppType.SYNC
                && !search && !loading
                && folderMode != FolderMode.DOWNLOADS
                && transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER
                && ((SyncFolder) transfer).getFolderType() != AccessType.READ_ONLY;
		description = addButton;
		emptyView.setState(new EmptyView.ViewState(icon, getString(title), !loading, addButton, description));
		return true;
	}

	/**
	 * Downloads use a SortedTreeConfig with the user's sorting. Backup ignores the saved sorting
	 * and always uses DATE with direction true and localFirst false. Other modes pass the user's
	 * sorting with both flags false.
	 */
	public final SyncTreeConfig createSortingSource() {
		if (folderMode == FolderMode.DOWNLOADS) {
			return new SortedTreeConfig(sorting);
		} else if (folderMode == FolderMode.BACKUP) {
			return new SyncTreeConfig(true, true, new SyncTreeSorting(SyncTreeSortingCriteria.DATE, true, false));
		} else {
			return new SyncTreeConfig(false, false, sorting);
		}
	}

	/**
	 * A new RefreshListTask is posted for each change, unlike the reused task fields. A debounced
	 * load of visible rows follows.
	 */
	@Override
	public void onEntriesChanged(SyncEntry[] entries) {
		handler.post(new RefreshListTask(this));
		scheduleLoad();
	}

	/** FileListFragment2's pick comes back as a Bundle: its "file" is read as an Intent result's extra. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Bundle data) {
		onActivityResult(requestCode, resultCode, new Intent().putExtras(data));
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 0) {
			return;
		}

		try {
			if (requestCode == 42) {
				List<Uri> uris = new ArrayList<>();

				// A multi-select result arrives as ClipData. If that gives no URIs, the single
				// getData URI is used: a file: URI is imported as a plain path, and any other URI
				// is copied by AddUrisTask.
				if (Build.VERSION.SDK_INT >= 18) {
					try {
						ClipData clipData = data.getClipData();
						if (clipData != null) {
							for (int i = 0; i < clipData.getItemCount(); i++) {
								ClipData.Item item = clipData.getItemAt(i);
								uris.add(item.getUri());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (uris.isEmpty()) {
					Uri uri = data.getData();
					if (uri != null) {
						String scheme = uri.getScheme();
						if ("file".equals(scheme)) {
							List<String> list = new ArrayList<>();
							list.add(uri.getPath());
							importPaths(list);
							return;
						}

						uris.add(data.getData());
					}
				}

				String path = currentFolderPath();
				ProgressDialog dialog = new ProgressDialog(getActivity());
				dialog.setMessage("Calculating...");
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setCancelable(false);
				new AddUrisTask(path, dialog).execute(uris.toArray(new Uri[uris.size()]));
			} else {
                ArrayList<String> paths = new ArrayList<>();
				if (data.hasExtra("files")) {
					paths.addAll(data.getStringArrayListExtra("files"));
				}

				if (data.hasExtra("file")) {
                    String stringExtra = data.getStringExtra("file");
                    paths.add(stringExtra);
				}

				importPaths(paths);
			}
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Copies each URI into targetFolder on a background thread under a file name it works out for
	 * that URI. Progress values are percentages, and -2 marks the start of a new file, shown as
	 * the message and the secondary progress count. An exception stops the remaining URIs, so
	 * addedPaths holds only the files copied before it.
	 */
	public class AddUrisTask extends AsyncTask<Uri, Integer, Void> {

		public String targetFolder;
		public ProgressDialog progressDialog;
		public ArrayList<String> addedPaths;
		public int addedCount;
		public String lastMessage;

		public AddUrisTask(String folder, ProgressDialog dialog) {
			targetFolder = folder;
			progressDialog = dialog;
			addedPaths = new ArrayList<>();
		}

		public void onPreExecute() {
			progressDialog.show();
		}

		public Void doInBackground(Uri... files) {
			try {
				for (int i = 0; i < files.length; i++) {

					DownloadEntry info = RSyncUtils.getFileInfo(getActivity(), files[i]);
					String fileName = info.name;
					if (!RSyncUtils.isNullOrEmpty(fileName)) {
						// Keeps only the last name segment. Example: "a/b.jpg" becomes "b.jpg", so
						// the file lands directly in targetFolder.
						fileName = new File(fileName).getName();
					}
					// A name that is empty, "." or ".." is replaced by a random one before the
					// extension check.
					if (RSyncUtils.isNullOrEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
						fileName = RSyncUtils.generateRandomFileName();
					}

					fileName = RSyncUtils.ensureFileExtension(fileName, info);
					String fileResultPath = StorageFile.fromParent(getActivity(), targetFolder, fileName).getPath();
					RSyncUtils.copyUriToFile(getActivity(), info, files[i], fileResultPath, new RSyncUtils.ProgressListener() {
						@Override
						public void onProgress(int percentage) {
							publishProgress(percentage);
						}

						@Override
						public void onFileStarted(String name) {
							addedCount++;
							lastMessage = name;
							publishProgress(-2);
						}
					});

					addedPaths.add(fileResultPath);
				}
			} catch (Exception e) {
				Logger.error(TAG, "error while adding files", e);
			}

			return null;
		}

		public void onProgressUpdate(Integer... values) {
			// -2 is the file-started signal; it updates the message and the secondary count before
			// being set as progress.
			if (values[0] == -2) {
				progressDialog.setMessage(lastMessage);
				progressDialog.setSecondaryProgress(addedCount);
			}

			progressDialog.setProgress(values[0]);
		}

		public void onPostExecute(Void result) {
			// The dialog is dismissed only while the fragment is attached.
			if (isAttachedToScreen()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			// Runs even when the fragment is detached, so the rescan and change notice still
			// happen for files already copied.
			forgetTransfer();
			CoreUtils.INSTANCE.forceNotifyFilesChange(addedPaths);
		}
	}

	/**
	 * Only sync folders are rescanned; other transfer types are left unchanged.
	 */
	public final void forgetTransfer() {
		if (transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER) {
			SyncJobs.forceScanFolder(TransferRepository.Companion.getInstance(), folderId);
		}
	}

	/**
	 * Updated entries only need their rows redrawn, not a rebuild of the list.
	 */
	@Override
	public void onEntriesUpdated(SyncEntry[] entries) {
		handler.post(refreshAdapterTask);
	}

	/**
	 * Order matters: an open selection closes first, then an expanded search, then it moves up one
	 * folder. Example: at "docs" it loads "" and returns true; at "" it returns false, so the host
	 * handles back. The scroll row is saved even at the root.
	 */
	@Override
	public boolean onBackPressed() {
		if (closeSelectionIfActive()) {
			return true;
		}

		if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
			searchMenuItem.collapseActionView();
			return true;
		}

        scrollPositions.put(currentPath.hashCode(), layoutManager.findFirstVisibleItemPosition());

        String parentPath = parentPath();
		if (parentPath != null) {
			if (folderMode != FolderMode.BACKUP) {
				pathView.setPath(parentPath);
			}

			loadPath(parentPath, true, "");
		}

		return parentPath != null;

	}

	/**
	 * Folders are opened in place and local files with an outside app. A remote file is synced on
	 * tap only in a sync folder or a FILES_SLAVE job. A remote file of size 0 shows a toast and is
	 * not synced.
	 */
	public void processListItemClick(int index) {
		Logger.info(TAG, "[processListItemClick] entered");
		SyncEntry entry = adapter.getEntry(index);
		if (entry.isFolder()) {
			navigateTo(entry.getPath());
		} else if (entry.getType() == SyncEntry.FileType.FILE) {
			if (entry.isLocal()) {
				IntentHelper.openFile(getActivity(), entry.getFullPath());
			} else {
				if (transfer.getType() == BaseTransfer.TransferType.SYNC_FOLDER || (transfer.getType() == BaseTransfer.TransferType.TRANSFER_JOB && transfer.getAsJob().getJobType() == TransferJob.TransferJobType.FILES_SLAVE)) {
					if (entry.getSize() == 0) {
						NotificationController.showToast(getActivity().getString(R.string.file_is_empty));
						return;
					}
					SyncJobs.syncNodes(TransferRepository.Companion.getInstance(), transfer.getId(), entry.getPath());
				}
			}
		}

		Logger.info(TAG, "[processListItemClick] exited");
	}

	/**
	 * Handles action-mode menu items only for sync folders; others return false. Selected ids are
	 * matched against each entry id cast to int. Share closes the menu at once, while the dialogs
	 * close it through the callback when they finish.
	 */
	@Override
	public boolean onItemClicked(MenuItem item) {
		if (transfer.getType() != BaseTransfer.TransferType.SYNC_FOLDER) {
			return false;
		}

		SyncFolder folder = (SyncFolder) transfer;

		if (adapter.getCollection() == null) {
			return true;
		}

		final List<Integer> ids = adapter.getSelectedIds();
		List<SyncEntry> entries = adapter.getCollection().withEntries(new kotlin.jvm.functions.Function1<SyncEntry[], List<SyncEntry>>() {
			@Override
			public List<SyncEntry> invoke(SyncEntry[] object) {
				List<SyncEntry> result = new ArrayList<>();
				for (SyncEntry entry : object) {
					for (int id : ids) {
						if (id == (int) entry.getId()) {
							result.add(entry);
						}
					}
				}

				return result;
			}
		});

		FileActions.ActionCallback callback = new FileActions.ActionCallback() {
			@Override
			public void onComplete() {
				getActionMode().hideMenu();
			}
		};

		int itemId = item.getItemId();
		if (itemId == R.id.share) {
			FileActions.shareEntries(getActivity(), folder, entries, folderMode);
			getActionMode().hideMenu();
		} else if (itemId == R.id.download) {
			FileActions.showDownloadDialog(getActivity(), folder, entries, callback);
		} else if (itemId == R.id.clear) {
			FileActions.showClearOfflineDialog(getActivity(), folder, entries, callback);
		} else if (itemId == R.id.remove) {
			FileActions.showRemoveDialog(getActivity(), folder, entries, folderMode, callback);
		}

		return true;
	}

	/**
	 * Starts a CopyFilesTask that copies the given local paths into the current folder behind a
	 * progress dialog the user cannot cancel.
	 */
	public final void importPaths(List<String> paths) {
		String path = currentFolderPath();
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Calculating...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		new CopyFilesTask(path, progressDialog).execute(paths.toArray(new String[paths.size()]));
	}

	/**
	 * First totals fileCount and totalBytes over all inputs, then copies each input path under its
	 * own name into targetFolder. Destination paths are collected for the change notice.
	 */
	public class CopyFilesTask extends AsyncTask<String, Integer, Void> {

		public String targetFolder;
		public long totalBytes;
		public ProgressDialog progressDialog;
		public int fileCount;
		public ArrayList<String> copiedPaths;
		public int failureCount;
		public String lastName;

		public CopyFilesTask(String folder, ProgressDialog dialog) {
			targetFolder = folder;
			progressDialog = dialog;
			copiedPaths = new ArrayList<>();
		}

		public void onPreExecute() {
			progressDialog.show();
		}

		/**
		 * Recurses into directories. A directory whose listFiles returns null adds nothing.
		 * Example: a folder with two files of 3 and 5 bytes adds 2 to fileCount and 8 to
		 * totalBytes.
		 */
		public void countFiles(String path) {
			File file = new File(path);
			if (file.isFile()) {
				fileCount++;
				totalBytes += file.length();
				return;
			}

			File[] files = file.listFiles();
			if (files == null) {
				return;
			}

			for (File f : files) {
				if (f.isDirectory()) {
					countFiles(f.getAbsolutePath());
				} else {
					fileCount++;
					totalBytes += f.length();
				}
			}
		}

		public Void doInBackground(String... files) {
			for (String f : files) {
				countFiles(f);
			}

			for (String f : files) {
				File file = new File(f);
				String name = file.getName();
				File dest = new File(targetFolder, name);
				RSyncUtils.copyRecursive(getActivity(), file, dest, new RSyncUtils.ProgressListener() {
					@Override
					public void onProgress(int percentage) {
						publishProgress(percentage);
					}

					@Override
					public void onFileStarted(String name) {
						failureCount++;
						lastName = name;
						publishProgress(-2);
					}
				});
				copiedPaths.add(dest.getPath());
			}

			return null;
		}

		public void onProgressUpdate(Integer... values) {
			if (values[0] == -2) {
				progressDialog.setMessage(lastName);
				progressDialog.setSecondaryProgress(failureCount);
			}

			progressDialog.setProgress(values[0]);
		}

		public void onPostExecute(Void result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			forgetTransfer();
			CoreUtils.INSTANCE.forceNotifyFilesChange(copiedPaths);
		}
	}

	/**
	 * Adds no items for TRANSFER. Remove is hidden for read-only or backup folders, and clear is
	 * hidden unless the folder is selective. Backup renames download and clear, and downloads hide
	 * both. The adapter and path bar then switch to action mode.
	 */
	@Override
	public void onMenuShown(Toolbar toolbar) {
		if (folderMode == FolderMode.TRANSFER) {
			return;
		}

		SyncFolder folder = (SyncFolder) transfer;
		toolbar.inflateMenu(R.menu.files_download);

		Menu menu = toolbar.getMenu();
		if (folder.getFolderType() == AccessType.READ_ONLY || folderMode == FolderMode.BACKUP) {
			menu.findItem(R.id.remove).setVisible(false);
		}

		MenuItem item = menu.findItem(R.id.clear);
		if (!folder.getSelective()) {
			item.setVisible(false);
		}

		MenuItem downloadItem = menu.findItem(R.id.download);
		if (folderMode == FolderMode.BACKUP) {
			downloadItem.setTitle(R.string.download);
			item.setTitle(R.string.remove_from_this_device);
		} else if (folderMode == FolderMode.DOWNLOADS) {
			downloadItem.setVisible(false);
			item.setVisible(false);
		}

		adapter.onActionModeStarted();
		if (folderMode != FolderMode.BACKUP) {
			pathView.setActionMode(true);
		}
	}

	/**
	 * Clears the selection and leaves path bar action mode, except in BACKUP.
	 */
	@Override
	public void onMenuHidden() {
		adapter.clearSelection();
		if (folderMode != FolderMode.BACKUP) {
			pathView.setActionMode(false);
		}
	}

	/**
	 * The old listener is removed before the new source is created. If the controller has no
	 * collection for the new source, the screen closes and currentPath keeps its old value.
	 */
	public final void loadPath(String path, boolean listen, String query) {
		if (source != null) {
			DataControllerHolder.controller.removeListener(source, this);
		}

		DataController dataController = DataControllerHolder.controller;
		source = dataController.createSource(folderId, path, createSortingSource(), query);

		if (listen) {
			dataController.addListener(source, this);
		}

		EntryCollection entryCollection = dataController.getCollection(source);
		if (entryCollection == null) {
			closeScreen();
			return;
		}

		adapter.setEntryCollection(entryCollection);
		currentPath = path;
	}

	/**
	 * Marks this transfer as selected for the app. The adapter stays paused until onResume.
	 */
	@Override
	public void onViewCreated(View view) {
		super.onViewCreated(view);
		TransferSelectionKt.selectTransfer(TransferRepository.Companion.getInstance(), transfer.getId());
		adapter.setPaused(true);
	}

	/**
	 * Stopping unpauses the adapter and loads the visible rows at once, since scrollIdle is set
	 * before loadVisibleEntries checks it.
	 */
	public final void setScrolling(boolean dragging) {
		if (dragging) {
			adapter.setPaused(true);
			Logger.info(TAG, "[onScrollStateChanged] started");
			scrollIdle.set(false);
		} else {
			adapter.setPaused(false);
			Logger.info(TAG, "[onScrollStateChanged] stopped");
			scrollIdle.set(true);
			loadVisibleEntries();
		}
	}

	public void onKeyboardHeightChanged(int keyboardHeight) {
		Logger.debug(TAG, "[onVisibleDisplayFrameChanged] height = %d", keyboardHeight);
		Point displaySize = RSyncUtils.getDisplaySize();
		// Bottom margin is the display height minus the given height minus 112 dp. Example: 1920
		// px display, 700 px, and 112 dp = 336 px at 3x density gives 884 px.
		emptyViewParams.bottomMargin = displaySize.y - keyboardHeight - AndroidUtilsKt.dpToPxInt(112);
		emptyView.setLayoutParams(emptyViewParams);
	}

	/**
	 * Allows multiple picks on API 18 and later. If no app handles the intent, the in-app
	 * FileListFragment2 opens in "pick_files" mode, and its result comes back through the Bundle
	 * overload of onActivityResult.
	 */
	public final void launchFilePicker(String mimeType) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		if (Build.VERSION.SDK_INT >= 18) {
			intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
		}

		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(mimeType);

		try {
			getActivity().startActivityForResult(intent, 42);
		} catch (ActivityNotFoundException e) {
			Bundle args = new Bundle();
			args.putBoolean("pick_files", true);
			FileListFragment2 fragment = new FileListFragment2();
			getActivity().showInContainerAtIndex(fragment, 0, args, BaseFragment.FragmentPlacement.getDefault());
		}
	}

	/**
	 * Set by the host through setEntryListener. Details for an entry or for the whole folder are
	 * ignored while it is null.
	 */
	public interface EntryActionListener {
		void onEntryInfo(BaseTransfer baseTransfer, SyncEntry syncEntry, FolderMode folderMode, SyncKey syncKey);

		void onFolderInfo(SyncFolder syncFolder);
	}

	// runs only while the fragment is attached
	public abstract class GuardedRunnable implements Runnable {

		public void run() {
			if (isAttachedToScreen()) {
				onRun();
			}
		}

		public abstract void onRun();
	}
}
