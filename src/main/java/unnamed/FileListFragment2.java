/*
 * Fragment that builds a folder browser over StorageFile trees in code and reports the chosen
 * folder or file to its caller through setResult. onCreateView reads the launch arguments, lays
 * out a path bar, a list and a bottom button panel, and wires up a LocalFileListAdapter whose
 * folder changes come back through onFolderChanged. Navigation goes through navigateTo,
 * onBackPressed or the adapter's navigateUp, and the first visible row of each folder is kept in
 * scrollPositions keyed by path. Choosing a folder runs checkPermissions and then
 * confirmAddFolder.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.EmptyView;
import com.ralvovio.syncbase.ui.PathView;
import com.ralvovio.syncbase.ui.list.cells.BaseListItem;

import java.io.File;
import java.util.Hashtable;

/**
 * Representation of file list.
 */
public class FileListFragment2 extends BaseFragment implements LocalFileListAdapter.FolderListener {
	public static final String TAG = LogUtils.makeTag("FileListFragment");

	public RecyclerView recyclerView;
	public PathView pathView;
	public TextView chooseFolderButton;
	public LocalFileListAdapter adapter;
	public FrameLayout container;
	public LinearLayoutManager layoutManager;
	public EmptyView emptyView;

	/**
	 * Maps each folder path to its first visible row. Written when a folder is left and read in
	 * onFolderChanged; created once in onAttach and kept if the fragment attaches again.
	 */
	public Hashtable<String, Integer> scrollPositions;
	public String documentRoot;

	public StorageFile.StorageType adapterType;

	/**
	 * Taken from the pick_files argument. It enables adapter selection, hides the button panel,
	 * sets the choose_file title, and makes a tap on a non-folder report that file's path.
	 */
	public boolean pickFilesMode;

	/**
	 * Files toggled in selection mode, keyed by StorageFile.hashCode(). The same instance is
	 * handed to the adapter, so onAttach must have created it before onCreateView runs.
	 */
	public SparseArray<StorageFile> selectedFiles;
	public boolean selectionMode = false;

	/**
	 * Path the fragment first opened. onBackPressed navigates up only while the current folder
	 * lies below it.
	 */
	public String initialPath;

	/**
	 * When true, choosing a folder saves and reports it at once, without the confirmation dialog.
	 */
	public boolean skipDialog;
	/**
	 * Switches checkPermissions from requiring write access to requiring read access, and swaps
	 * the confirmation dialog texts.
	 */
	public boolean backupMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every argument has a default, but getArguments() itself must be non-null.
		skipDialog = getArguments().getBoolean("EXTRA_SKIP_DIALOG", false);
		backupMode = getArguments().getBoolean("backup", false);
		pickFilesMode = getArguments().getBoolean("pick_files", false);

		this.container = new FrameLayout(getHostContext());
		this.container.setBackgroundColor(0xFFFAFAFA);

		ConstraintLayout layout = new ConstraintLayout(getHostContext());
		this.container.addView(layout, LayoutParamsFactory.create(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		this.pathView = new PathView(getHostContext());
		this.pathView.setActionMode(true);
		this.pathView.setId(View.generateViewId());
		layout.addView(pathView);

		this.recyclerView = new RecyclerView(getHostContext());
		this.recyclerView.setId(View.generateViewId());

		FrameLayout buttonPanel = new FrameLayout(getHostContext());
		buttonPanel.setBackground(new BreadcrumbDrawable());
		buttonPanel.setId(View.generateViewId());

		this.chooseFolderButton = new TextView(getHostContext());
		this.chooseFolderButton.setId(View.generateViewId());
		this.chooseFolderButton.setText(R.string.choose_folder);
		this.chooseFolderButton.setTextColor(ThemeProvider.Companion.getInstance(getTheme()).getAccentColor());
		this.chooseFolderButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		this.chooseFolderButton.setSingleLine();
		this.chooseFolderButton.setAllCaps(true);
		this.chooseFolderButton.setBackgroundResource(R.drawable.selectable_background_borderless);
		this.chooseFolderButton.setTypeface(TypefaceCache.getTypeface("sans-serif-regular", 1));
		this.chooseFolderButton.setPadding(AndroidUtilsKt.dpToPxInt(8), 0, AndroidUtilsKt.dpToPxInt(8), 0);
		this.chooseFolderButton.setGravity(Gravity.CENTER);
		buttonPanel.addView(this.chooseFolderButton, LayoutParamsFactory.withGravityAndMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 12, 0));

		layout.addView(this.recyclerView);
		layout.addView(buttonPanel);

		this.layoutManager = new LinearLayoutManager(getHostContext());
		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setHasFixedSize(true);
		this.recyclerView.setVerticalScrollBarEnabled(true);

		// The empty view is added to the outer FrameLayout after the ConstraintLayout, so it draws
		// over the list when shown.
		setupEmptyView(this.container);

		// path bar on top, button panel at the bottom, list in between; a null target means the parent
		ConstraintBuilder set = new ConstraintBuilder();
		set.clone(layout);
		set.connect(pathView, 3, null, 3, 0);
		set.connect(pathView, 1, null, 1, 0);
		set.connect(pathView, 2, null, 2, 0);
		set.setSize(pathView, 0, AndroidUtilsKt.dpToPxInt(42));

		set.connect(recyclerView, 1, null, 1, 0);
		set.connect(recyclerView, 2, null, 2, 0);
		set.connect(recyclerView, 3, pathView, 4, 0);
		set.connect(recyclerView, 4, buttonPanel, 3, 0);
		set.setSize(recyclerView, 0, 0);

		set.connect(buttonPanel, 1, null, 1, 0);
		set.connect(buttonPanel, 2, null, 2, 0);
		set.connect(buttonPanel, 4, null, 4, 0);
		set.setSize(buttonPanel, 0, AndroidUtilsKt.dpToPxInt(64));
		set.applyTo(layout);

		// adapter_type is an ordinal of StorageType, and 0 selects the first constant. A value
		// outside the enum's range throws ArrayIndexOutOfBoundsException.
		adapterType = StorageFile.StorageType.values()[getArguments().getInt("adapter_type", 0)];
		if (StorageFile.StorageType.DOCUMENT == adapterType) {
			documentRoot = RSyncUtils.emptyString();
		}

		// The external storage path is used only when no path argument is given.
		String path = getArguments().getString("path", this.getDefaultPath());

		// FILE storage opens the start folder from a java.io.File; every other type resolves the
		// path string through the host context.
		StorageFile startFile = (StorageFile.StorageType.FILE == adapterType)
				? StorageFile.fromFile(new File(path))
				: StorageFile.fromPath(getHostContext(), path);

		// Only the first value is kept, so recreating the view keeps the original root for
		// onBackPressed.
		if (null == initialPath) {
			initialPath = path;
		}

		adapter = new LocalFileListAdapter(startFile, selectedFiles, this);
		recyclerView.setAdapter(adapter);

		adapter.setItemListener(new SelectableAdapter.ItemListener() {
			@Override
			public boolean onItemLongClick(int position, BaseListItem listItem) {
				return false;
			}

			@Override
			public void onItemClick(int position, BaseListItem listItem) {
				StorageFile file = adapter.getItem(position);
				if (selectionMode) {
					// The first click stores the file under its hashCode and a second click on the
					// same file removes it. notifyItemChanged redraws only that row.
					if (null == selectedFiles.get(file.hashCode())) {
						selectedFiles.put(file.hashCode(), file);
					} else {
						selectedFiles.remove(file.hashCode());
					}
					adapter.notifyItemChanged(position);
				} else {
					// Outside selection mode, folders are entered. A plain file sets a result only
					// in pick-files mode and is ignored otherwise.
					if (file.hasChildren()) {
						navigateTo(file);
					} else {
						if (pickFilesMode) {
							Bundle result = new Bundle();
							result.putString("file", file.getPath());
							setResult(Activity.RESULT_OK, result);
						}
					}
				}
			}
		});

		chooseFolderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation runs only when checkPermissions passes; on failure it has
				// already shown a toast or the access dialog.
				if (checkPermissions()) {
					confirmAddFolder();
				}
			}
		});

		if (pickFilesMode) {
			adapter.setSelectionEnabled(true);
			buttonPanel.setVisibility(View.GONE);
		}

		if (pickFilesMode) {
			getToolbar().setTitle(R.string.choose_file);
		} else {
			getToolbar().setTitle(R.string.choose_folder);
		}

		notifyAdapter();
		return this.container;
	}

	@Override
	public void onCreateToolbarMenu(Toolbar toolbar) {
		toolbar.inflateMenu(R.menu.file_list);
	}

	@Override
	public void onFolderChanged(StorageFile folder) {
		updatePathView(folder);

		// The path bar updates even before the adapter exists; the list refresh, scroll restore
		// and empty-view check all need the adapter.
		if (null != adapter) {
			adapter.notifyDataSetChanged();

			// A folder that was never left has no entry and opens at row 0. For example, returning
			// to a folder left with row 12 at the top scrolls back to row 12.
			Integer scrollPosition = scrollPositions.get(folder.getPath());

			layoutManager.scrollToPositionWithOffset((null == scrollPosition) ? 0 : scrollPosition, 0);

			updateEmptyView();
		}
	}

	@Override
	public boolean isTouchHandled(int action, MotionEvent e) {
		return com.ralvovio.syncbase.MotionEventsKt.handleMotionEvent(recyclerView, action, e);
	}

	@Override
	public boolean onAttach(MainActivityBase activity) {
		super.onAttach(activity);
		if (null == scrollPositions) {
			scrollPositions = new Hashtable<>();
		}
		// The selection is created anew on every attach, unlike scrollPositions, which survives.
		selectedFiles = new SparseArray<>();
		return true;
	}

	public final void confirmAddFolder() {
		// Works on the adapter's current folder. With the dialog, saving and setResult happen only
		// on the positive button; with skipDialog they happen at once. Both paths put folder and
		// folder_name into the result.
		final StorageFile folder = adapter.getCurrentFolder();
		final String path = folder.getPath();

		if (!skipDialog) {
			try {
				// Backup mode inserts the folder name into backup_of for the title and uses the
				// backup confirmation text; otherwise the add-folder strings are used.
				AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(getHostContext());
				builder.setTitle(
						backupMode ? String.format(
								getHostContext().getResources().getString(R.string.backup_of), folder.getName()
						) : getString(R.string.dlg_addFolder_title)
				);
				builder.setMessage(
						Html.fromHtml(
								String.format(
										getString(backupMode ? R.string.add_backup_confirmation : R.string.add_sync_folder_confirmation),
										folder.getDisplayName()
								)
						)
				);
				builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						saveFolderPath(path);

						Bundle result = new Bundle();
						result.putString("folder", path);
						result.putString("folder_name", folder.getName());

						setResult(Activity.RESULT_OK, result);
					}
				});
				builder.setNegativeButton(R.string.cancel, null);
				builder.show();

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else {
			saveFolderPath(path);

			Bundle result = new Bundle();
			result.putString("folder", path);
			result.putString("folder_name", folder.getName());

			setResult(Activity.RESULT_OK, result);
		}
	}

	public final boolean checkPermissions() {
		final StorageFile folder = adapter.getCurrentFolder();
		// Backup mode needs read access only and returns before any write check. Otherwise write
		// access is needed, and the method returns true when that access is present.
		boolean canRead = folder.canRead();

		if (backupMode && !canRead) {
			NotificationController.showToast(String.format(getString(R.string.no_permissions_to_read_folder), RSyncUtils.getPlatformName()));
			return false;
		}

		boolean canWrite = folder.canWrite();

		// FileUtils.canWrite is consulted only when the folder itself reports write access, so
		// both checks must pass.
		if (canWrite) {
			canWrite = FileUtils.canWrite(getHostContext(), folder);
		}

		if (!backupMode && !canWrite) {
			// A FILE folder on other storage gets the dialog offering a writable directory;
			// everything else gets a toast. Either way the caller does not continue.
			if (StorageFile.StorageType.FILE == adapterType && FileUtils.isOnOtherStorage(getHostContext(), ((LocalFileNode) folder).getFile())) {
				requestFolderAccess();
			} else {
				NotificationController.showToast(String.format(getString(R.string.no_permissions_to_write), RSyncUtils.getPlatformName()));
			}
			return false;
		}
		return true;
	}

	public final void showNewFolderDialog() {
		AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(getHostContext());
		builder.setTitle(R.string.dlg_addFolder_title);

		final EditText input = new EditText(new ContextThemeWrapper(getHostContext(), R.style.Light));
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		builder.setView(input);

		builder.setPositiveButton(R.string.bt_positive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface builderDialog, int which) {
				final String folderName = input.getText().toString();
				String parentPath = adapter.getCurrentFolder().getPath();

				// The name is looked up under a fresh StorageFile for the current path, so an
				// existing folder with that name is entered instead of being created.
				StorageFile folder = StorageFile.fromPath(getHostContext(), parentPath).findFile(folderName);
				// On a miss, FILE folders are created; if that fails they get the access dialog or a
				// toast; other storage types do nothing.
				if (null == folder && StorageFile.StorageType.FILE == adapterType) {
					folder = adapter.getCurrentFolder().createDirectory(folderName);
				}
				if (null == folder) {
					if (StorageFile.StorageType.FILE == adapterType) {
						if (FileUtils.isOnOtherStorage(getHostContext(), ((LocalFileNode) adapter.getCurrentFolder()).getFile())) {
							requestFolderAccess();
						} else {
							NotificationController.showToast(String.format(getString(R.string.no_permissions_to_write), RSyncUtils.getPlatformName()));
						}
					}
				} else {
					navigateTo(folder);
				}
			}
		});
		builder.setNegativeButton(R.string.bt_negative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		Dialog dialog = builder.create();
		// Asks for the keyboard to be visible so the name field can be typed into as soon as the
		// dialog opens.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	public final String getDefaultPath() {
		return RSyncUtils.getExternalStoragePath();
	}

	public final void navigateTo(StorageFile folder) {
		// Stores the first visible row of the folder being left before switching, so a later
		// return to that folder can restore it.
		scrollPositions.put(adapter.getCurrentPath(), layoutManager.findFirstVisibleItemPosition());

		adapter.changeFolder(folder);
	}

	public final void setupEmptyView(View contentView) {
		emptyView = new EmptyView(getHostContext());
		emptyView.setTitle(R.string.this_folder_is_empty);
		emptyView.setIcon(R.drawable.ic_blank_file);
		emptyView.setDescriptionVisible(false);
		emptyView.setVisibility(View.GONE);
		FrameLayout layout = (FrameLayout) contentView;
		layout.addView(emptyView, LayoutParamsFactory.create(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public String getLogTag() {
		return TAG;
	}

	public final void updateEmptyView() {
		emptyView.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
	}

	public final void updatePathView(StorageFile folder) {
		// A null folder clears the path bar.
		if (null != folder) {
			pathView.setPath(folder.getDisplayPath());
		} else {
			pathView.setPath("");
		}
	}

	public final void saveFolderPath(String path) {
		IntervalTypes.setLastFolderPath(path);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final int id = item.getItemId();

		// new_folder opens the name dialog. back calls navigateUp directly, without the
		// initialPath check or the scroll saving that onBackPressed does. Other items go to the
		// base class.
		if (id == R.id.new_folder) {
			showNewFolderDialog();
			return true;
		} else if (id == R.id.back) {
			adapter.navigateUp();
			return true;
		}
		return super.onMenuItemClick(item);
	}

	public final void requestFolderAccess() {
		AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(getHostContext());
		builder.setTitle(R.string.no_access);
		builder.setMessage(getString(R.string.toast_scnfr_nopermiss) + " " + getString(R.string.on_ext_sd_can_write_only_to));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.go_to_allowed_dir, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Reached only from FILE-storage branches, so the cast holds there. Navigation
				// happens only when the other external root is known and either exists or can be
				// created with mkdirs.
				File file = FileUtils.getOtherExternalRoot(getHostContext(), ((LocalFileNode) adapter.getCurrentFolder()).getFile());
				if (null != file && (file.exists() || file.mkdirs())) {
					navigateTo(StorageFile.fromFile(file));
				}
			}
		});
		builder.show();
	}

	public void notifyAdapter() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onBackPressed() {
		// Goes up only while the current folder is strictly below initialPath, saving its scroll
		// row first. For example, with initialPath /sdcard, /sdcard/Music returns navigateUp's
		// result, while /sdcard itself returns false so the host handles back.
		if (!adapter.getCurrentFolder().getPath().equals(initialPath) && adapter.getCurrentFolder().getPath().startsWith(initialPath)) {
			scrollPositions.put(adapter.getCurrentPath(), layoutManager.findFirstVisibleItemPosition());
			return adapter.navigateUp();
		} else {
			return false;
		}
	}
}
