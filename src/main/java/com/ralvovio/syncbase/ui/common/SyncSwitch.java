/*
 * Switch that keeps its own copy of the checked-change listener, so setChecked(checked, false) can
 * detach it, change the state and reattach it. This updates the switch from code without firing
 * the callback, while the one-argument setChecked still notifies as usual.
 */
package com.ralvovio.syncbase.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class SyncSwitch extends SwitchCompat
{
    public CompoundButton.OnCheckedChangeListener checkedListener;

    public SyncSwitch(Context context)
    {
        super(context);
    }

    public SyncSwitch(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SyncSwitch(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked, boolean callback)
    {
        if (!callback) super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        if (!callback) super.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        super.setOnCheckedChangeListener(listener);
        // This stored copy is what the silent path restores after changing the state.
        checkedListener = listener;
    }
}
