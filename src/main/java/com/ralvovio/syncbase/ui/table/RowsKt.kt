/*
 * Builds the rows of a settings-style table as extension functions on BaseTableSection. Most
 * builders do their view work inside an addRow lambda and return a holder such as TableRow,
 * SwitchTableRow or EditTextRow. createRow is the shared base: it lays out an optional icon, a
 * title and description block from createTitleDescriptionLayout, and a details text with an arrow
 * in a constraint layout. The switch, progress, icon, clickable and centered-title builders start
 * from it and then add views or reconnect them. The wider builders accept several parameter names
 * for one setting and merge them with firstText, orRes and boolean ORs before building.
 */
package com.ralvovio.syncbase.ui.table

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.syncbase.R
import com.ralvovio.syncbase.ui.SyncConstraintLayout
import com.ralvovio.syncbase.ui.common.SyncSwitch
import unnamed.AccessibilityUtils
import unnamed.BaseTableSection
import unnamed.ContentTableCell
import unnamed.DeviceUtils
import unnamed.dpToPxInt
import unnamed.DividerDrawable
import unnamed.EditTextRow
import unnamed.SelectableAdapter
import unnamed.ImageRowHolder
import unnamed.LayoutParamsFactory
import unnamed.ProgressRow
import unnamed.RecyclerTable
import unnamed.SwitchTableRow
import unnamed.TableRow
import unnamed.TableRowsView
import unnamed.TableTitleLayout

/**
 * Spreads the varargs into a list and forwards to the list version, so both build identical rows.
 */
fun BaseTableSection.createListRowVarargs(vararg titles: CharSequence): TableRowsView = createListRow(titles.asList())
fun BaseTableSection.createListRow(titles: List<CharSequence>): TableRowsView
{
	// The lambda stacks one SyncConstraintLayout line per title inside a vertical LinearLayout,
	// which sits in a FrameLayout painted with the theme background.
	return addRow { context ->
		val layout = FrameLayout(context)
		layout.setBackgroundColor(tableContext.theme.backgroundColor)

		val linearLayout = LinearLayout(context)
		linearLayout.orientation = LinearLayout.VERTICAL
		layout.addView(linearLayout, LayoutParamsFactory.createColumnParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 4, 0, 4))

		// One Row per title, in the same order as titles; an empty titles list yields a row with
		// no lines.
		val rows = arrayListOf<TableRowsView.Row>()
		for (text in titles) {

			val root = SyncConstraintLayout(context)

			val titleView = TextView(context)
			titleView.setSingleLine()
			titleView.setTextColor(tableContext.theme.subtitleColor)
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			titleView.text = text

			// The value view starts empty and right-aligned; only the titles are filled here.
			val valueView = TextView(context)
			valueView.setSingleLine()
			valueView.gravity = Gravity.RIGHT
			valueView.setTextColor(tableContext.theme.titleColor)
			valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

			rows.add(TableRowsView.Row(root, titleView, valueView))
			// Both views are added before applyConstraints, so the constraints refer to children
			// of root.
			root.addViews(titleView, valueView)

			root.applyConstraints {
				// In ConstraintLayout a width of 0 means match constraints, so the title takes
				// whatever space the wrap-content value leaves and a long title cannot push the
				// value off the line.
				setSizeById(titleView.id, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
				setSizeById(valueView.id, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

				// These four connections tie title and value to each other and to the parent's
				// sides, forming a horizontal chain.
				connect(titleView, ConstraintSet.LEFT, null, ConstraintSet.LEFT, 0)
				connect(titleView, ConstraintSet.RIGHT, valueView, ConstraintSet.LEFT, 0)
				connect(valueView, ConstraintSet.LEFT, titleView, ConstraintSet.RIGHT, 0)
				connect(valueView, ConstraintSet.RIGHT, null, ConstraintSet.RIGHT, 0)

				// With these margins the outer edges are 16 dp and the gap is 8 + 8 = 16 dp
				// between title and value.
				setMargins(titleView, ConstraintSet.START, DeviceUtils.dpToPx(16f), ConstraintSet.END, DeviceUtils.dpToPx(8f))
				setMargins(valueView, ConstraintSet.START, DeviceUtils.dpToPx(8f), ConstraintSet.END, DeviceUtils.dpToPx(16f))
			}

			linearLayout.addView(root, LayoutParamsFactory.createRowParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 0, 4, 0, 4))
		}

		TableRowsView(context, tableContext, layout, rows)
	}
}

/**
 * Uses the section's own context rather than addRow; the other builders call it inside their
 * addRow lambdas and then add views to the returned root. The details text is always set, even
 * when empty, and hasDetails only decides whether the arrow shows.
 */
fun BaseTableSection.createRow(titleRes: Int, descriptionRes: Int, iconRes: Int, hasDetails: Boolean, clickable: Boolean, detailsText: CharSequence, title: CharSequence, description: CharSequence, onDetailClick: () -> Unit): TableRow
{
	// Touches are handled by the row itself, never intercepted for its children
	val rootLayout = object : SyncConstraintLayout(context) {
		override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
			return false
		}
	}

	rootLayout.isClickable = clickable
	ViewCompat.setBackground(rootLayout, AccessibilityUtils.createRipple(ColorDrawable(tableContext.theme.backgroundColor), false, false))

	// The title block picks a resource or plain text for each line, as
	// createTitleDescriptionLayout decides.
	val titleLayout = createTitleDescriptionLayout(titleRes, descriptionRes, title, description)
	val contentLayout = titleLayout.root

	rootLayout.addView(contentLayout)

	val iconView = AppCompatImageView(context)
	iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
	iconView.setImageResource(iconRes)

	rootLayout.addView(iconView)

	val detailsTextView = TextView(context)
	detailsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)

	detailsTextView.setTextColor(tableContext.theme.valueTextColor)
	detailsTextView.text = detailsText

	val arrowView = AppCompatImageView(context)
	arrowView.scaleType = ImageView.ScaleType.CENTER_INSIDE
	arrowView.setImageResource(R.drawable.ic_arrow_forward_gray)
	// The arrow is dimmed; createIconRow puts alpha back to 1 when it reuses this view as a check
	// mark.
	arrowView.alpha = 0.6f

	val detailsLayout = LinearLayout(context)
	detailsLayout.orientation = LinearLayout.HORIZONTAL
	detailsLayout.addView(detailsTextView, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16))
	detailsLayout.addView(arrowView, LayoutParamsFactory.createItemParams(16, 16, 16, 8, 1, 0, 0))

	rootLayout.addView(detailsLayout)

	rootLayout.applyConstraints {

		resetConstraints(contentLayout)
		resetConstraints(iconView)
		resetConstraints(detailsLayout)

		setBias(contentLayout, 0.0f)
		setMargin(contentLayout, ConstraintSet.TOP, dpToPxInt(12))
		setMargin(contentLayout, ConstraintSet.BOTTOM, dpToPxInt(14))
		// Width 0 is match constraints, so the title block fills the space between the icon and
		// the details layout.
		setSize(contentLayout, 0, ViewGroup.LayoutParams.WRAP_CONTENT)

		connect(iconView, ConstraintSet.LEFT, null, ConstraintSet.LEFT, dpToPxInt(16))

		// The content sits 16 dp right of the icon and 8 dp left of the details; the switch and
		// progress rows later reconnect its right side to their own views.
		connect(contentLayout, ConstraintSet.LEFT, iconView, ConstraintSet.RIGHT, dpToPxInt(16))
		connect(contentLayout, ConstraintSet.RIGHT, detailsLayout, ConstraintSet.LEFT, dpToPxInt(8))

		connect(detailsLayout, ConstraintSet.RIGHT, null, ConstraintSet.RIGHT, dpToPxInt(16))
	}

	// ConstraintLayout treats a gone view as a point with zero margins, so without an icon the
	// content starts 16 dp from the left edge instead of after the icon plus 32 dp.
	if (iconRes == 0) {
		iconView.visibility = View.GONE
	}
	if (!hasDetails) {
		arrowView.visibility = View.GONE
	}
	val rowHolder = TableRow(context, tableContext, rootLayout, titleLayout, detailsLayout, iconView, detailsTextView, arrowView)

	// A tap first selects the row through its holder, then runs the callback.
	rootLayout.setOnClickListener {
		rowHolder.let { row ->
			row.select()
			onDetailClick()
		}
	}
	// setOnClickListener makes the view clickable, so the caller's value is applied again here;
	// without this a row built with clickable = false would still react to taps.
	rootLayout.isClickable = clickable
	return rowHolder
}

/**
 * Each line takes its resource when non-zero, else its text, else it is hidden, so titleRes wins
 * over title. With titleRes 0 and title "", the title is gone and the description, tied to the
 * title's bottom, sits 2 dp below the top.
 */
fun BaseTableSection.createTitleDescriptionLayout(titleRes: Int, descriptionRes: Int, title: CharSequence, description: CharSequence): TableTitleLayout
{
	val root = SyncConstraintLayout(context)

	val titleTextView = TextView(context)
	titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
	titleTextView.setTextColor(tableContext.theme.titleColor)
	if (titleRes != 0) {
		titleTextView.setText(titleRes)
	} else if (title.length > 0) {
		titleTextView.text = title

	} else {
		titleTextView.visibility = View.GONE
	}

	root.addView(titleTextView)

	val descriptionTextView = TextView(context)
	descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
	descriptionTextView.setTextColor(tableContext.theme.subtitleColor)
	if (descriptionRes != 0) {
		descriptionTextView.setText(descriptionRes)
	} else if (description.length > 0) {
		descriptionTextView.text = description
	} else {
		descriptionTextView.visibility = View.GONE
	}

	root.addView(descriptionTextView)

	root.applyConstraints {
		setBias(titleTextView, 0f)
		setBias(descriptionTextView, 0f)

		setSize(titleTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		setSize(descriptionTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

		connect(titleTextView, ConstraintSet.LEFT, null, ConstraintSet.LEFT, 0)
		connect(titleTextView, ConstraintSet.RIGHT, null, ConstraintSet.RIGHT, 0)
		connect(titleTextView, ConstraintSet.TOP, null, ConstraintSet.TOP, 0)

		connect(descriptionTextView, ConstraintSet.LEFT, null, ConstraintSet.LEFT, 0)
		connect(descriptionTextView, ConstraintSet.RIGHT, null, ConstraintSet.RIGHT, 0)
		// The description hangs 2 dp under the title and is tied to the bottom, so the block's
		// height wraps both lines.
		connect(descriptionTextView, ConstraintSet.TOP, titleTextView, ConstraintSet.BOTTOM, dpToPxInt(2))
		connect(descriptionTextView, ConstraintSet.BOTTOM, null, ConstraintSet.BOTTOM, 0)

	}

	return TableTitleLayout(context, tableContext, root, titleTextView, descriptionTextView)
}

/**
 * Builds a row with a SyncSwitch on the right. With details, a separator splits the row into two
 * tap areas: the left one selects the row and runs click, the right one flips the switch.
 */
fun BaseTableSection.createSwitchRow(titleRes: Int = 0, descriptionRes: Int = 0, iconRes: Int = 0, hasDetails: Boolean = false, titleStr: CharSequence = "", descriptionStr: CharSequence = "", isChecked: Boolean = false,
									 title: CharSequence = "", label: Any = "", summary: CharSequence = "", checked: Boolean = false, switched: Boolean = false, hasArrow: Boolean = false,
									 onSummaryClicked: () -> Unit = {}, setChecked: (Boolean) -> Unit = {}, click: () -> Unit = {}, checkedChange: (Boolean) -> Unit = {}): SwitchTableRow
{
	// The screens' other names for the same settings
	val hasDetails = hasDetails || hasArrow
	// label may be an Int string resource, which firstText resolves; titleStr wins over title, and
	// title over label. For example, ("", "Backup", 0) gives "Backup".
	val titleStr = firstText(titleStr, title, label)
	val descriptionStr = firstText(descriptionStr, summary)
	val isChecked = isChecked || checked || switched
	// Both click names run, click first; the two checked-change callbacks below are combined the
	// same way.
	val click = { click(); onSummaryClicked() }
	val checkedChange = { on: Boolean -> checkedChange(on); setChecked(on) }
	return addRow { context ->
		val statusSwitch = SyncSwitch(context)

		// The base row gets hasDetails false, so its arrow stays hidden, and an empty details
		// text. It is clickable only without details, because with details the tap areas below
		// take the touches.
		val rowHolder = createRow(titleRes, descriptionRes, iconRes, false, !hasDetails, "", titleStr, descriptionStr, click)

		// The start state is set before the listener is attached, so it is not reported to
		// checkedChange.
		statusSwitch.setChecked(isChecked, false)
		statusSwitch.setOnCheckedChangeListener { _, checked -> checkedChange(checked) }

		rowHolder.root.addView(statusSwitch)

		val separatorView = View(context)
		separatorView.setBackgroundColor(tableContext.theme.separatorColor)

		rowHolder.root.addView(separatorView)

		var fareaLeft: FrameLayout? = null
		var fareaRight: FrameLayout? = null

		// With details the row is split: the left area opens details, the right one toggles the switch
		if (hasDetails) {
			fareaLeft = FrameLayout(context)
			fareaLeft.setClickable(true)
			fareaLeft.setBackgroundResource(R.drawable.selectable_background_borderless)
			fareaLeft.setOnClickListener {
				// Selects the row at index 0 and runs the merged click.
				rowHolder.select(0)
				click()
			}

			fareaRight = FrameLayout(context)
			fareaRight.setClickable(true)
			fareaRight.setBackgroundResource(R.drawable.selectable_background_borderless)
			fareaRight.setOnClickListener {
				// Flips the checked state only; click is not called from this area.
				statusSwitch.isChecked = !statusSwitch.isChecked
			}

			// fareaRight is added after fareaLeft, so it is drawn above it and receives touches
			// where they overlap. fareaLeft spans the whole row, so only taps left of the
			// separator reach it.
			rowHolder.root.addView(fareaLeft)
			rowHolder.root.addView(fareaRight)
		} else {
			// This replaces the listener createRow set, so a tap toggles the switch and runs click
			// without selecting the row.
			rowHolder.root.setOnClickListener {
				statusSwitch.setChecked(!statusSwitch.isChecked, true)
				click()
			}
		}

		(rowHolder.root as SyncConstraintLayout).applyConstraints {
			resetConstraints(statusSwitch)
			resetConstraints(separatorView)

			// The separator is 1 dp wide, with 12 dp kept clear at top and bottom.
			setSize(separatorView, dpToPxInt(1), 0)
			setMargins(separatorView, ConstraintSet.TOP, dpToPxInt(12), ConstraintSet.BOTTOM, dpToPxInt(12))

			// From the right: switch 8 dp from the edge, separator 8 dp before it, and the content
			// 16 dp before the switch, which overrides createRow's link to the details layout.
			connect(separatorView, ConstraintSet.RIGHT, statusSwitch, ConstraintSet.LEFT, dpToPxInt(8))

			connect(statusSwitch, ConstraintSet.RIGHT, null, ConstraintSet.RIGHT, dpToPxInt(8))

			connect(rowHolder.content.root, ConstraintSet.RIGHT, statusSwitch, ConstraintSet.LEFT, dpToPxInt(16))

			if (hasDetails) {
				// Both areas use match-constraints sizes. fareaLeft fills the whole row, and
				// fareaRight fills from the separator to the right edge.
				setSize(fareaLeft!!, 0, 0)

				connect(fareaLeft, ConstraintSet.TOP, null, ConstraintSet.TOP, 0)
				connect(fareaLeft, ConstraintSet.BOTTOM, null, ConstraintSet.BOTTOM, 0)
				connect(fareaLeft, ConstraintSet.RIGHT, null, ConstraintSet.RIGHT, 0)
				connect(fareaLeft, ConstraintSet.LEFT, null, ConstraintSet.LEFT, 0)

				setSize(fareaRight!!, 0, 0)

				connect(fareaRight, ConstraintSet.TOP, null, ConstraintSet.TOP, 0)
				connect(fareaRight, ConstraintSet.BOTTOM, null, ConstraintSet.BOTTOM, 0)
				connect(fareaRight, ConstraintSet.RIGHT, null, ConstraintSet.RIGHT, 0)
				connect(fareaRight, ConstraintSet.LEFT, separatorView, ConstraintSet.RIGHT, 0)
			}
		}

		// Without details the separator is gone, and the whole row is the single tap target set
		// above.
		if (!hasDetails) {
			separatorView.visibility = View.GONE
		}

		SwitchTableRow(context, tableContext, rowHolder.root, rowHolder.content, statusSwitch)
	}
}

/**
 * Builds a base row with an indeterminate 24 dp progress spinner placed between the title block
 * and the details text.
 */
fun BaseTableSection.createProgressRow(titleRes: Int = 0, descriptionRes: Int = 0, iconRes: Int = 0, hasDetails: Boolean = false, clickable: Boolean = true, hint: CharSequence = "", titleStr: CharSequence = "", descriptionStr: CharSequence = "",
									   title: CharSequence = "", label: Any = "", click: () -> Unit = {}): ProgressRow
{
	val titleStr = firstText(titleStr, title, label)
	return addRow { context ->

		val progressBar = ProgressBar(context)
		progressBar.isIndeterminate = true

		val rowHolder = createRow(titleRes, descriptionRes, iconRes, hasDetails, clickable, hint, titleStr, descriptionStr, click)

		rowHolder.root.addView(progressBar)

		(rowHolder.root as SyncConstraintLayout).applyConstraints {
			resetConstraints(progressBar)
			setSize(progressBar, dpToPxInt(24), dpToPxInt(24))
			// From the right the order becomes details, 16 dp, spinner, 16 dp, content, because
			// the content's right side is moved from the details layout to the spinner.
			connect(progressBar, ConstraintSet.RIGHT, rowHolder.detailsLayout, ConstraintSet.LEFT, dpToPxInt(16))
			connect(rowHolder.content.root, ConstraintSet.RIGHT, progressBar, ConstraintSet.LEFT, dpToPxInt(16))
		}
		ProgressRow(context, tableContext, rowHolder.root, rowHolder.content, rowHolder.detailsLayout, rowHolder.iconView, rowHolder.valueView, rowHolder.arrowView, progressBar)
	}
}

/**
 * Builds a row whose arrow view shows a check mark image, taken from checkRes, instead of an
 * arrow.
 */
fun BaseTableSection.createIconRow(titleRes: Int = 0, descriptionRes: Int = 0, iconRes: Int = 0, clickable: Boolean = true, hint: CharSequence = "", isChecked: Boolean = false, titleStr: CharSequence = "", descriptionStr: CharSequence = "", checkRes: Int = R.drawable.ic_check_blue,
								   title: CharSequence = "", summary: CharSequence = "", icon: Int = 0, click: () -> Unit = {}): ImageRowHolder
{
	val titleStr = firstText(titleStr, title)
	val descriptionStr = firstText(descriptionStr, summary)
	// A non-zero iconRes wins over icon.
	val iconRes = iconRes.orRes(icon)
	return addRow { context ->

		val rowHolder = createRow(titleRes, descriptionRes, iconRes, isChecked, clickable, hint, titleStr, descriptionStr, click)

		// The arrow view is reused to show the check mark
		val checkView = rowHolder.arrowView
		checkView.layoutParams = LayoutParamsFactory.createItemParams(18, 18, 16, 8, 0, 0, 0)
		checkView.setImageResource(checkRes)
		// Undoes the 0.6 alpha createRow gives the arrow, so the check mark is drawn at full
		// strength.
		checkView.alpha = 1f

		val imageRowHolder = ImageRowHolder(context, tableContext, rowHolder.root, rowHolder.content, rowHolder.detailsLayout, rowHolder.iconView, rowHolder.valueView, rowHolder.arrowView)

		imageRowHolder.setChecked(isChecked)
		imageRowHolder
	}
}
fun BaseTableSection.createClickableRow(titleRes: Int = 0, descriptionRes: Int = 0, iconRes: Int = 0, hasDetails: Boolean = false, clickable: Boolean = true, hint: CharSequence = "",
										titleStr: CharSequence = "", descriptionStr: CharSequence = "",
										title: CharSequence = "", label: Any = "", subtitle: CharSequence = "", summary: CharSequence = "", description: CharSequence = "", content: CharSequence = "",
										value: CharSequence = "", subtitleRes: Int = 0, icon: Int = 0, showArrow: Boolean = false, hasArrow: Boolean = false, enabled: Boolean = true,
										click: () -> Unit = {}): TableRow
{
	// The screens' other names for the same settings: the value is the details text on the right.
	val titleStr = firstText(titleStr, title, label)
	// The first non-empty text wins, in argument order; for example ("", "", "Daily", "Weekly",
	// "") gives "Daily".
	val descriptionStr = firstText(descriptionStr, subtitle, summary, description, content)
	// value is the fallback for the details text shown on the right.
	val hint = firstText(hint, value)
	val descriptionRes = descriptionRes.orRes(subtitleRes)
	val iconRes = iconRes.orRes(icon)
	// The arrow shows if any of the three flags is set.
	val hasDetails = hasDetails || showArrow || hasArrow
	return addRow {
		// enabled is applied to the root view only.
		return@addRow createRow(titleRes, descriptionRes, iconRes, hasDetails, clickable, hint, titleStr, descriptionStr, click).apply { root.isEnabled = enabled }
	}
}

/**
 * Builds a single EditText row. Every edit is checked by the combined validator: invalid text
 * swaps in the divider background, and valid text is passed on to the callbacks.
 */
fun BaseTableSection.createTextInputRow(hintRes: Int = 0, hintStr: CharSequence = "", text: String = "", inputType: Int = 1, validator: (CharSequence) -> Boolean = { true },
										title: CharSequence = "", label: Any = "", hint: CharSequence = "", initialValue: String = "",
										isValid: (CharSequence) -> Boolean = { true }, onSubmitValue: (String) -> Unit = {}, onTextChange: (String) -> Unit = {}): EditTextRow
{
	// The row has no title view: a title or label is its hint when no hint is given.
	val hintStr = firstText(hintStr, hint, title, label)
	// Example: text "" with initialValue "5" starts the field with "5".
	val text = text.ifEmpty { initialValue }
	// Text must pass both checks; with validator { it.length <= 3 } and isValid { it.isNotEmpty()
	// }, "" and "1234" both fail.
	val validator = { s: CharSequence -> validator(s) && isValid(s) }
	// Only text that passed validation reaches these callbacks, onTextChange first.
	val onTextChange = { s: String -> onTextChange(s); onSubmitValue(s) }
	return addRow { context ->

		val textLayout = FrameLayout(context)
		textLayout.setClickable(true)
		// The row is at least 48 dp high, whatever the text size.
		textLayout.setMinimumHeight(dpToPxInt(48))
		textLayout.setBackgroundColor(tableContext.theme.backgroundColor)

		// Shown behind the field while the input is invalid
		val dividerDrawable = DividerDrawable(-1447186, tableContext.theme.dividerColor)

		val inputEditText: EditText = AppCompatEditText(context)
		// When both are given, hintStr replaces the resource hint, because it is applied second.
		if (hintRes != 0) {
			inputEditText.setHint(hintRes)
		}
		if (hintStr.length > 0) {
			inputEditText.hint = hintStr
		}
		inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
		// The text is set before the watcher is attached, so the start value is neither validated
		// nor reported, and the row starts with the theme background.
		inputEditText.setText(text)
		// The field's own background is removed, so the container's background, plain or invalid,
		// shows behind the text.
		ViewCompat.setBackground(inputEditText, null)
		inputEditText.setTextColor(tableContext.theme.titleColor)
		inputEditText.setHintTextColor(tableContext.theme.valueTextColor)
		inputEditText.inputType = inputType

		inputEditText.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable) {}

			override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, after: Int) {}

			// Each change validates the whole current text and resets the background either way; a
			// field that goes from invalid back to valid gets the theme background again.
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				val valid = validator(s)
				ViewCompat.setBackground(textLayout, if (valid) ColorDrawable(tableContext.theme.backgroundColor) else dividerDrawable)

				if (valid) {
					onTextChange(s.toString())
				}
			}
		})

		textLayout.addView(inputEditText, LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 16, 12, 0, 12, 0))

		EditTextRow(context, tableContext, textLayout, inputEditText)

	}
}

/**
 * Builds a clickable row whose title is centred and drawn in the given color.
 */
fun BaseTableSection.createCenteredTitleRow(titleRes: Int = 0, titleStr: CharSequence = "",
											color: Int = tableContext.theme.defaultTextColor, title: CharSequence = "", textColor: Int = color, click: () -> Unit = {}): TableRow
{
	val titleStr = firstText(titleStr, title)
	// textColor defaults to color, so a caller that sets only color still gets that color, while
	// an explicit textColor wins.
	val color = textColor
	// The positional arguments are titleRes, no description resource, no icon, no details arrow,
	// clickable, and no details text.
	val tableRow = createClickableRow(titleRes, 0, 0, false, true, "", titleStr, "", click = click)
	val titleView = tableRow.content.titleView
	titleView.setTextColor(color)
	titleView.gravity = Gravity.CENTER_HORIZONTAL
	return tableRow
}

/**
 * Wraps a RecyclerView with a vertical LinearLayoutManager in a themed FrameLayout, with the
 * delegate set as the adapter's item listener.
 */
fun BaseTableSection.createRecyclerRow(adapter: SelectableAdapter, delegate: SelectableAdapter.ItemListener): RecyclerTable
{
	return addRow { context ->
		adapter.itemListener = delegate

		val recyclerView = RecyclerView(context)
		// Nested scrolling is off, so the list does not run its own nested scrolling inside the
		// enclosing scroll container.
		recyclerView.setNestedScrollingEnabled(false)
		val layoutManager = LinearLayoutManager(context)
		recyclerView.setLayoutManager(layoutManager)
		recyclerView.setAdapter(adapter)

		val contentLayout = FrameLayout(context)
		contentLayout.setBackgroundColor(tableContext.theme.backgroundColor)
		contentLayout.addView(recyclerView, LayoutParamsFactory.createSizeParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT))

		RecyclerTable(context, tableContext, contentLayout, recyclerView, adapter, delegate)
	}
}

fun BaseTableSection.createCustomRow(creator: (Context) -> View): ContentTableCell
{
	return addRow { context ->
		val layout = FrameLayout(context)
		// The creator runs each time the addRow lambda builds the row's views, with that context.
		val view = creator(context)
		// Keep the view's own layout params when it has any
		val layoutParams = view.layoutParams
		layout.addView(view, layoutParams ?: LayoutParamsFactory.createSizeParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT))
		// The holder gets both the wrapper layout and the view from the creator.
		ContentTableCell(context, tableContext, layout, view)
	}
}


/** The first non-empty text; an Int is a string resource, 0 for none. */
private fun BaseTableSection.firstText(vararg texts: Any): CharSequence =
	texts.map { if (it is Int) (if (it != 0) context.getText(it) else "") else it as CharSequence }.firstOrNull { it.isNotEmpty() } ?: ""

/**
 * Zero means no resource: 0.orRes(7) gives 7, while 3.orRes(7) keeps 3.
 */
private fun Int.orRes(other: Int) = if (this != 0) this else other

// The screens' other names for the rows above
fun BaseTableSection.createListRow(vararg titles: CharSequence): TableRowsView = createListRow(titles.asList())
/**
 * value becomes the details text on the right, and showArrow shows the arrow.
 */
fun BaseTableSection.clickableRow(title: CharSequence = "", value: CharSequence = "", showArrow: Boolean = false, click: () -> Unit = {}) = createClickableRow(title = title, value = value, showArrow = showArrow, click = click)
/**
 * detailText maps to the details text and hasMore to the arrow.
 */
fun BaseTableSection.clickable(titleRes: Int, detailText: CharSequence = "", hasMore: Boolean = false, click: () -> Unit = {}) = createClickableRow(titleRes, hint = detailText, hasDetails = hasMore, click = click)
fun BaseTableSection.createClickableRowDefaults(title: CharSequence = "", value: CharSequence = "", click: () -> Unit = {}) = createClickableRow(title = title, value = value, click = click)
/**
 * The arrow shows when either isExtended or hasCaret is set, and row is the click callback.
 */
fun BaseTableSection.textRow(title: CharSequence = "", isExtended: Boolean = false, hasCaret: Boolean = false, row: () -> Unit = {}) = createClickableRow(title = title, hasDetails = isExtended || hasCaret, click = row)
fun BaseTableSection.centeredTextRow(text: CharSequence = "", textColor: Int = tableContext.theme.defaultTextColor, click: () -> Unit = {}) = createCenteredTitleRow(title = text, textColor = textColor, click = click)
/**
 * The first two arguments go to titleRes and descriptionRes by position; contentText becomes the
 * description text.
 */
fun BaseTableSection.switch(titleResId: Int = 0, descriptionResId: Int = 0, checked: Boolean = false, hasMore: Boolean = false, contentText: CharSequence = "", onClick: () -> Unit = {}, checkedChange: (Boolean) -> Unit = {}) =
	createSwitchRow(titleResId, descriptionResId, hasDetails = hasMore, descriptionStr = contentText, isChecked = checked, click = onClick, checkedChange = checkedChange)
fun BaseTableSection.recyclerRow(adapter: SelectableAdapter, delegate: SelectableAdapter.ItemListener) = createRecyclerRow(adapter, delegate)
