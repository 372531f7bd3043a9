package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;

public class EmptyListItem extends BaseListItem {
	/**
	 * Protected constructor, so only subclasses or this package create it.
	 */
	protected EmptyListItem(Context context) {
		super(context);
	}
}
