/*
 * Resizes a frame layout so its content box matches a requested width-to-height ratio. onMeasure
 * lets the frame measure normally first. Unless the ratio is unset or the mode is 3, it then trims
 * or grows one side according to resizeMode and measures again with exact sizes. Both setters
 * request a new layout only when the value actually changes.
 */
package com.ralvovio.syncbase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {
	public float aspectRatio;
	public int resizeMode = 0;

	public AspectRatioFrameLayout(Context context) {
		this(context, null);
	}

	public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getResizeMode() {
		return this.resizeMode;
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Mode 3, or a ratio of zero or less, keeps the plain measurement untouched.
		if (this.resizeMode != 3 && !(this.aspectRatio <= 0.0F)) {
			int width = this.getMeasuredWidth();
			int height = this.getMeasuredHeight();
			float viewAspectRatio = (float)width / (float)height;
			float aspectDeformation = this.aspectRatio / viewAspectRatio - 1.0F;
			// Within 1% of the target, the first measurement stands, so rounding noise does not
			// cause a second pass.
			if (Math.abs(aspectDeformation) <= 0.01F) {
				return;
			}

			// 1 keeps the width, 2 keeps the height, 4 grows to cover, anything else shrinks to fit
			switch(this.resizeMode) {
			case 1:
				height = (int)((float)width / this.aspectRatio);
				break;
			case 2:
				width = (int)((float)height * this.aspectRatio);
				break;
			case 4:
				if (aspectDeformation > 0.0F) {
					width = (int)((float)height * this.aspectRatio);
				} else {
					height = (int)((float)width / this.aspectRatio);
				}
				break;
			// Example: ratio 16/9 in a 1000×1000 box gives a deformation of about 0.78. Mode 0
			// keeps width 1000 and sets height to 562, while mode 4 keeps height 1000 and widens
			// to 1777.
			case 0:
			default:
				if (aspectDeformation > 0.0F) {
					height = (int)((float)width / this.aspectRatio);
				} else {
					width = (int)((float)height * this.aspectRatio);
				}
			}

			// Measures again with both sides fixed exactly, so the children lay out inside the
			// adjusted box.
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
		}
	}

	public void setAspectRatio(float widthHeightRatio) {
		if (this.aspectRatio != widthHeightRatio) {
			this.aspectRatio = widthHeightRatio;
			this.requestLayout();
		}

	}

	public void setResizeMode(int resizeMode) {
		if (this.resizeMode != resizeMode) {
			this.resizeMode = resizeMode;
			this.requestLayout();
		}

	}
}
