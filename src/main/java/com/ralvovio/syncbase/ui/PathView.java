/*
 * Shows a file path as a horizontal, scrollable row of tappable segments with dividers between
 * them. setPath normalises the string, and rebuildSegments replaces the row with a root item plus
 * one item per segment, each tagged with its index. Tapping an item rebuilds the path up to that
 * index and hands it to the delegate. The last item is not clickable, and setActionMode blocks
 * taps on all items without rebuilding. After each rebuild the row scrolls to its end.
 */
package com.ralvovio.syncbase.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovio.syncbase.R;

import static unnamed.AndroidUtilsKt.dpToPxInt;

import unnamed.BaseDrawable;
import unnamed.LayoutParamsFactory;
import unnamed.RSyncUtils;
import unnamed.TypefaceCache;
import androidx.core.view.ViewCompat;

public class PathView extends FrameLayout {

    public String path = "storage/emulated/0/Pictures";
    public boolean segmentsClickable = true;
    /**
     * Filled by rebuildSegments; when the path is empty it keeps its previous contents, but no
     * item then refers to it.
     */
    public String[] segments;
    public LinearLayout segmentContainer;
    public HorizontalScrollView scroller;

    public PathListener delegate;
    public Runnable scrollToEnd = new Runnable() {
        public void run() {
            // Scrolls to the right-hand end, where the last segment sits.
            PathView.this.scroller.fullScroll(66);
        }
    };

    public View.OnClickListener segmentClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(PathView.this.delegate == null) return;
            // The tag is the item's index from rebuildSegments, with -1 for the root item.
            int position = (Integer)v.getTag();
            String newPath = "";

            // Example: for segments storage, emulated and 0, a tap on emulated (tag 1) yields
            // "storage/emulated". A tap on the root (tag -1) skips the loop and yields an empty
            // string.
            for(int i = 0; i <= position; ++i) {
                if(i != 0) {
                    newPath = newPath + "/";
                }

                newPath = newPath + PathView.this.segments[i];
            }

            PathView.this.delegate.onPathSelected(newPath);
        }
    };

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setBackground(this, new PathView.DividerDrawable());
        this.scroller = new HorizontalScrollView(context);
        ViewCompat.setNestedScrollingEnabled(this.scroller, false);
        this.scroller.setHorizontalScrollBarEnabled(false);
        this.addView(this.scroller, LayoutParamsFactory.createCenteredFrameParams(-1, -1, 16, 4, 16, 4));
        this.segmentContainer = new LinearLayout(context) {
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // When segments are not clickable, the container claims every touch, so no segment
                // item receives it.
                return !PathView.this.segmentsClickable || super.onInterceptTouchEvent(ev);
            }
        };
        this.segmentContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.scroller.addView(this.segmentContainer, LayoutParamsFactory.createFrameParams(-2, -1, 19));
        this.scroller.setClickable(true);
        // Builds the row for the default path, so the view has content before any setPath call.
        this.rebuildSegments();
    }

    public void setActionMode(boolean actionMode) {
        // The container checks this flag at touch time, so no rebuild is needed.
        this.segmentsClickable = !actionMode;
    }

    public void setDelegate(PathListener delegate) {
        this.delegate = delegate;
    }

    public void setPath(String newPath) {
        this.path = newPath;
        // Encoded slashes become real separators, and one leading slash is dropped so splitting
        // does not produce an empty first segment.
        this.path = this.path.replace("%2F", "/");
        if(this.path.startsWith("/")) {
            this.path = this.path.substring(1);
        }

        this.rebuildSegments();
    }

    public final void rebuildSegments() {
        this.segmentContainer.removeAllViews();
        int length;
        if(!RSyncUtils.isNullOrEmpty(this.path)) {
            // String.split drops trailing empty strings, so "a/b/" yields two segments.
            this.segments = this.path.split("/");
            length = this.segments.length;
        } else {
            length = 0;
        }

        // Index -1 is the root item shown as " / "; indexes 0 to length-1 are the segments.
        for(int i = -1; i < length; ++i) {
            TextView view = new TextView(this.getContext());
            view.setTypeface(TypefaceCache.create("sans-serif-medium"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
            view.setTextColor(-11908534);
            view.setMaxLines(1);
            view.setSingleLine(true);
            view.setText(i == -1 ? " / " : this.segments[i]);
            view.setClickable(true);
            view.setPadding(dpToPxInt(8), 0, dpToPxInt(8), 0);
            view.setTag(i);
            // Only the last item gets no click handler and no selectable background; with an empty
            // path, that last item is the root itself.
            if(i != length - 1) {
                view.setOnClickListener(this.segmentClickListener);
                view.setBackgroundResource(R.drawable.selectable_background_gray);
            }

            view.setGravity(Gravity.CENTER_VERTICAL);
            this.segmentContainer.addView(view, LayoutParamsFactory.createLinearParams(-2, -1, 16));
            // Earlier items and their dividers are dimmed to half opacity; no divider follows the
            // last item.
            if(length != 0 && i != length - 1) {
                ImageView divider = new ImageView(this.getContext());
                divider.setImageResource(R.drawable.ic_path_divider);
                divider.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAlpha(0.5F);
                divider.setAlpha(0.5F);
                this.segmentContainer.addView(divider, LayoutParamsFactory.createLinearParamsWithMargins(12, -2, 80, 2, 0, 2, 4));
            }
        }

        // Posted so the scroll runs after the new items have been laid out.
        this.post(this.scrollToEnd);
    }

    public static class DividerDrawable extends BaseDrawable {
        /**
         * Paint and bounds are static: the first instance creates them and all instances share
         * them.
         */
        public static Paint paint;
        public static RectF bounds;
        public static final int dividerHeight = dpToPxInt(1);

        public DividerDrawable() {
            if(paint == null) {
                paint = new Paint(1);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                bounds = new RectF();
            }

        }

        public void draw(Canvas canvas) {
            canvas.save();
            Rect rect = this.getBounds();
            bounds.set((float)rect.left, (float)rect.top, (float)rect.right, (float)rect.bottom);
            paint.setColor(-460552);
            canvas.drawRect(bounds, paint);
            // After the whole bounds are filled, a strip dividerHeight tall along the bottom edge
            // is painted over in a second colour.
            bounds.set((float)rect.left, (float)(rect.bottom - dividerHeight), (float)rect.right, (float)rect.bottom);
            paint.setColor(-1579033);
            canvas.drawRect(bounds, paint);
            canvas.restore();
        }
    }

    public interface PathListener {
        void onPathSelected(String path);
    }
}
