/*
 * Extends a one-row list cell with a second, smaller grey line of text. The title is pinned to the
 * top of the frame and the description to the bottom, and both start at the same left margin.
 * Subclasses change either row by overriding its layout-param getter.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.LayoutParamsFactory;
import unnamed.TypefaceCache;

public class SimpleTwoRowListItem extends SimpleListItem {

  public TextView descriptionView;

  public SimpleTwoRowListItem(Context context) {
    super(context);
    // This runs during construction, so a subclass's override of getDefaultDescriptionLP is used
    // before that subclass's own constructor body runs.
    initDescription();
  }

  public FrameLayout.LayoutParams getDefaultDescriptionLP() {
    return LayoutParamsFactory.create(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM,
        72,
        0,
        0,
        15);
  }

  @Override
  public FrameLayout.LayoutParams getDefaultTitleLP() {
    return LayoutParamsFactory.create(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.LEFT,
        72,
        13,
        0,
        0);
  }

  public TextView getDescription() {
    return descriptionView;
  }

  public void initDescription() {
    addDescriptionView(getDefaultDescriptionLP());
  }

  public void addDescriptionView(FrameLayout.LayoutParams params) {
    descriptionView = new TextView(getContext());
    descriptionView.setTextColor(0xFF848484);
    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    descriptionView.setTypeface(TypefaceCache.create("sans-serif-regular"));
    // Together with single-line mode, a long description keeps its start and end and loses its
    // middle to an ellipsis.
    descriptionView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    descriptionView.setSingleLine(true);
    addView(descriptionView, params);
  }

  public void setDescription(CharSequence description) {
    descriptionView.setText(description);
  }

  /**
   * TextView treats this int as a string resource id, not as text to show.
   */
  public void setDescription(int description) {
    descriptionView.setText(description);
  }
}
