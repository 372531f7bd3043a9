package unnamed;

import android.view.View;
import androidx.core.view.NestedScrollingParent;

/**
 * Extends NestedScrollingParent with overloads of each nested-scroll callback that take an extra
 * int type argument, so an implementer receives every scroll phase together with that type.
 */
public interface NestedScrollCallback extends NestedScrollingParent {

	void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

	void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

	void onNestedScrollAccepted(View child, View target, int axes, int type);

	boolean onStartNestedScroll(View child, View target, int axes, int type);

	void onStopNestedScroll(View target, int type);
}
