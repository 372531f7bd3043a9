/*
 * Shows a device row: a coloured status dot on the left, title and description indented 48dp, and
 * a checkbox on the right. Changes to the checkbox go to an optional ItemCheckListener. setStatus
 * recolours the dot by choosing an ARGB value from ConnectionStatus.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import unnamed.AndroidUtilsKt;
import unnamed.LayoutParamsFactory;
import unnamed.StatusIconDrawable;
import unnamed.TintedIconDrawable;

public class DeviceListItem extends SimpleTwoRowListItem {
	public static final TintedIconDrawable placeholderIcon = new TintedIconDrawable(0xFF000000);

	public StatusIconDrawable statusIcon;
	public ItemCheckListener delegate;

	public CheckBox checkBox;

	public enum ConnectionStatus {
		ONLINE, OFFLINE, CONNECTING, FAILED;

		public int getColor() {
			switch (this) {
				case ONLINE:
					return 0xFF5FC93C;
				case OFFLINE:
					return 0xFFB7B7B7;
				case CONNECTING:
					return 0xFF00ACE5;
				case FAILED:
				// FAILED shares the default branch, so any unlisted constant would get the same
				// color.
				default:
					return 0xFFff4d4d;
			}
		}
	}
	public DeviceListItem(Context context) {
		super(context);
		// Keeps the StatusIconDrawable so setStatus can recolour it later.
		setIcon(statusIcon = new StatusIconDrawable());

		checkBox = new CheckBox(context);
		// Field initializers run before this constructor body, so checkListener is already set
		// here.
		checkBox.setOnCheckedChangeListener(checkListener);
		addView(checkBox, LayoutParamsFactory.createLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 8, 0));
	}

	public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (delegate != null) {
				// Passes this row, the checkbox and the new state. With no delegate set, the
				// change is dropped.
				delegate.onItemChecked(DeviceListItem.this, buttonView, isChecked);
			}
		}
	};

	@Override
	public FrameLayout.LayoutParams getDefaultIconLP() {
		return LayoutParamsFactory.createLayoutParams(12, 12, Gravity.LEFT | Gravity.CENTER_VERTICAL, 16, 0, 0, 0);
	}

	@Override
	public FrameLayout.LayoutParams getDefaultDescriptionLP() {
		FrameLayout.LayoutParams lp = super.getDefaultDescriptionLP();
		lp.leftMargin = AndroidUtilsKt.dpToPxInt(48);
		return lp;
	}

	@Override
	public FrameLayout.LayoutParams getDefaultTitleLP() {
		FrameLayout.LayoutParams lp = super.getDefaultTitleLP();
		lp.leftMargin = AndroidUtilsKt.dpToPxInt(48);
		// The right margin keeps the title clear of the checkbox pinned to the right.
		lp.rightMargin = AndroidUtilsKt.dpToPxInt(48);
		return lp;
	}


	public void setDelegate(ItemCheckListener delegate) {
		this.delegate = delegate;
	}

	public void setStatus(ConnectionStatus status) {
		// status must not be null, because getColor is called on it directly.
		statusIcon.setColor(status.getColor());
	}

	public interface ItemCheckListener {
		void onItemChecked(View item, View button, boolean checked);
	}
}
