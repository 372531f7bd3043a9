package com.ralvovio.syncbase.ui.list.cells;

public class EmptyListItem extends BaseListItem {
	/**
	 * Protected constructor with no Context, so only subclasses or this package create it.
	 */
	protected EmptyListItem() {
		super(null);
	}
}
