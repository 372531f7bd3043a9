/*
 * Image view that remembers the last resource id it was given and skips reloading when the same id
 * is set again. Setting a bitmap clears that record, so a later resource call always loads.
 */
package com.ralvovio.syncbase.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SyncImageView extends AppCompatImageView
{
    public int imageResId = 0;

    public SyncImageView(Context context)
    {
        super(context);
    }

    public SyncImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SyncImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        imageResId = 0;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId)
    {
        // The id starts at 0, so setImageResource(0) on a fresh view does nothing.
        if (imageResId != resId) {
            imageResId = resId;
            super.setImageResource(resId);
        }
    }
}
