/*
 * Builds, entirely in code, a vertical column with a large title, a description, a request button
 * and a dimmed exit button, all in white text. Neither button acts on its own; each forwards its
 * click to the Delegate set with setDelegate, so the host decides what happens. setCanRequest
 * swaps the title, description and request-button text between the constructor's variant and a
 * second variant whose button reads as open-settings. The exit button is not affected by
 * setCanRequest.
 */
package com.ralvovio.syncbase.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovio.syncbase.R;

import unnamed.AndroidUtilsKt;
import unnamed.LayoutParamsFactory;
import unnamed.RSyncUtils;
import unnamed.TypefaceCache;

public class StorageAccessDeniedView extends LinearLayout {
  /**
   * Read at click time, so it can be set or replaced after construction; while it is null, clicks
   * on either button are ignored.
   */
  public Delegate delegate;
  public TextView titleView;
  public TextView descriptionView;
  public TextView requestButton;

  public StorageAccessDeniedView(Context context) {
    super(context);

    setOrientation(VERTICAL);

    // The initial title, description and button texts are the same ones setCanRequest(true) sets,
    // so a fresh view already shows the request variant.
    titleView = new TextView(context);
    titleView.setTextColor(0xffffffff);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
    titleView.setText(R.string.sync_needs_storage_permissions_title_1);
    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    titleView.setTypeface(TypefaceCache.create("sans-serif-medium"));
    titleView.setLineSpacing(0f, 1.05f);
    // setLetterSpacing and setElevation exist only from API 21, so both are guarded by this check;
    // on older devices the title keeps default spacing and the request button stays flat.
    if (RSyncUtils.isAtLeastLollipop()) {
      titleView.setLetterSpacing(0.07f);
    }
    addView(titleView, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT , Gravity.CENTER_HORIZONTAL));

    descriptionView = new TextView(context);
    descriptionView.setTextColor(0xffffffff);
    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
    descriptionView.setText(R.string.sync_needs_storage_permissions_desc_1);
    descriptionView.setGravity(Gravity.CENTER_HORIZONTAL);
    descriptionView.setTypeface(TypefaceCache.create("sans-serif-light"));
    addView(descriptionView, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT , Gravity.CENTER_HORIZONTAL, 0, 24, 0, 32));

    requestButton = new TextView(context);
    requestButton.setText(R.string.sync_needs_storage_permissions_bt_request);
    requestButton.setTextColor(0xffffffff);
    // setSingleLine with setMaxLines(1) keeps the label on one line, so a long translation never
    // wraps inside the button.
    requestButton.setSingleLine(true);
    requestButton.setMaxLines(1);
    requestButton.setGravity(Gravity.CENTER);
    requestButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    requestButton.setBackgroundResource(R.drawable.bt_backup_promo_blue);
    requestButton.setPadding(AndroidUtilsKt.dpToPxInt(24), 0, AndroidUtilsKt.dpToPxInt(24), 0);
    requestButton.setClickable(true);
    requestButton.setAllCaps(true);
    requestButton.setTypeface(TypefaceCache.create("sans-serif-medium"));
    if (RSyncUtils.isAtLeastLollipop()) {
      requestButton.setElevation(AndroidUtilsKt.dpToPxInt(4));
    }
    requestButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (delegate != null) {
          delegate.onRequestClicked();
        }
      }
    });
    addView(requestButton, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, 42, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 8));

    // Kept as a local rather than a field, so setCanRequest cannot change it and it always shows
    // the exit text; alpha 0.25 makes it look secondary to the request button.
    TextView exitButton = new TextView(context);
    exitButton.setText(R.string.menu_exit);
    exitButton.setTextColor(0xffffffff);
    exitButton.setSingleLine(true);
    exitButton.setMaxLines(1);
    exitButton.setGravity(Gravity.CENTER);
    exitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    exitButton.setBackgroundResource(R.drawable.selectable_background_transparent_black);
    exitButton.setPadding(AndroidUtilsKt.dpToPxInt(24), 0, AndroidUtilsKt.dpToPxInt(24), 0);
    exitButton.setClickable(true);
    exitButton.setAllCaps(true);
    exitButton.setTypeface(TypefaceCache.create("sans-serif-medium"));
    exitButton.setAlpha(0.25f);
    exitButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (delegate != null) {
          delegate.onExitClicked();
        }
      }
    });
    addView(exitButton, LayoutParamsFactory.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, 42, Gravity.CENTER_HORIZONTAL, 0, 8, 0, 8));
  }

  /**
   * True restores exactly the three strings the constructor set; false shows the open-settings
   * button text with the second title and description.
   */
  public void setCanRequest(boolean canRequest) {
    requestButton.setText(canRequest ?
        R.string.sync_needs_storage_permissions_bt_request :
        R.string.sync_needs_permissions_bt_open_settings);
    descriptionView.setText(canRequest ?
        R.string.sync_needs_storage_permissions_desc_1 :
        R.string.sync_needs_storage_permissions_desc_2);
    titleView.setText(canRequest ?
        R.string.sync_needs_storage_permissions_title_1 :
        R.string.sync_needs_storage_permissions_title_2);
  }

  public void setDelegate(Delegate delegate) {
    this.delegate = delegate;
  }

  public interface Delegate {
    void onRequestClicked();

    void onExitClicked();
  }
}
