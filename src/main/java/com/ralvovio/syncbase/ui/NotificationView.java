/*
 * Displays a card with a message, a single-line description and a hide button, which slides up
 * from below and later slides away by itself. show places the view one height down, makes it
 * visible and animates it to offset 0. It then schedules hideRunnable on the main handler, which
 * calls slideOut five seconds later; slideOut animates back down and sets the view GONE. Taps on
 * the card and on the hide button go to the Listener. The card's side padding, width and corner
 * rounding follow the split layout mode, set in the constructor and again by updateLayout on
 * configuration changes.
 */
package com.ralvovio.syncbase.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvovio.syncbase.R;

import static unnamed.AndroidUtilsKt.dpToPxInt;

import unnamed.AccessibilityUtils;
import unnamed.BaseDrawable;
import unnamed.ConstraintBuilder;
import unnamed.LayoutMode;
import unnamed.LayoutParamsFactory;
import unnamed.RSyncUtils;
import unnamed.SplitNavigationFragment;
import unnamed.SyncAppHolder;
import unnamed.TypefaceCache;

public class NotificationView extends FrameLayout {

    public static final String TAG = RSyncUtils.getLogTag("NotificationView");
    /**
     * Corner radius shared by the card's outline and by RoundedBackground's drawing.
     */
    public static final int RADIUS = dpToPxInt(6);

    public FrameLayout card;
    public ConstraintBuilder constraintSet = new ConstraintBuilder();
    public ConstraintLayout constraintLayout;
    public TextView descriptionView;
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    public Listener listener;
    public View divider;
    public RoundedBackground background = new RoundedBackground();
    public TextView hideButton;
    public TextView messageView;
    /**
     * Posted by show on the main handler and removed again at the start of each show, so only the
     * latest show's timer can hide the view.
     */
    public Runnable hideRunnable = new Runnable() {
        public void run() {
            NotificationView.this.slideOut();
        }
    };

    public NotificationView(Context context) {
        super(context);
        // In split mode the card is inset by getSidePadding at the start and by 16 dp at the end;
        // otherwise only the 12 dp top inset applies.
        this.setPadding(LayoutMode.getInstance().isSplitMode()?this.getSidePadding():0, dpToPxInt(12), LayoutMode.getInstance().isSplitMode()?dpToPxInt(16):0, 0);
        // Lets the card draw into this view's padding area.
        this.setClipToPadding(false);
        this.background.setRounded(LayoutMode.getInstance().isSplitMode());
        this.card = new FrameLayout(context);
        this.addView(this.card, LayoutParamsFactory.createFrame(-1, -2));
        this.card.setBackground(AccessibilityUtils.createRipple(this.background, false, false));
        if (RSyncUtils.isAtLeastLollipop()) {
            this.card.setElevation((float)dpToPxInt(10));
            this.card.setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(21)
                public void getOutline(View view, Outline outline) {
                    // The outline is 1.5 times the card's height, so its bottom corners fall
                    // outside the view and the shadow is rounded only at the top, matching
                    // RoundedBackground.
                    outline.setRoundRect(0, 0, view.getWidth(), (int)((float)view.getHeight() * 1.5f), (float)NotificationView.RADIUS);
                }
            });
        }

        this.card.setClickable(true);
        this.card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NotificationView.this.listener != null) {
                    NotificationView.this.listener.onTap();
                }

            }
        });
        this.constraintLayout = new ConstraintLayout(context);
        this.card.addView(this.constraintLayout, LayoutParamsFactory.createFrame(-1, -2));
        this.messageView = new TextView(context);
        // ConstraintLayout keys constraints by view id, so each child is given a generated id
        // before the layout is cloned.
        this.messageView.setId(View.generateViewId());
        this.constraintLayout.addView(this.messageView);
        this.descriptionView = new TextView(context);
        this.descriptionView.setId(View.generateViewId());
        this.constraintLayout.addView(this.descriptionView);
        this.hideButton = new TextView(context);
        this.hideButton.setId(View.generateViewId());
        this.constraintLayout.addView(this.hideButton);
        this.divider = new View(context);
        this.divider.setId(View.generateViewId());
        this.constraintLayout.addView(this.divider);
        // Cloned after all four children are added; the connect, margin and size calls below take
        // effect only when applyTo runs at the end of the constructor.
        this.constraintSet.clone(this.constraintLayout);
        this.constraintSet.setSizeById(0, -2, -2);
        this.messageView.setText(R.string.downloading_started);
        this.messageView.setTextColor(-11908534);
        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
        this.messageView.setTypeface(TypefaceCache.create("sans-serif-medium"));
        this.messageView.setSingleLine();
        this.constraintSet.connect(this.messageView, 1, null, 1, 0);
        this.constraintSet.connect(this.messageView, 3, null, 3, 0);
        this.constraintSet.connect(this.messageView, 2, this.divider, 1, 0);
        this.constraintSet.setMargins(this.messageView, 6, dpToPxInt(16), 3, dpToPxInt(8), 7, dpToPxInt(16));
        this.constraintSet.setBias(this.messageView, 0.0F);
        this.constraintSet.setSize(this.messageView, -2, -2);
        // A middle ellipsis on a single line keeps both the start and the end of a long
        // description visible.
        this.descriptionView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        this.descriptionView.setTextColor(-11908534);
        this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
        this.descriptionView.setTypeface(TypefaceCache.create("sans-serif-regular"));
        this.descriptionView.setSingleLine();
        this.constraintSet.connect(this.descriptionView, 1, null, 1, 0);
        this.constraintSet.connect(this.descriptionView, 3, this.messageView, 4, dpToPxInt(8));
        this.constraintSet.connect(this.descriptionView, 2, this.divider, 1, 0);
        this.constraintSet.connect(this.descriptionView, 4, null, 4, 0);
        this.constraintSet.setMargins(this.descriptionView, 6, dpToPxInt(16), 3, dpToPxInt(2), 7, dpToPxInt(16), 4, dpToPxInt(8));
        this.constraintSet.setBias(this.descriptionView, 0.0F);
        this.constraintSet.setSize(this.descriptionView, 0, -2);
        this.divider.setBackgroundColor(167772160);
        this.constraintSet.setSize(this.divider, dpToPxInt(2), 0);
        this.constraintSet.connect(this.divider, 3, null, 3, 0);
        this.constraintSet.connect(this.divider, 4, null, 4, 0);
        this.constraintSet.connect(this.divider, 2, this.hideButton, 1, 0);
        this.constraintSet.setMargins(this.divider, 3, dpToPxInt(12), 4, dpToPxInt(12));
        String str = this.card.getResources().getString(R.string.hide);
        this.hideButton.setText(str.toUpperCase());
        this.hideButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.hideButton.setTypeface(TypefaceCache.create("sans-serif-light"));
        this.hideButton.setBackgroundResource(R.drawable.selectable_background_borderless);
        this.hideButton.setPadding(dpToPxInt(16), 0, dpToPxInt(16), 0);
        this.hideButton.setGravity(Gravity.CENTER);
        this.hideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (NotificationView.this.listener != null) {
                    NotificationView.this.listener.onHide();
                }

            }
        });
        this.constraintSet.setSize(this.hideButton, -2, 0);
        this.constraintSet.connect(this.hideButton, 2, null, 2, 0);
        this.constraintSet.connect(this.hideButton, 3, null, 3, 0);
        this.constraintSet.connect(this.hideButton, 4, null, 4, 0);
        this.constraintSet.applyTo(this.constraintLayout);
    }

    public final int getSidePadding() {
        // Reads the configuration from the application context rather than from this view's
        // context.
        Configuration config = SyncAppHolder.Companion.getHolder().getAppContext().getResources().getConfiguration();
        return dpToPxInt(16) + 2 * SplitNavigationFragment.Companion.computeSplitWidth(config.screenWidthDp);
    }

    public void updateLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.getLayoutParams();
        // Before the view has layout params there is nothing to adjust, so the call does nothing.
        if(layoutParams != null) {
            boolean splitMode = LayoutMode.getInstance().isSplitMode();
            // Split mode wraps the card's width; otherwise the card matches the parent's width.
            layoutParams.width = splitMode ? -2 : -1;
            this.setLayoutParams(layoutParams);
            this.background.setRounded(splitMode);
            // Only the side paddings change; top and bottom keep their current values.
            this.setPadding(splitMode?this.getSidePadding():0, this.getPaddingTop(), splitMode?dpToPxInt(16):0, this.getPaddingBottom());
        }
    }

    public void slideOut() {
        // Does nothing unless the view is VISIBLE, so a view that is already GONE is not animated
        // again.
        if(this.isShowing()) {
            // Duration covers the distance left: from offset 0 it takes 250 ms, and from halfway
            // down 125 ms. At the end the view becomes GONE, which isShowing reports as not
            // showing.
            this.animate().translationY((float)this.getHeight()).setInterpolator(this.interpolator).setDuration((long)(250.0F * (((float)this.getHeight() - this.getTranslationY()) / (float)this.getHeight()))).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    NotificationView.this.setVisibility(View.GONE);
                }
            }).start();
        }

    }

    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if(!this.isShowing()) {
            // A view that was not showing starts one full height down, so it slides up into place.
            this.setTranslationY((float)this.getHeight());
            this.setVisibility(View.VISIBLE);
        }

        // Removing a pending auto-hide stops an earlier show from hiding this one early.
        SyncAppHolder.Companion.getHolder().getMainHandler().removeCallbacks(this.hideRunnable);
        // Nulling the listener first stops a cancelled slideOut from setting the view GONE after
        // show has started.
        this.animate().setListener(null).cancel();
        // Duration is proportional to the current offset, so calling show while already fully up
        // animates for 0 ms and simply restarts the five-second timer.
        this.animate().translationY(0.0F).setInterpolator(this.interpolator).setDuration((long)(250.0F * (this.getTranslationY() / (float)this.getHeight()))).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // Hides itself again after five seconds
                SyncAppHolder.Companion.getHolder().getMainHandler().postDelayed(hideRunnable, 5000L);
            }
        }).start();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is updated before the superclass is told of the change.
        this.updateLayout();
        super.onConfigurationChanged(newConfig);
    }

    public void setDelegate(Listener listener) {
        this.listener = listener;
    }

    public void setDescriptionAndShow(String description) {
        this.descriptionView.setText(description);
        this.show();
    }

    public static class RoundedBackground extends BaseDrawable {
        /**
         * Paint and bounds are static: the first instance creates them and every instance shares
         * them, and each draw overwrites the shared RectF.
         */
        public static Paint paint;
        public static RectF bounds;
        public boolean rounded = true;

        public RoundedBackground() {
            if(paint == null) {
                paint = new Paint(1);
                paint.setAntiAlias(true);
                paint.setColor(-1);
                bounds = new RectF();
            }

        }

        public void setRounded(boolean rounded) {
            this.rounded = rounded;
            this.invalidateSelf();
        }

        public void draw(Canvas canvas) {
            bounds.set(this.getBounds());
            canvas.save();
            if(this.rounded) {
                // With rounding, a round rect is drawn first and a plain rect then covers the
                // bottom 2×RADIUS, squaring off the lower corners so only the top ones stay
                // rounded.
                canvas.drawRoundRect(bounds, NotificationView.RADIUS, NotificationView.RADIUS, paint);
                canvas.drawRect(bounds.left, bounds.bottom - (float)NotificationView.RADIUS * 2.0F, bounds.right, bounds.bottom, paint);
            } else {
                // Without rounding the card is a plain rectangle.
                canvas.drawRect(bounds, paint);
            }

            canvas.restore();
        }
    }

    public interface Listener {
        void onHide();

        void onTap();
    }
}
