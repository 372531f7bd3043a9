/*
 * Shows a user row with a small coloured status dot at the left, title and description shifted
 * right to clear it, and a dimmed arrow at the right edge. The status picks the dot colour, and
 * the active flag dims every part together.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.AndroidUtilsKt;
import unnamed.LayoutParamsFactory;
import unnamed.StatusIconDrawable;

public class UserListItem extends SimpleTwoRowListItem {

  public StatusIconDrawable icon;
  public ImageView nextArrow;

  public UserListItem(Context context) {
    super(context);

    icon = new StatusIconDrawable();
    setIcon(icon);

    nextArrow = new ImageView(context);
    nextArrow.setAlpha(0.5f);
    addView(nextArrow, LayoutParamsFactory.create(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.RIGHT | Gravity.CENTER_VERTICAL,
        0,
        0,
        16,
        0));
  }

  @Override
  public FrameLayout.LayoutParams getDefaultDescriptionLP() {
    FrameLayout.LayoutParams params = super.getDefaultDescriptionLP();
    // The parent constructor calls this override, so the description starts at the new 48 dp
    // margin and lines up with the title.
    params.leftMargin = AndroidUtilsKt.dpToPxInt(48);
    return params;
  }

  @Override
  public FrameLayout.LayoutParams getDefaultIconLP() {
    // The dot is a fixed 12 by 12 and is centred vertically on the row.
    return LayoutParamsFactory.create(12, 12, Gravity.LEFT | Gravity.CENTER_VERTICAL,
        16, 0, 0, 0);
  }

  @Override
  public FrameLayout.LayoutParams getDefaultTitleLP() {
    FrameLayout.LayoutParams params = super.getDefaultTitleLP();
    params.leftMargin = AndroidUtilsKt.dpToPxInt(48);
    return params;
  }

  public void setActive(boolean active) {
    float a = active ? 1 : 0.5f;
    getTitle().setAlpha(a);
    getDescription().setAlpha(a);
    getIcon().setAlpha(a);
    // The arrow always stays at half the alpha of the other parts, 0.5 when active and 0.25 when
    // inactive. The constructor's starting value of 0.5 matches the active state.
    nextArrow.setAlpha(a * 0.5f);
  }

  public void setNextArrowVisibility(boolean b) {
    // INVISIBLE, unlike GONE, keeps the arrow's space, so the row's layout does not shift.
    nextArrow.setVisibility(b ? VISIBLE : INVISIBLE);
  }

  public void setStatus(UserStatus status) {
    icon.setColor(status.getColor());
  }

  public enum UserStatus {
    ONLINE,
    OFFLINE;

    public int getColor() {
      switch (this) {
        case ONLINE:
          return 0xFF5FC93C;
        case OFFLINE:
        // OFFLINE and any other value share the grey colour.
        default:
          return 0xFFB7B7B7;
      }
    }
  }
}
