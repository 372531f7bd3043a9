/*
 * A folder row with a clickable trailing icon button, a small mark icon and an indeterminate
 * spinner. setPreloading() swaps the spinner in place of the button. Button taps go to the
 * ItemClickListener delegate with both the row and the button. No image is set on the mark here;
 * callers set it through getMark() and show or hide it with setMarkVisibility().
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralvovio.syncbase.R;

import unnamed.AndroidUtilsKt;
import unnamed.LayoutParamsFactory;
import unnamed.TintedIconDrawable;

public class FolderListItem extends SimpleTwoRowListItem {
    /**
     * Shared by every row as a static instance.
     */
    public static final TintedIconDrawable blackTint = new TintedIconDrawable(0xFF000000);

    public ItemClickListener delegate;

    public AppCompatImageView iconButton;
    public AppCompatImageView markIcon;
    public ProgressBar preloadSpinner;

    public FolderListItem(Context context) {
        super(context);
        iconButton = new AppCompatImageView(getContext());
        iconButton.setScaleType(ImageView.ScaleType.CENTER);
        iconButton.setBackgroundResource(R.drawable.selectable_background_borderless);
        iconButton.setClickable(true);
        iconButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onItemClick(FolderListItem.this, iconButton);
                }
            }
        });
        addView(iconButton, LayoutParamsFactory.createFrameWithGravity(48, -1, 21, 0, 0, 0, 0));

        markIcon = new AppCompatImageView(context);
        markIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(markIcon, LayoutParamsFactory.createFrameWithGravity(9, 9, 83, 72, 0, 0, 19));

        preloadSpinner = new ProgressBar(context);
        preloadSpinner.setIndeterminate(true);
        preloadSpinner.setVisibility(View.INVISIBLE);
        addView(preloadSpinner, LayoutParamsFactory.createFrameWithGravity(24, 24, 21, 0, 0, 8, 0));

    }

    @Override
    public FrameLayout.LayoutParams getDefaultDescriptionLP() {
        FrameLayout.LayoutParams lp = super.getDefaultDescriptionLP();
        // The 80 dp right margin, also used for the title, keeps text clear of the trailing button
        // and spinner.
        lp.setMargins(lp.leftMargin, lp.topMargin, AndroidUtilsKt.dpToPxInt(80), lp.bottomMargin);
        return lp;
    }

    @Override
    public FrameLayout.LayoutParams getDefaultTitleLP() {
        FrameLayout.LayoutParams lp = super.getDefaultTitleLP();
        lp.setMargins(lp.leftMargin, lp.topMargin, AndroidUtilsKt.dpToPxInt(80), lp.bottomMargin);
        return lp;
    }

    public interface ItemClickListener {
        void onItemClick(View view, View iconButton);
    }

    public ImageView getMark() {
        return markIcon;
    }

    public void setMarkVisibility(boolean visible) {
        markIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE keeps the mark's space. The description is shifted 14 dp right only while the
        // mark shows.
        getDescription().setTranslationX(visible ? AndroidUtilsKt.dpToPxInt(14) : 0);
    }

    public void setPreloading(boolean preloading) {
        preloadSpinner.setVisibility(preloading ? View.VISIBLE : View.INVISIBLE);
        // GONE removes the button while the spinner shows in the same trailing area.
        iconButton.setVisibility(preloading ? View.GONE : View.VISIBLE);
    }

    public void setDelegate(ItemClickListener delegate) {
        this.delegate = delegate;
    }
}
