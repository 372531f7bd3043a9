/*
 * A row with a fixed backup_on icon and a trailing add button. Tapping the button calls the
 * ClickListener delegate's onClick2 with the row and the button, and does nothing when no delegate
 * is set. The overridden layout params widen the right margin of the title and description to 64
 * dp so that text stays clear of the button.
 */
package com.ralvovio.syncbase.ui.list.cells;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvovio.syncbase.R;

import unnamed.AndroidUtilsKt;
import unnamed.LayoutParamsFactory;

public class PredefinedFolderListItem extends SimpleTwoRowListItem {
    public ImageView addButton;

    public ClickListener delegate;

    public PredefinedFolderListItem(Context context) {
        super(context);
        setIcon(R.drawable.backup_on);

        addButton = new ImageView(context);
        addButton.setImageResource(R.drawable.ic_add);
        addButton.setScaleType(ImageView.ScaleType.CENTER);
        addButton.setBackgroundResource(R.drawable.selectable_background_borderless);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PredefinedFolderListItem.this.delegate != null) {
                    PredefinedFolderListItem.this.delegate.onClick2(PredefinedFolderListItem.this, addButton);
                }
            }
        });

        addView(addButton, LayoutParamsFactory.createFrameWithGravity(48, 48, 21, 0, 0, 16, 0));
    }

    @Override
    public FrameLayout.LayoutParams getDefaultDescriptionLP() {
        FrameLayout.LayoutParams lp = super.getDefaultDescriptionLP();
        // Only the right margin changes. The other margins keep the base class's values, and the
        // title override does the same.
        lp.rightMargin = AndroidUtilsKt.dpToPxInt(64);
        return lp;
    }

    @Override
    public FrameLayout.LayoutParams getDefaultTitleLP() {
        FrameLayout.LayoutParams lp = super.getDefaultTitleLP();
        lp.rightMargin = AndroidUtilsKt.dpToPxInt(64);
        return lp;
    }

    public interface ClickListener {
        void onClick2(View view, View addButton);
    }

    public void setDelegate(ClickListener delegate) {
        this.delegate = delegate;
    }
}
