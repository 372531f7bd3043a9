/*
 * A RecyclerView decoration that draws a horizontal divider of a fixed height below every item and
 * one more above the item at adapter position 0. getItemOffsets reserves that space, and onDraw
 * paints a rectangle in it. All instances share one static Paint. Each draw sets the instance's
 * own colour and the child's alpha on it, so dividers fade together with their items.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * The default is 1 dp, converted to pixels when the object is built; the two-argument
     * constructor overwrites it.
     */
    public int dividerHeight = DeviceUtils.dpToPx(1.0F);
    public int dividerColor;
    /**
     * Static and shared, so changes made while drawing for one decoration carry over to the next
     * draw call of any instance.
     */
    public static Paint sharedPaint;

    public ListDividerDecoration(int color) {
        this.dividerColor = color;

        // the paint is shared by all instances and only created once; its color is set when drawing
        if (sharedPaint == null) {
            sharedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sharedPaint.setStyle(Paint.Style.FILL);
            sharedPaint.setColor(color);
        }
    }

    public ListDividerDecoration(int color, int dividerHeight) {
        this(color);
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // добавим дивайдер сверху для первой вьюшки
        if (parent.getChildAdapterPosition(view) == 0) {
            // Only the first adapter item gets top space, matching the extra divider onDraw paints
            // above it.
            outRect.top += dividerHeight;
        }

        // также всегда добавим дивайдер после каждого айтема
        outRect.bottom += dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0, childCount = parent.getChildCount(); i < childCount; ++i) {
            final View child = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(child);

            // The divider starts right at the child's bottom edge, computed as top plus measured
            // height, inside the space added to outRect.bottom.
            int top = child.getTop() + child.getMeasuredHeight();
            int bottom = top + dividerHeight;

            sharedPaint.setColor(dividerColor);
            // Child alpha goes from 0 to 1 and is scaled to the Paint's 0 to 255 range; an alpha
            // of 0.5 gives 127.
            sharedPaint.setAlpha((int)(child.getAlpha() * 255));

            c.drawRect(dividerLeft, top, dividerRight, bottom, sharedPaint);

            // дублирующий дивайдер сверху для самой первой вьюшки
            if (childAdapterPosition == 0) {
                // This rectangle fills the gap that getItemOffsets reserved above the first child.
                top = child.getTop() - dividerHeight;
                bottom = child.getTop();

                c.drawRect(dividerLeft, top, dividerRight, bottom, sharedPaint);
            }
        }
    }
}
