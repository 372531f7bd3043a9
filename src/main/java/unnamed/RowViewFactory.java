/*
 * Builds settings-style list rows in code and returns holder objects that give callers the child
 * views to bind. Every create method starts with a FrameLayout whose minimum height comes from
 * dpToPxInt(48) and whose background is a RippleTouchListener. In the methods that take
 * enableSelectableBackground, that ripple can be replaced by the result of
 * AccessibilityUtils.wrap. Children are placed with LayoutParamsFactory gravity and margin values.
 * Where an iconResId is taken, 0 hides the icon and changes the text's first margin from 56 to 16.
 * Switch rows add a click path that flips their SyncSwitch.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.common.SyncSwitch;

public final class RowViewFactory
{
	/**
	 * Views of a row from createIconTextRow. The icon is GONE when the row was built with
	 * iconResId 0, and subtitle starts with no text.
	 */
	public static final class IconTextViews
	{
		public FrameLayout layout;
		public TextView title;
		public AppCompatImageView icon;
		public TextView subtitle;

		public IconTextViews(FrameLayout layout, TextView title,
				AppCompatImageView icon, TextView subtitle)
		{
			this.layout = layout;
			this.title = title;
			this.icon = icon;
			this.subtitle = subtitle;
		}
	}

	/**
	 * Views of a subtitle row. The constructor takes subtitle before icon, the reverse of the
	 * field order, so positional calls must follow the constructor.
	 */
	public static final class SubtitleRowViews
	{
		public FrameLayout layout;
		public TextView title;
		public AppCompatImageView icon;
		public TextView subtitle;

		public SubtitleRowViews(FrameLayout layout, TextView title,
				TextView subtitle, AppCompatImageView icon)
		{
			this.layout = layout;
			this.title = title;
			this.icon = icon;
			this.subtitle = subtitle;
		}
	}

	/**
	 * Views of createIconArrowRow; arrow is the trailing image view added last.
	 */
	public static final class IconArrowRowViews
	{
		public FrameLayout layout;
		public TextView title;
		public AppCompatImageView icon;
		public TextView subtitle;
		public AppCompatImageView arrow;

		public IconArrowRowViews(FrameLayout layout, TextView title,
				AppCompatImageView icon, TextView subtitle,
				AppCompatImageView arrow)
		{
			this.layout = layout;
			this.title = title;
			this.icon = icon;
			this.subtitle = subtitle;
			this.arrow = arrow;
		}
	}

	/**
	 * Views of createIconRow, which has no subtitle or trailing view.
	 */
	public static final class IconRowViews
	{
		public FrameLayout layout;
		public TextView title;
		public AppCompatImageView icon;

		public IconRowViews(FrameLayout layout, TextView title,
				AppCompatImageView icon)
		{
			this.layout = layout;
			this.title = title;
			this.icon = icon;
		}
	}

	/**
	 * Views of createIconSwitchRow. toggle is flipped by taps anywhere on the row, because the row
	 * intercepts all touches.
	 */
	public static final class IconSwitchViews
	{
		public FrameLayout layout;
		public TextView title;
		public AppCompatImageView icon;
		public SyncSwitch toggle;

		public IconSwitchViews(FrameLayout layout, TextView title,
				AppCompatImageView icon, SyncSwitch toggle)
		{
			this.layout = layout;
			this.title = title;
			this.icon = icon;
			this.toggle = toggle;
		}
	}

	/**
	 * Views of createCenteredTextRow: only the frame and its title.
	 */
	public static final class CenteredTextViews
	{
		public FrameLayout layout;
		public TextView title;

		public CenteredTextViews(FrameLayout layout, TextView title)
		{
			this.layout = layout;
			this.title = title;
		}
	}

	/**
	 * Views of createEditTextRow; editText fills the frame apart from its margins.
	 */
	public static final class EditTextRowViews
	{
		public FrameLayout layout;
		public AppCompatEditText editText;

		public EditTextRowViews(FrameLayout layout, AppCompatEditText editText)
		{
			this.layout = layout;
			this.editText = editText;
		}
	}

	/**
	 * Views of createTwoLineSwitchRow. Title and subtitle sit inside a LinearLayout that is not
	 * returned, so layout is not their direct parent.
	 */
	public static final class TwoLineSwitchViews
	{
		public FrameLayout layout;
		public TextView title;
		public TextView subtitle;
		public AppCompatImageView icon;
		public SyncSwitch toggle;

		public TwoLineSwitchViews(FrameLayout layout, TextView title,
				TextView subtitle, AppCompatImageView icon, SyncSwitch toggle)
		{
			this.layout = layout;
			this.title = title;
			this.subtitle = subtitle;
			this.icon = icon;
			this.toggle = toggle;
		}
	}

	/**
	 * Views of createTwoLineDividerSwitchRow. The divider and the right-hand click area are not
	 * returned, so callers cannot restyle them through this holder.
	 */
	public static final class TwoLineDividerSwitchViews
	{
		public FrameLayout layout;
		public TextView title;
		public TextView subtitle;
		public AppCompatImageView icon;
		public SyncSwitch toggle;

		public TwoLineDividerSwitchViews(FrameLayout layout, TextView title,
				TextView subtitle, AppCompatImageView icon, SyncSwitch toggle)
		{
			this.layout = layout;
			this.title = title;
			this.subtitle = subtitle;
			this.icon = icon;
			this.toggle = toggle;
		}
	}

	/**
	 * Builds a row with a title, an optional icon and a right-aligned value text. Example:
	 * iconResId 0 gives the title a first margin of 16 and hides the icon. Any other id gives 56,
	 * which clears the icon, whose own first margin is 16.
	 */
	public static IconTextViews createIconTextRow(Context context,
			int titleResId, int iconResId, boolean enableSelectableBackground,
			boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context);
		layout.setClickable(true);
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		// With enableSelectableBackground, the ripple is passed to AccessibilityUtils.wrap with
		// true and the same adaptiveRippleSize, and the returned object becomes the background
		// instead of the bare ripple.
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		TextView title = new TextView(context);
		// COMPLEX_UNIT_DIP text sizes scale with density but not with the user's font scale.
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		title.setTextColor(ColorPalette.primaryTextColor);
		title.setText(titleResId);
		layout.addView(title, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				iconResId != 0 ? 56 : 16, 0, 64, 0));

		AppCompatImageView icon = new AppCompatImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		layout.addView(icon, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				16, 0, 0, 0));
		// The icon is added in every case, so the holder never gets a null icon; a 0 id only hides
		// it.
		if (iconResId != 0)
			icon.setImageResource(iconResId);
		else
			icon.setVisibility(View.GONE);

		TextView subtitle = new TextView(context);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		// The subtitle colour is a literal int rather than a ColorPalette value, so palette
		// changes don't reach it.
		subtitle.setTextColor(-7303024);
		// Gravity.RIGHT is absolute, not END, so the subtitle stays on the right even in
		// right-to-left layouts.
		layout.addView(subtitle, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 8, 0));

		return new IconTextViews(layout, title, icon, subtitle);
	}

	/**
	 * Builds a single title row with no icon or value text. The text is 18 dip and its colour is a
	 * literal int rather than a ColorPalette value.
	 */
	public static CenteredTextViews createCenteredTextRow(Context context,
			int titleResId, boolean enableSelectableBackground,
			boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context);
		layout.setClickable(true);
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		title.setTextColor(-1751739);
		title.setText(titleResId);
		layout.addView(title,
				LayoutParamsFactory.withGravity(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 17));

		return new CenteredTextViews(layout, title);
	}

	/**
	 * Works like createIconTextRow but adds a trailing arrow last. Example: the subtitle's third
	 * margin is 36, against the arrow's 8 in the same slot with the same gravity, so the two do
	 * not land on the same spot. The title's third margin grows from 64 to 72.
	 */
	public static IconArrowRowViews createIconArrowRow(Context context,
			int titleResId, int iconResId, boolean enableSelectableBackground,
			boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context);
		layout.setClickable(true);
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		title.setTextColor(ColorPalette.primaryTextColor);
		title.setText(titleResId);
		layout.addView(title, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				iconResId != 0 ? 56 : 16, 0, 72, 0));

		AppCompatImageView icon = new AppCompatImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon.setImageResource(iconResId);
		layout.addView(icon, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				16, 0, 0, 0));

		TextView subtitle = new TextView(context);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		subtitle.setTextColor(-7303024);
		layout.addView(subtitle, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 36, 0));

		// View.GONE leaves the icon in the layout but takes it out of measuring and drawing.
		if (iconResId != 0)
			icon.setImageResource(iconResId);
		else
			icon.setVisibility(View.GONE);

		AppCompatImageView arrow = new AppCompatImageView(context);
		arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		arrow.setImageResource(R.drawable.ic_arrow_forward_gray);
		// An alpha of 0.6 draws the arrow at 60 percent opacity. Its width and height are the
		// fixed values 12 and 12 rather than WRAP_CONTENT.
		arrow.setAlpha(0.6f);
		layout.addView(arrow, LayoutParamsFactory.withGravityAndMargins(12, 12,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 8, 0));

		return new IconArrowRowViews(layout, title, icon, subtitle, arrow);
	}

	/**
	 * Builds a row with only a title and an icon. Unlike createIconTextRow, the title gets second
	 * and fourth margins of 12 and 14 and a third margin of 0.
	 */
	public static IconRowViews createIconRow(Context context, int titleResId,
			int iconResId, boolean enableSelectableBackground,
			boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context);
		layout.setClickable(true);
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		title.setTextColor(ColorPalette.primaryTextColor);
		title.setText(titleResId);
		layout.addView(title, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				iconResId != 0 ? 56 : 16, 12, 0, 14));

		AppCompatImageView icon = new AppCompatImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon.setImageResource(iconResId);
		layout.addView(icon, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				16, 0, 0, 0));

		if (iconResId != 0)
			icon.setImageResource(iconResId);
		else
			icon.setVisibility(View.GONE);

		return new IconRowViews(layout, title, icon);
	}

	/**
	 * Builds a row with an icon, a title and a right-aligned SyncSwitch, where the whole row acts
	 * as one control.
	 */
	public static IconSwitchViews createIconSwitchRow(Context context,
			int titleResId, int iconResId, boolean enableSelectableBackground,
			boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context)
		{
			// Returning true takes every touch away from the children, the switch included, so the
			// layout's own click listener is the only way a tap reaches the toggle.
			public boolean onInterceptTouchEvent(MotionEvent motionevent)
			{
				return true;
			}
		};
		// No setClickable call is needed, because setOnClickListener below makes the layout
		// clickable.
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		title.setTextColor(ColorPalette.primaryTextColor);
		title.setText(titleResId);
		layout.addView(title, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				iconResId != 0 ? 56 : 16, 0, 0, 0));

		AppCompatImageView icon = new AppCompatImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon.setImageResource(iconResId);
		layout.addView(icon, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				16, 0, 0, 0));

		if (iconResId != 0)
			icon.setImageResource(iconResId);
		else
			icon.setVisibility(View.GONE);

		SyncSwitch toggle = new SyncSwitch(context);
		layout.addView(toggle, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 16, 0));
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				// isChecked is read at tap time, so a state set in code before the tap is flipped
				// from that state.
				toggle.setChecked(!toggle.isChecked());
			}
		});

		return new IconSwitchViews(layout, title, icon, toggle);
	}

	/**
	 * Builds a text entry row with no icon, no title and no selectable-background option, so the
	 * bare ripple is the background in every case.
	 */
	public static EditTextRowViews createEditTextRow(Context context,
			int hintResId, String initialText, boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context);
		layout.setClickable(true);
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		AppCompatEditText editText = new AppCompatEditText(context);
		editText.setHint(hintResId);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		editText.setText(initialText);
		// Clearing the edit text's own background leaves only the row's ripple behind it.
		ViewCompat.setBackground(editText, null);
		// MATCH_PARENT in both directions, with 12 in the first and third margin slots, makes the
		// field fill the row apart from those insets.
		layout.addView(editText,
				LayoutParamsFactory.withMargins(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 12, 0, 12, 0));

		return new EditTextRowViews(layout, editText);
	}

	/**
	 * Builds a row with a title over a smaller subtitle, an optional icon and, if showArrow is
	 * set, a trailing arrow. Both texts use Gravity.TOP and are separated by their second margins,
	 * 6 for the title and 26 for the subtitle, rather than by a container. Example: showArrow true
	 * sets both texts' third margin to 32, and false sets it to 0.
	 */
	public static SubtitleRowViews createSubtitleRowWithOptionalArrow(
			Context context, int titleResId, int subtitleResId, int iconResId,
			boolean enableSelectableBackground, boolean adaptiveRippleSize,
			boolean showArrow)
	{
		FrameLayout layout = new FrameLayout(context);
		layout.setClickable(true);
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		title.setTextColor(ColorPalette.primaryTextColor);
		title.setText(titleResId);
		layout.addView(title, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP,
				iconResId != 0 ? 56 : 16, 6, showArrow ? 32 : 0, 0));

		TextView subtitle = new TextView(context);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		subtitle.setTextColor(-8092540);
		// subtitleResId 0 leaves the subtitle empty but still added, so the holder never holds
		// null.
		if (subtitleResId != 0)
			subtitle.setText(subtitleResId);
		layout.addView(subtitle, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP,
				iconResId != 0 ? 56 : 16, 26, showArrow ? 32 : 0, 4));

		AppCompatImageView icon = new AppCompatImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if (iconResId != 0)
			icon.setImageResource(iconResId);
		else
			icon.setVisibility(View.GONE);
		// Here the icon's visibility is settled before it is added, with a single setImageResource
		// call.
		layout.addView(icon, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				16, 0, 0, 0));

		// The arrow view is created only here and is not returned, so callers cannot change or
		// hide it later except by passing showArrow false.
		if (showArrow)
		{
			ImageView arrowView = new ImageView(context);
			arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			arrowView.setImageResource(R.drawable.ic_nav_arrow_right);
			layout.addView(arrowView, LayoutParamsFactory.withGravityAndMargins(24, 24,
					Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 8, 0));
		}

		return new SubtitleRowViews(layout, title, subtitle, icon);
	}

	/**
	 * Builds the same row with showArrow false: no arrow, and both texts get a third margin of 0.
	 */
	public static SubtitleRowViews createSubtitleRow(Context context,
			int titleResId, int subtitleResId, int iconResId,
			boolean enableSelectableBackground, boolean adaptiveRippleSize)
	{
		return createSubtitleRowWithOptionalArrow(context, titleResId,
				subtitleResId, iconResId, enableSelectableBackground,
				adaptiveRippleSize, false);
	}

	/**
	 * Builds a two-line switch row in which title and subtitle stack in a vertical LinearLayout,
	 * and the whole row toggles the switch as in createIconSwitchRow.
	 */
	public static TwoLineSwitchViews createTwoLineSwitchRow(Context context,
			int titleResId, int subtitleResId, int iconResId,
			boolean enableSelectableBackground, boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context)
		{
			// Same interception as in createIconSwitchRow: the children, the switch included,
			// never see touches.
			public boolean onInterceptTouchEvent(
					MotionEvent event)
			{
				return true;
			}
		};
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		LinearLayout textContainer = new LinearLayout(context);
		// VERTICAL puts the subtitle below the title.
		textContainer.setOrientation(LinearLayout.VERTICAL);
		// The text block is MATCH_PARENT wide and centred vertically. Its third margin is 80, well
		// above the switch's 16 in the same slot.
		layout.addView(textContainer, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				iconResId != 0 ? 56 : 16, 12, 80, 14));

		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		title.setTextColor(ColorPalette.primaryTextColor);
		title.setText(titleResId);
		textContainer
				.addView(title, LayoutParamsFactory
						.withGravity(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								Gravity.TOP));

		TextView subtitle = new TextView(context);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		// This subtitle uses ColorPalette.secondaryTextColor at 14 dip, unlike the literal colour
		// in the earlier value-text rows.
		subtitle.setTextColor(ColorPalette.secondaryTextColor);
		if (subtitleResId != 0)
			subtitle.setText(subtitleResId);
		textContainer
				.addView(subtitle, LayoutParamsFactory
						.withGravity(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								Gravity.TOP));

		AppCompatImageView icon = new AppCompatImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon.setImageResource(iconResId);
		layout.addView(icon, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				16, 0, 0, 0));

		if (iconResId != 0)
			icon.setImageResource(iconResId);
		else
			icon.setVisibility(View.GONE);

		SyncSwitch toggle = new SyncSwitch(context);
		layout.addView(toggle, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 16, 0));
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				toggle.setChecked(!toggle.isChecked());
			}
		});

		return new TwoLineSwitchViews(layout, title, subtitle, icon, toggle);
	}

	/**
	 * Builds a two-line switch row split in two: only a right-hand strip toggles the switch. The
	 * layout neither intercepts touches nor gets a click listener, so touches on the text side
	 * reach its children normally.
	 */
	public static TwoLineDividerSwitchViews createTwoLineDividerSwitchRow(
			Context context, int titleResId, int subtitleResId, int iconResId,
			boolean enableSelectableBackground, boolean adaptiveRippleSize)
	{
		FrameLayout layout = new FrameLayout(context);
		layout.setMinimumHeight(AndroidUtilsKt.dpToPxInt(48));
		RippleTouchListener rippleTouchListener = new RippleTouchListener(
				adaptiveRippleSize);
		if (enableSelectableBackground)
			rippleTouchListener = AccessibilityUtils
					.wrap(rippleTouchListener, true, adaptiveRippleSize);
		ViewCompat.setBackground(layout, rippleTouchListener);

		LinearLayout textContainer = new LinearLayout(context);
		textContainer.setOrientation(LinearLayout.VERTICAL);
		// Gravity.TOP here, where createTwoLineSwitchRow uses CENTER_VERTICAL, pins the text block
		// to the top of the frame.
		layout.addView(textContainer, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP,
				iconResId != 0 ? 56 : 16, 12, 80, 14));

		TextView title = new TextView(context);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		title.setTextColor(ColorPalette.primaryTextColor);
		title.setText(titleResId);
		textContainer
				.addView(title, LayoutParamsFactory
						.withGravity(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								Gravity.TOP));

		TextView subtitle = new TextView(context);
		subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		subtitle.setTextColor(ColorPalette.secondaryTextColor);
		if (subtitleResId != 0)
			subtitle.setText(subtitleResId);
		textContainer
				.addView(subtitle, LayoutParamsFactory
						.withGravity(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								Gravity.TOP));

		AppCompatImageView icon = new AppCompatImageView(context);
		icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		icon.setImageResource(iconResId);
		layout.addView(icon, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL,
				16, 0, 0, 0));

		if (iconResId != 0)
			icon.setImageResource(iconResId);
		else
			icon.setVisibility(View.GONE);

		// A plain View with a literal background colour draws the divider, one unit wide and full
		// height. Its third margin of 72 sets it further in than the switch's 16 in the same slot.
		View divider = new View(context);
		divider.setBackgroundColor(-921103);
		layout.addView(divider,
				LayoutParamsFactory.withGravityAndMargins(1, ViewGroup.LayoutParams.MATCH_PARENT,
						Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 12, 72,
						12));

		SyncSwitch toggle = new SyncSwitch(context);
		layout.addView(toggle, LayoutParamsFactory.withGravityAndMargins(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 16, 0));

		// clickArea is added last, so FrameLayout offers touches to it before the earlier children
		// over its area, the switch included. Its width of 73 is passed as-is to withGravity.
		View clickArea = new View(context);
		clickArea.setBackgroundResource(
				R.drawable.selectable_background_borderless);
		layout.addView(clickArea,
				LayoutParamsFactory.withGravity(73, ViewGroup.LayoutParams.MATCH_PARENT,
						Gravity.RIGHT));
		clickArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				// Uses SyncSwitch's two-argument setChecked with true, unlike the one-argument
				// call in the other switch rows.
				toggle.setChecked(!toggle.isChecked(), true);
			}
		});

		return new TwoLineDividerSwitchViews(layout, title, subtitle, icon,
				toggle);
	}
}
