/*
 * Row view whose bind and recycle hooks do nothing here; subclasses override them.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseListItem extends FrameLayout {
	public BaseListItem(Context context) {
		super(context);
	}

	public void bind(Object item) {

	}

	public void recycle() {

	}
}
