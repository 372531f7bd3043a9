/*
 * Shows progress dialogs and toasts through launchers whose launch call show() hands to
 * IntentHelper.postToMainThread. Progress dialogs are ProgressEntry launchers registered in
 * progressEntries under a caller-chosen index. Later calls with the same index can therefore skip
 * a duplicate or dismiss that dialog. Registry reads and writes in this class hold the
 * NotificationController class lock, while dialogs are created and dismissed inside the posted
 * tasks.
 */
package unnamed;

import androidx.appcompat.view.ContextThemeWrapper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.widget.Toast;

import com.ralvovio.syncbase.R;

public class NotificationController {

	/**
	 * Maps a caller's index to its ProgressEntry. Index 0 is the one used by dismiss() and
	 * showProgressDefault.
	 */
	public static SparseArray<ProgressEntry> progressEntries = new SparseArray<>();

	public static SparseArray getProgressEntries() {
		return progressEntries;
	}

	public static class ProgressEntry implements ActionLauncher {

		public ProgressDialog mProgressDialog;

		// parameters: optional title, cancelable flag and cancel listener
		@Override
		public void launch(final Context context, Object message, Object... parameters) {
			try {
				// Dismissing first means each entry owns at most one dialog, and a relaunch
				// replaces the previous one.
				dismiss();

				// The context is cast to Activity, so any other Context throws here and is only
				// logged by the catch below. A finishing Activity gets no dialog.
				if (((Activity) context).isFinishing()) return;
				mProgressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_AlertDialog));

				if (parameters != null && parameters.length > 0 && parameters[0] != null) {
					mProgressDialog.setTitle(parameters[0].toString());
				}

				mProgressDialog.setMessage(message.toString());

				if (parameters != null) {
					if (parameters.length > 1) {
						// parameters[1] must be a Boolean. When it is given, touches outside the
						// dialog never cancel it, even if the dialog is cancelable.
						mProgressDialog.setCancelable((Boolean) parameters[1]);
						Logger.debug("NotificationController", "isCancelable " + parameters[1].toString());
						mProgressDialog.setCanceledOnTouchOutside(false);
					}

					if (parameters.length > 2) {
						// The listener is passed as is, so the null that showProgress supplies
						// leaves no cancel listener.
						mProgressDialog.setOnCancelListener((DialogInterface.OnCancelListener) parameters[2]);
					}
				}
				mProgressDialog.show();
			} catch (Exception e) {
				Logger.error("NotificationController", e.toString());
			}
		}

		public void dismiss() {
			if (mProgressDialog != null) {
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
					Logger.error("NotificationController", e.toString());
				}
				// Cleared even if dismiss threw, so isShowing reports false and the next launch
				// starts fresh.
				mProgressDialog = null;
			}
		}

		public boolean isShowing() {
			return (mProgressDialog != null) && mProgressDialog.isShowing();
		}
	}

	public static final ActionLauncher toastNotifier = new ActionLauncher() {
		@Override
		public void launch(Context context, Object message, Object... parameters) {
			try {
				Toast.makeText(context, message.toString(), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * This launcher is a single shared instance. Each launch cancels the toast from the previous
	 * launch before showing a short one, so rapid messages replace each other.
	 */
	public static final ActionLauncher cancelableNotifier = new ActionLauncher() {
		public Toast toast;

		@Override
		public void launch(Context context, Object message, Object... parameters) {
			try {
				dismiss();
				toast = Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void dismiss() {
			if (toast != null) try {
				toast.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static void dismiss() {
		dismiss(0);
	}

	public static void dismiss(final int index) {
		final ProgressEntry progressEntry;
		synchronized (NotificationController.class) {
			// Looked up now but dismissed later in the posted task. The entry captured here is the
			// one dismissed even if the index is reused in the meantime.
			progressEntry = (ProgressEntry) getProgressEntries().get(index);
		}
		IntentHelper.postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (progressEntry != null) {
					progressEntry.dismiss();
					synchronized (NotificationController.class) {
						// Removes the index only if it still maps to this entry, so a newer entry
						// stored at the same index in between is kept.
						if (getProgressEntries().get(index) == progressEntry) getProgressEntries().delete(index);
					}
				}
			}
		});
	}

	public static void show(final Context context, final String message, final ActionLauncher launcher, final Object... args) {
		// A null context fails at once on the caller's thread rather than inside the posted task.
		if (context == null) {
			throw (new NullPointerException("context is null"));
		}

		Logger.info("NotificationController", String.format("show message: %s", message));

		IntentHelper.postToMainThread(new Runnable() {
			@Override
			public void run() {
				// args arrive as the parameters array, so their order is the order launch reads
				// them in.
				launcher.launch(context, message, args);
			}
		});
	}

	static public void showProgress(int index, Context context, String title, String text, boolean isCancelable) {
		showProgressWithCancel(index, context, title, text, isCancelable, null);
	}

	static public void showProgressWithCancel(int index, Context context, String title, String text, boolean isCancelable,
	        DialogInterface.OnCancelListener cancelListener) {
		ProgressEntry progressEntry;
		synchronized (NotificationController.class) {
			progressEntry = (ProgressEntry) getProgressEntries().get(index);
			// If the entry at this index is still showing, the call is ignored and its title and
			// text are not updated.
			if (progressEntry != null && progressEntry.isShowing()) {
				return;
			}
			progressEntry = new ProgressEntry();

			// The new entry is stored before its dialog exists, and isShowing stays false until
			// launch has run.
			getProgressEntries().put(index, progressEntry);
		}
		// Passes title, isCancelable and cancelListener in the order ProgressEntry.launch reads
		// parameters 0, 1 and 2.
		show(context, text, progressEntry, title, isCancelable, cancelListener);
	}

	static public void showProgressDefault(Context context, String title, String text) {
		showProgress(0, context, title, text, false);
	}

	static public void showToast(String text) {
		// Uses the context from SyncAppHolder's holder and the shared cancelableNotifier, so a new
		// toast replaces the previous one.
		show(SyncAppHolder.Companion.getHolder().getAppContext(), text, cancelableNotifier);
	}
}
