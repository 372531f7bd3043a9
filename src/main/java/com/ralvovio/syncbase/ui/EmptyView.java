/*
 * Shows a centred placeholder column of icon, title, description and an optional action button,
 * and swaps its content with a fade. setState stores a new ViewState only when it differs from the
 * current one. It then fades the column out, applies the state's icon, title and visibility flags
 * through updateRunnable, and fades back in through showRunnable. The icon and title setters also
 * write into the stored state, so getIcon and getTitle report what is on screen. Button taps reach
 * the delegate when one is set.
 */
package com.ralvovio.syncbase.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import static unnamed.AndroidUtilsKt.dpToPxInt;

import unnamed.LayoutParamsFactory;
import unnamed.TypefaceCache;
import androidx.core.view.ViewCompat;
import java.util.Objects;

public class EmptyView extends FrameLayout {

	public LinearLayout container;

    public ImageView icon;
    public TextView title;
    public TextView description;
    public AppCompatButton button;

    /**
     * Starts with an empty title and every flag false, and is applied to the views only once
     * setState receives a different state.
     */
    public EmptyView.ViewState state = new EmptyView.ViewState(0, "", false, false, false);
	public final Runnable showRunnable = new Runnable() {
		public void run() {
			EmptyView.this.container.animate().cancel();
			// Fade-in time scales with the distance left to full opacity: from alpha 0 it takes
			// 250 ms, and from 0.6 it takes 100 ms.
			EmptyView.this.container.animate().alpha(1.0F).setDuration((long)(250.0F * (1.0F - EmptyView.this.container.getAlpha()))).setListener(null).start();
		}
	};

    public ActionListener delegate;
	/**
	 * Applies the stored state to the views; the description text is not part of ViewState and is
	 * left as it is.
	 */
	public final Runnable updateRunnable = new Runnable() {
		public void run() {
			EmptyView.this.setIcon(EmptyView.this.state.icon);
			EmptyView.this.setTitle(EmptyView.this.state.title);
			EmptyView.this.setIconVisible(EmptyView.this.state.iconVisible);
			EmptyView.this.setButtonVisible(EmptyView.this.state.buttonVisible);
			EmptyView.this.setDescriptionVisible(EmptyView.this.state.descriptionVisible);
		}
	};

	public EmptyView(Context context) {
		super(context);
		this.container = new LinearLayout(context);
		this.container.setOrientation(LinearLayout.VERTICAL);
		this.addView(this.container, LayoutParamsFactory.createFrameParamsWithMargins(-2, -2, 17, 0, 0, 0, 40));
		this.icon = new ImageView(context);
		this.icon.setScaleType(ImageView.ScaleType.CENTER);
		this.container.addView(this.icon, LayoutParamsFactory.createLinearParamsWithMargins(68, 68, 1, 0, 0, 0, 16));
		this.title = new TextView(context);
		this.title.setTypeface(TypefaceCache.create("sans-serif-medium"));
		this.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		this.title.setTextColor(-7303024);
		this.title.setText(com.ralvovio.syncbase.R.string.you_dont_have_folders_yet);
		this.container.addView(this.title, LayoutParamsFactory.createLinearParamsWithMargins(-2, -2, 1, 0, 0, 0, 8));
		this.description = new TextView(context);
		this.description.setTypeface(TypefaceCache.create("sans-serif-regular"));
		this.description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
		this.description.setTextColor(-5197648);
		this.description.setText(com.ralvovio.syncbase.R.string.but_you_can_fix_it);
		this.description.setTransformationMethod(null);
		this.container.addView(this.description, LayoutParamsFactory.createLinearParams(-2, -2, 1));
		this.button = new AppCompatButton(context);
		this.button.setText(com.ralvovio.syncbase.R.string.send_file);
		ViewCompat.setBackgroundTintList(this.button, ColorStateList.valueOf(-16738322));
		this.button.setTextColor(Color.WHITE);
		this.button.setPadding(dpToPxInt(8), 0, dpToPxInt(8), 0);
		// Stays hidden until a state with buttonVisible true is applied.
		this.button.setVisibility(View.GONE);
		this.button.setMinWidth(dpToPxInt(192));
		this.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (EmptyView.this.delegate != null) {
					EmptyView.this.delegate.onAction();
				}
			}
		});
		this.container.addView(this.button, LayoutParamsFactory.createLinearParamsWithMargins(-2, 56, 1, 0, 24, 0, 16));
	}

	public void fadeOut(final Runnable action) {
		// Clearing the listener before cancelling stops an interrupted fade from posting its
		// pending action when cancel ends it.
		this.container.animate().setListener(null).cancel();
		// Duration scales with the current alpha, so a half-faded column takes 125 ms to finish
		// fading out.
		this.container.animate().alpha(0.0F).setDuration((long)(250.0F * this.container.getAlpha())).setListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation) {
				// The action is posted before showRunnable, so the new content is in place by the
				// time the fade-in starts.
				ViewCompat.postOnAnimation(EmptyView.this.container, action);
				ViewCompat.postOnAnimation(EmptyView.this.container, EmptyView.this.showRunnable);
			}
		}).start();
	}

	public int getIcon() {
		return this.state.icon;
	}

	public String getTitle() {
		return this.state.title;
	}

	public void setButtonText(int rid) {
		this.button.setText(rid);
	}

	public void setButtonVisible(boolean visible) {
		// GONE takes the button out of the column's layout, whereas the icon and description
		// become INVISIBLE and keep their space.
		this.button.setVisibility(visible ? 0 : 8);
	}

	public void setDelegate(EmptyView.ActionListener listener) {
		this.delegate = listener;
	}

	public void setDescription(CharSequence desc) {
		this.description.setText(desc);
	}

	public void setDescriptionVisible(boolean visible) {
		this.description.setVisibility(visible ? 0 : 4);
	}

	public void setIcon(int rid) {
		// Writes into the current state object, which is the same instance passed to setState, so
		// a caller still holding that object sees the change.
		this.state.icon = rid;
        this.icon.setImageResource(this.state.icon);
	}

	public void setIconVisible(boolean visible) {
		this.icon.setVisibility(visible ? 0 : 4);
	}

	public void setState(EmptyView.ViewState state) {
		// An equal state is ignored, so repeating the same content does not restart the fade.
		if (!state.equals(this.state)) {
			this.state = state;
			this.fadeOut(this.updateRunnable);
		}

	}

	public void setTitle(int rid) {
		// Stores the resolved text rather than the resource id, so getTitle returns a string and
		// equals compares text.
		this.state.title = this.getContext().getString(rid);
		this.title.setText(this.state.title);
	}

    public interface ActionListener {
        void onAction();
    }

	public void setDescription(int resid) {
		this.description.setText(resid);
	}

	public void setTitle(String title) {
		this.state.title = title;
		this.title.setText(this.state.title);
	}

	public static class ViewState {
		public int icon;
		public String title;
		public boolean iconVisible;
		public boolean buttonVisible;
		public boolean descriptionVisible;

		public ViewState(int icon, String title, boolean iconVisible, boolean buttonVisible, boolean descVisible) {
			this.icon = icon;
			this.title = title;
			this.iconVisible = iconVisible;
			this.buttonVisible = buttonVisible;
			this.descriptionVisible = descVisible;
		}

		/**
		 * Two states are equal only when all five fields match; titles are compared null-safely.
		 */
		public boolean equals(Object obj) {
			if(this == obj) {
				return true;
			} else if(obj != null && ViewState.class == obj.getClass()) {
				ViewState that = (ViewState)obj;
				return this.icon == that.icon && Objects.equals(this.title, that.title) && this.iconVisible == that.iconVisible && this.buttonVisible == that.buttonVisible && this.descriptionVisible == that.descriptionVisible;
			} else {
				return false;
			}
		}

		public int hashCode() {
            // Combines the icon and the three flags with multiplier 31; leaving the title out
            // still gives equal states equal hashes.
            int result = this.icon;
            result = 31 * result + (this.iconVisible? 1:0);
            result = 31 * result + (this.buttonVisible? 1:0);
            result = 31 * result + (this.descriptionVisible? 1:0);
			return result;
		}
	}
}
