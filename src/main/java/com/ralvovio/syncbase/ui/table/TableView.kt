/*
 * Builds a vertically scrolling table: the creator lambda yields a TableBuilder whose sections are
 * stacked in one column inside a NestedScrollView, with a blank spacer at the end. createTable
 * registers this view as the builder's listener. The view also exposes the builder's sections for
 * iteration and reports whether a touch can still scroll.
 */
package com.ralvovio.syncbase.ui.table

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import unnamed.BaseTableSection
import unnamed.EventLogger
import unnamed.LayoutParamsFactory
import unnamed.Scrollable
import unnamed.TableBuilder
import unnamed.TableContext
import unnamed.TableDsl
import unnamed.TableEventType

@SuppressLint("ViewConstructor")
class TableView(context: Context, creator: TableView.() -> TableBuilder)
	: FrameLayout(context), EventLogger, Iterable<BaseTableSection>, TableDsl, Scrollable {

	/**
	 * Created on first access by running creator with this view as receiver, and that access
	 * happens during construction.
	 */
	val table: TableBuilder by lazy { creator(this) }

	/**
	 * Reading tableContext forces the lazy table here, so creator sees a TableView whose init
	 * block has not run yet.
	 */
	val root = with(table.tableContext) {
		NestedScrollView(context).apply {
			setBackgroundColor(backgroundColor)
		}
	}

	init {
		val content = LinearLayout(context).apply {
			orientation = LinearLayout.VERTICAL
		}

		root.addView(content, LayoutParamsFactory.matchWidth(width = MATCH_PARENT, height = WRAP_CONTENT))

		for (section in table) {
			content.addView(section.view, LayoutParamsFactory.create(MATCH_PARENT, WRAP_CONTENT))
		}

		// A blank trailing view 48 high leaves room after the last section.
		content.addView(View(context), LayoutParamsFactory.create(MATCH_PARENT, 48))

		root.scrollTo(0, 0)

		addView(root, LayoutParamsFactory.matchParent(MATCH_PARENT, MATCH_PARENT))
	}

	override fun createTable(tableContext: TableContext, init: TableBuilder.() -> Unit): TableBuilder {
		val builder = TableBuilder(context, tableContext)
		builder.init()
		builder.listener = this
		return builder
	}

	/** True when the event lies inside the scroll view and it can still scroll in [direction]. */
	fun isTouchWithinScrollable(direction: Int, event: MotionEvent?): Boolean {
		if (event == null) return false
		// Screen coordinates are compared with rawX and rawY, and both edges count as inside.
		root.getLocationOnScreen(locationOnScreen)
		return (event.rawX >= locationOnScreen[0] && event.rawX <= locationOnScreen[0] + root.width &&
			event.rawY >= locationOnScreen[1] && event.rawY <= locationOnScreen[1] + root.height &&
			root.canScrollVertically(direction))
	}

	override fun iterator(): Iterator<BaseTableSection> = table.iterator()

	override fun log(event: TableEventType, first: Int, second: Int, third: Int, fourth: Int, vararg values: Any?) {
		// No events are handled here.
	}

	companion object {
		/**
		 * One buffer is shared by every TableView, and each call overwrites it before reading it.
		 */
		private val locationOnScreen = IntArray(2)
	}
}
