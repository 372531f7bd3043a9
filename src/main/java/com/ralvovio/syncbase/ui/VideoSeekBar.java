/*
 * Shows a thin seek bar drawn by a ProgressDrawable background and turns horizontal drags into
 * positions scaled to max. A press starts tracking and notifies the SeekListener. While tracking,
 * each move reports a position through onProgressChanged and hands it to the drawable as a marker.
 * Release or cancel stops tracking. Moves re-apply the current progress, not the touched position,
 * so the filled part changes only when setProgress is called with a new value.
 */
package com.ralvovio.syncbase.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AndroidUtilsKt;
import unnamed.BaseDrawable;
import androidx.core.view.ViewCompat;

public class VideoSeekBar extends View {
  public ProgressDrawable progressDrawable;
  public int progress = 0;
  public int max = 100;
  public SeekListener seekListener;
  public int touchPosition = 0;
  public boolean tracking = false;

  public VideoSeekBar(Context context) {
    super(context);
    progressDrawable = new ProgressDrawable();
    progressDrawable.setProgress2(progress);
    progressDrawable.setMax2(max);
    ViewCompat.setBackground(this, progressDrawable);
  }

  public int getMax() {
    return max;
  }

  public int getProgress() {
    return progress;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Action codes 5 and 6 are treated exactly like a down and an up. Returning true for every
    // event keeps the whole gesture coming to this view.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case 5:
        tracking = true;
        if (seekListener != null) {
          seekListener.onTrackingStarted();
        }
        // A press computes no new position, so the marker first appears where the previous drag
        // left it, or at 0 before any drag.
        progressDrawable.setTouchPosition(this.touchPosition);
        progressDrawable.setTracking(true);
        invalidate();
        break;
      case MotionEvent.ACTION_CANCEL:
        tracking = false;
        if (seekListener != null) {
          seekListener.onTrackingStopped();
        }
        progressDrawable.setTracking(false);
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
      case 6:
        tracking = false;
        if (seekListener != null) {
          seekListener.onTrackingStopped();
        }
        progressDrawable.setTracking(false);
        invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        if (tracking && seekListener != null) {
          // x is clamped to 0..width before scaling. For width 400 and max 100, x = 100 gives 100
          // * 100 / 400 = 25, and any x past 400 gives 100.
          int x = Math.max((int) ev.getX(), 0);
          x = Math.min(x, getWidth());
          touchPosition = x * max / getWidth();
          seekListener.onProgressChanged(touchPosition);
          setProgress(progress);
          progressDrawable.setTouchPosition(this.touchPosition);
        }
        invalidate();
        break;
      default:
        invalidate();
        break;
    }
    return true;
  }

  public void setDelegate(SeekListener seekListener) {
    this.seekListener = seekListener;
  }

  public void setMax(int max) {
    this.max = max;
    progressDrawable.setMax2(max);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    progressDrawable.setProgress2(progress);
    invalidate();
  }

  public static class ProgressDrawable extends BaseDrawable {
    /**
     * Static, so the first instance creates one Paint that every instance shares; draw sets its
     * colour before each rectangle.
     */
    public static Paint paint;
    public int progress;
    public int max;
    public int barHalfHeight = AndroidUtilsKt.dpToPxInt(1);
    public boolean tracking = false;
    public int touchPosition;

    public ProgressDrawable() {
      if (paint == null) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);
      }
    }

    public void setProgress2(int progress) {
      this.progress = progress;
      invalidateSelf();
    }

    public void setMax2(int max) {
      this.max = max;
      invalidateSelf();
    }

    public void setTouchPosition(int position) {
      this.touchPosition = position;
    }

    public void setTracking(boolean tracking) {
      this.tracking = tracking;
    }

    @Override
    public void draw(Canvas canvas) {
      Rect bounds = getBounds();

      canvas.save();
      int width = bounds.right - bounds.left;
      int centerY = bounds.centerY();
      // This is the x of the fill's right edge. For bounds 0..400, progress 25 and max 100 it is 0
      // + 400 * 25 / 100 = 100.
      int progressWidth = bounds.left + width * progress / max;
      paint.setColor(0x18ffffff);
      // The faint remainder starts one pixel left of the fill so the two rectangles overlap. Each
      // bar runs from one half-height above the centre to three below.
      canvas.drawRect(progressWidth - 1, centerY - barHalfHeight, bounds.right, centerY + barHalfHeight * 3, paint);
      paint.setColor(0xffffffff);
      canvas.drawRect(bounds.left, centerY - barHalfHeight, progressWidth, centerY + barHalfHeight * 3, paint);
      if (tracking) {
        int padding = barHalfHeight;
        int x = bounds.left + (bounds.right - bounds.left) * touchPosition / max;
        // The marker is two half-heights wide, centred on the touch x, and sticks out two
        // half-heights above and below the bar.
        canvas.drawRect(x - padding, centerY - 3 * padding, x + padding, centerY + 5 * padding, paint);
      }
      canvas.restore();
    }
  }

  public interface SeekListener {
    void onTrackingStarted();

    void onTrackingStopped();

    void onProgressChanged(int position);
  }
}
