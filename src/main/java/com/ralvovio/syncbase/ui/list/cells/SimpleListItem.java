/*
 * The base single-line row: an icon and a title placed inside a frame. The constructor builds the
 * icon and then the title, using getDefaultIconLP() and getDefaultTitleLP(). Because these are
 * overridable and run inside the super constructor, a subclass's override runs before that
 * subclass's own fields are initialized, so an override must not rely on them. The setters pass a
 * resource id or a value straight to the two views.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralvovio.syncbase.R;

import unnamed.LayoutParamsFactory;
import unnamed.TypefaceCache;

public class SimpleListItem extends BaseListItem {
    public TextView titleView;

    public AppCompatImageView iconView;

    public SimpleListItem(Context context) {
        super(context);
        setLayoutParams(LayoutParamsFactory.createLayoutParams(-1, 72));
        setBackgroundResource(R.drawable.list_item_selector);
        initIcon();
        // The title is added after the icon, so where the two overlap the title draws on top.
        initTitle();
    }

    public void initIcon() {
        FrameLayout.LayoutParams iconLp = getDefaultIconLP();
        addIconView(iconLp);
    }

    public void addIconView(FrameLayout.LayoutParams iconLp) {
        iconView = new AppCompatImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, iconLp);
    }

    public void initTitle() {
        FrameLayout.LayoutParams titleLp = getDefaultTitleLP();
        addTitleView(titleLp);
    }

    public FrameLayout.LayoutParams getDefaultIconLP() {
        return LayoutParamsFactory.createFrameWithGravity(-2, -2, 19, 16, 0, 0, 0);
    }

    public FrameLayout.LayoutParams getDefaultTitleLP() {
        return LayoutParamsFactory.createFrameWithGravity(-2, -2, 19, 72, 0, 0, 0);
    }

    public ImageView getIcon() {
        return iconView;
    }

    public TextView getTitle() {
        return titleView;
    }

    public void addTitleView(FrameLayout.LayoutParams titleLp) {
        titleView = new TextView(getContext());
        titleView.setTextColor(0xFF4A4A4A);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTypeface(TypefaceCache.create("sans-serif-regular"));

        titleView.setSingleLine(true);
        // Long names are cut in the middle, so both the start and the end of a name, such as an
        // extension, stay visible.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        addView(titleView, titleLp);
    }

    public void setIcon(int resource) {
        iconView.setImageResource(resource);
    }

    public void setTitle(int resource) {
        titleView.setText(resource);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }
}
