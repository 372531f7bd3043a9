/*
 * Records which nested-scroll axes are active, keeping touch and non-touch (type 1) input apart;
 * getAxes reports their union, and stopping one input type clears only that type's axes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollAccumulator
{
    public int touchAxes;

    public int nonTouchAxes;

    /**
     * The target view is accepted but not kept.
     */
    public NestedScrollAccumulator(ViewGroup target)
    {
    }

    public int getAxes()
    {
        return touchAxes | nonTouchAxes;
    }

    /**
     * Passes type 0, so only the touch axes are set.
     */
    public void onNestedScrollAccepted(View child, View target, int axes)
    {
        setAxes(child, target, axes, 0);
    }

    // type 1 is non-touch input, anything else is touch input
    public void setAxes(View child, View target, int axes, int type)
    {
        if (type == 1) {
            nonTouchAxes = axes;
        }
        else {
            touchAxes = axes;
        }
    }

    public void onStopNestedScroll(View target)
    {
        stopNestedScroll(target, 0);
    }

    public void stopNestedScroll(View target, int type)
    {
        if (type == 1) {
            nonTouchAxes = 0;
        }
        else {
            touchAxes = 0;
        }
    }
}
