/*
 * Shows a file row with a 48-by-48 icon on the left. The title and description keep the parent's
 * margins, with 16dp more on the left and an 80dp right margin. The row holds the bound SyncEntry,
 * a delegate and a task that may be posted to the view.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.ralvovio.synccore.SyncEntry;

import unnamed.AndroidUtilsKt;
import unnamed.LayoutParamsFactory;

public class FileListItem extends SimpleTwoRowListItem {

	public Listener delegate;
	public SyncEntry entry;
	public boolean recycled;

	protected FileListItem() {
		super(null);
	}

	public static int thumbnailMargin = AndroidUtilsKt.dpToPxInt(6);

	@Override
	public FrameLayout.LayoutParams getDefaultIconLP() {
		return LayoutParamsFactory.createLayoutParams(48, 48, Gravity.LEFT | Gravity.CENTER_VERTICAL, 16, 0, 0, 0);
	}

	@Override
	public FrameLayout.LayoutParams getDefaultDescriptionLP() {
		FrameLayout.LayoutParams lp = super.getDefaultDescriptionLP();
		// Keeps the parent's top and bottom margins, adds 16dp to the left margin and replaces the
		// right margin with 80dp.
		lp.setMargins(lp.leftMargin + AndroidUtilsKt.dpToPxInt(16), lp.topMargin, AndroidUtilsKt.dpToPxInt(80), lp.bottomMargin);
		return lp;
	}

	@Override
	public FrameLayout.LayoutParams getDefaultTitleLP() {
		FrameLayout.LayoutParams lp = super.getDefaultTitleLP();
		lp.setMargins(lp.leftMargin + AndroidUtilsKt.dpToPxInt(16), lp.topMargin, AndroidUtilsKt.dpToPxInt(80), lp.bottomMargin);
		return lp;
	}


	public interface Listener {

	}

	@Override
	public void recycle() {
		// Marks the row released and drops its entry reference.
		recycled = true;
		entry = null;
		released = true;
		if (pendingTask != null) {
			// Removes the task if it was posted to this view, so it does not run after the row is
			// recycled.
			removeCallbacks(pendingTask);
		}
		throw null;
	}

	public void setDelegate(Listener delegate) {
		this.delegate = delegate;
	}

	public void setProgress(int progress, boolean animated) {
		throw null;
	}

	public boolean released;
	public PendingTask pendingTask;
	public static class PendingTask implements Runnable {
		@Override
		public void run() {
		}
	}
}
