/*
 * Draws a fast-scroll thumb and track along the right edge and keeps them in step with an attached
 * RecyclerView. The thumb has three resting places, set by translationX: 7dp (hidden), 3dp (idle)
 * and 0 (dragging, with the track faded in). Dragging the thumb turns its Y into an adapter
 * position and offset. List scrolls move the thumb back to a Y position. Both mappings assume
 * every item is itemHeight tall. A delayed hideRunnable on the main-thread handler slides the
 * thumb away after 2.5s of inactivity. Call attachRecyclerView before any syncing happens.
 */
package com.ralvovio.syncbase.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import unnamed.BaseDrawable;
import unnamed.LayoutParamsFactory;
import unnamed.RSyncUtils;

public class RecyclerFastScroller extends FrameLayout {
	public View thumb;
	public View track;
	public RecyclerView recyclerView;

	public int height;
	public int itemHeight;

	public boolean dragging = false;
	public Handler handler;

	public ScrollListener delegate;

	public RecyclerFastScroller(Context context) {
		super(context);
		track = new View(context);
		track.setAlpha(0f);
		track.setTranslationX(RSyncUtils.dpToPx(2));
		track.setBackgroundColor(0xFF000000);
		addView(track, LayoutParamsFactory.createLayoutParams(7, LayoutParams.MATCH_PARENT, Gravity.RIGHT));

		// Assumed height of every row; both scroll mappings estimate content height as count *
		// itemHeight.
		itemHeight = RSyncUtils.dpToPx(72);

		handler = new Handler(Looper.getMainLooper());

		thumb = new View(context);
		ViewCompat.setBackground(thumb, new ThumbDrawable());
		addView(thumb, LayoutParamsFactory.createLayoutParams(LayoutParams.MATCH_PARENT, 60, Gravity.RIGHT));

		thumb.setOnTouchListener(touchListener);
		thumb.setTranslationX(RSyncUtils.dpToPx(7));
		thumb.setAlpha(0.5f);
	}

	/**
	 * Returns true for every event so the thumb keeps receiving the whole gesture.
	 */
	public OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					dragging = true;
					resetThumb();
					fadeInTrack();
					if (delegate != null) {
						delegate.onDraggingChanged(true);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (dragging) {
						// Subtracting 30dp centres the finger on the 60dp thumb span that
						// setThumbPosition uses.
						float scrollY = event.getY() + thumb.getY() - RSyncUtils.dpToPx(30);
						float barY = getY();
						float barHeight = height;
						scrollY = Math.min(Math.max(0, scrollY), barY + barHeight);
						scrollToFraction(scrollY);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					dragging = false;
					// Hiding is deferred 2.5s rather than done at once, and the track fades out
					// straight away.
					scheduleHide();
					fadeOutTrack();
					if (delegate != null) {
						delegate.onDraggingChanged(false);
					}
					break;
			}
			return true;
		}
	};


	/**
	 * The slide takes time in proportion to the distance left, 250ms for the full 7dp. From the
	 * idle 3dp, 4dp remain, so it takes about 4*250/7 ≈ 142ms.
	 */
	public Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (thumb.getTranslationX() < RSyncUtils.dpToPx(7)) {
				thumb.animate()
						.translationX(RSyncUtils.dpToPx(7))
						.setDuration((long) ((RSyncUtils.dpToPx(7) - thumb.getTranslationX()) * 250 / RSyncUtils.dpToPx(7)))
						.setListener(null).start();
			}
		}
	};

	public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			// While the list is moving or the thumb is held, the thumb stays out and any pending
			// hide is cancelled. Going idle restarts the hide timer.
			if (newState == RecyclerView.SCROLL_STATE_DRAGGING
					|| newState == RecyclerView.SCROLL_STATE_SETTLING
					|| dragging) {
				resetThumb();
			} else {
				scheduleHide();
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			updateThumbPosition();
		}
	};

	public void attachRecyclerView(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		this.recyclerView.addOnScrollListener(scrollListener);
	}

	public void scheduleHide() {
		// Removing the pending callback first means repeated calls restart the 2.5s delay instead
		// of stacking hides.
		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, 2500);
	}

	public final void fadeOutTrack() {
		if (track.getAlpha() > 0f) {
			track.animate()
					.translationX(RSyncUtils.dpToPx(2))
					.alpha(0f)
					.setDuration((long) (track.getAlpha() / 0.2f * 250))
					.setListener(null)
					.start();
			thumb.animate()
					.alpha(0.5f)
					.translationX(RSyncUtils.dpToPx(3))
					.setDuration(250).setListener(null).start();
		}
	}

	// Maps the thumb position to an adapter position and offset, assuming every item has itemHeight
	public final void scrollToFraction(float y) {
		// Needs an adapter and a LinearLayoutManager, since both are used without checks below.
		if (recyclerView == null || recyclerView.getChildCount() == 0 || getVisibility() != VISIBLE) {
			return;
		}

		int count = recyclerView.getAdapter().getItemCount();

		int scrollContentHeight = count * itemHeight;
		float scrollbarContentHeight = height - RSyncUtils.dpToPx(30) - getY();
		// For example, with itemHeight 72px, 100 items, height 1000, getY 0 and 30dp=30:
		// 485*6200/970 = 3100px.
		int scrollContentTarget = (int) (y * (scrollContentHeight - height + getY()) / scrollbarContentHeight);

		int index = scrollContentTarget / itemHeight;
		// Continuing the example, 3100/72 gives index 43 and remainder 4, so item 43 is shown 4px
		// above the top edge.
		int itemTop = scrollContentTarget - index * itemHeight;
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index, -itemTop);
		updateThumbPosition();
	}

	public final void setThumbPosition(float fraction, int totalHeight) {
		// A fraction of 0 puts the thumb at the top, and 1 puts its 60dp span flush with the
		// bottom.
		thumb.setY((totalHeight - RSyncUtils.dpToPx(60)) * fraction);
	}

	public void resetThumb() {
		// Cancels any pending hide so a thumb being brought back is not slid away again.
		handler.removeCallbacks(hideRunnable);
		if (thumb.getTranslationX() > RSyncUtils.dpToPx(3)) {
			thumb.animate()
					.translationX(RSyncUtils.dpToPx(3))
					.setDuration(((long) (thumb.getTranslationX() * 250 / RSyncUtils.dpToPx(5))) / 2)
					.setListener(null).start();
		}
	}

	public final void fadeInTrack() {
		if (track.getAlpha() < 0.2f) {
			// Starting from alpha 0, this gives 125ms, and the thumb moves to 0 with alpha 0.9
			// over the same time.
			long dur = (long) ((0.2f - track.getAlpha()) / 0.2f * 250) / 2;
			track.animate()
					.translationX(0f)
					.alpha(0.2f)
					.setDuration(dur)
					.setListener(null)
					.start();
			thumb.animate().alpha(0.9f).translationX(0f).setDuration(dur).setListener(null).start();
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cached because both mappings read height.
		height = h;
	}

	public void updateThumbPosition() {
		if (recyclerView == null || recyclerView.getChildCount() == 0 || getVisibility() != VISIBLE) {
			return;
		}
		View topChildView = recyclerView.getChildAt(0);
		int firstVisibleItem = recyclerView.getChildAdapterPosition(topChildView);
		int count = recyclerView.getAdapter().getItemCount();

		// Estimated offset: with itemHeight 72, first item 10 and top child at y -20, scrollY is
		// 740.
		int scrollY = (int) (itemHeight * firstVisibleItem - topChildView.getY());

		int scrollContentHeight = count * itemHeight;
		int scrollbarContentHeight = (int) (height - getY());
		// Continuing, with 100 items and height 1000, progress is 740/6200 ≈ 0.12 and the thumb
		// lands at about (1000-60)*0.12 ≈ 112.
		float progress = (scrollY / (((float) (scrollContentHeight - scrollbarContentHeight))));

		setThumbPosition(progress, scrollbarContentHeight);
	}

	public void setDelegate(ScrollListener delegate) {
		this.delegate = delegate;
	}

	public interface ScrollListener {
		/**
		 * Receives true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL.
		 */
		void onDraggingChanged(boolean isDragging);
	}

	public static class ThumbDrawable extends BaseDrawable {
		/**
		 * The rect and paint are static, so every thumb shares them. The paint is built by the
		 * first constructor.
		 */
		public static RectF bounds = new RectF();
		public static Paint shadowPaint;

		public ThumbDrawable() {
			if (shadowPaint == null) {
				shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				shadowPaint.setAntiAlias(true);
				shadowPaint.setStyle(Paint.Style.FILL);
				shadowPaint.setColor(0xFF333333);
			}
		}

		// Only the rightmost 7dp strip of the bounds is painted
		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			ThumbDrawable.bounds.set(bounds.right - RSyncUtils.dpToPx(7), bounds.top, bounds.right, bounds.bottom);
			canvas.save();
			canvas.drawRect(ThumbDrawable.bounds, shadowPaint);
			canvas.restore();
		}
	}
}
