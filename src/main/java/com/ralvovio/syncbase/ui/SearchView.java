package com.ralvovio.syncbase.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ralvovio.syncbase.R;

import androidx.appcompat.view.CollapsibleActionView;
import unnamed.AndroidUtilsKt;
import unnamed.TintedIconDrawable;

/**
 * Search field that collapses to a magnifier icon and expands into a text field. As an action
 * view, it is driven through onActionViewExpanded and onActionViewCollapsed.
 */
public class SearchView extends LinearLayoutCompat implements CollapsibleActionView {
  public OnQueryTextListener queryListener;
  public OnCloseListener closeListener;
  public View.OnFocusChangeListener focusChangeListener;
  public View.OnClickListener searchClickListener;
  public boolean iconifiedByDefault;
  public int maxWidth;
  public boolean iconified;
  public boolean expanded;
  public boolean clearingFocus;
  public CharSequence lastQuery;
  public final EditText queryEditText;
  public final TextView hintView;
  public final ImageView closeButton;
  public final View searchEditFrame;
  public final View searchPlate;
  public final ImageView searchIcon;
  public int savedImeOptions;

  public SearchView(Context context) {
    this(context, null);
  }

  public SearchView(Context context, AttributeSet attrs) {
    this(context, attrs, androidx.appcompat.R.attr.searchViewStyle);
  }

  public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater vi = LayoutInflater.from(context);
    vi.inflate(R.layout.search_view, this, true);

    queryEditText = (EditText) findViewById(R.id.search_src_text);
    queryEditText.setHint(R.string.search);
    queryEditText.setTextColor(0xFFFFFFFF);
    queryEditText.setHintTextColor(0xFF969696);
    hintView = (TextView) findViewById(R.id.search_hint);
    searchEditFrame = findViewById(R.id.search_edit_frame);
    searchPlate = findViewById(R.id.search_plate);
    closeButton = (ImageView) findViewById(R.id.search_close_btn);
    searchIcon = (ImageView) findViewById(R.id.search_mag_icon);

    closeButton.setImageDrawable(new TintedIconDrawable(0xFFFFFFFF));
    searchIcon.setImageResource(R.drawable.ic_search_menu_white);

    closeButton.setOnClickListener(clickListener);
    queryEditText.setOnClickListener(clickListener);

    queryEditText.addTextChangedListener(textWatcher);
    queryEditText.setOnKeyListener(keyListener);
    queryEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (focusChangeListener != null) {
          focusChangeListener.onFocusChange(SearchView.this, hasFocus);
        }
      }
    });
    // iconifiedByDefault starts false, so the guard in setIconifiedByDefault lets this call
    // through and it collapses the view. The next line collapses it again with the same value.
    setIconifiedByDefault(true);
    // A negative max width means no limit, so expanded measuring falls back to getPreferredWidth.
    setMaxWidth(-1);
    setFocusable(true);
    updateViewsVisibility(iconifiedByDefault);
  }

  /**
   * Width used when maxWidth is 0 or less, in pixels converted from 360dp.
   */
  private int getPreferredWidth() {
    return AndroidUtilsKt.dpToPxInt(360);
  }

  /**
   * Returns the iconified state.
   *
   * @see #setIconified(boolean)
   */
  public boolean isIconified() {
    return iconified;
  }

  /**
   * Handle a click on the close area/icon. If the search
   * text area is empty, close the search view, otherwise,
   * clear the search text.
   */
  public final void onCloseClicked() {
    // With empty text the view collapses only when iconified by default and the close listener
    // does not return true. Otherwise nothing happens. With text present, only the text is cleared
    // and the view stays expanded.
    if (TextUtils.isEmpty(queryEditText.getText())) {
      if (iconifiedByDefault) {
        if (closeListener == null || !closeListener.onClose()) {
          clearFocus();
          updateViewsVisibility(true);
        }
      }
    } else {
      // Goes through the text watcher, so the query listener sees the empty query.
      queryEditText.setText("");
      queryEditText.requestFocus();
      setImeVisibility(true);
    }
  }

  public final void showSearch() {
    updateViewsVisibility(false);
    queryEditText.requestFocus();
    setImeVisibility(true);
    if (searchClickListener != null) {
      searchClickListener.onClick(SearchView.this);
    }
  }

  /**
   * Called for every text edit. The listener fires only when the text differs from the last seen
   * value. lastQuery starts null, so the first change, even to an empty string, always fires.
   * The result of onQueryTextChange is ignored.
   */
  public final void onQueryTextChanged(CharSequence newText) {
    updateCloseButton();
    if (queryListener != null
        && !TextUtils.equals(newText, lastQuery)) {
      queryListener.onQueryTextChange(newText.toString());
    }
    lastQuery = newText.toString();
  }

  public final void postUpdateFocus() {
    post(updateFocusRunnable);
  }

  public final void updateCloseButton() {
    boolean hasText = !TextUtils.isEmpty(queryEditText.getText());
    // Should we show the close button? It is not shown if there's no
    // text to clear, unless the view is iconified by default and not expanded.
    boolean showClose = hasText || (iconifiedByDefault && !expanded);
    closeButton.setVisibility(showClose ? VISIBLE : GONE);
    // The drawable is put in the enabled state only while there is text to clear.
    final Drawable closeButtonImg = closeButton.getDrawable();
    if (closeButtonImg != null) {
      closeButtonImg.setState(hasText ? View.ENABLED_STATE_SET : View.EMPTY_STATE_SET);
    }
  }

  /**
   * Reads focus from the edit text, not from this view. It runs posted from onWindowFocusChanged,
   * after focus has settled.
   */
  public final void updateFocusState() {
    final int[] stateSet = queryEditText.hasFocus() ? View.FOCUSED_STATE_SET : View.EMPTY_STATE_SET;
    final Drawable searchPlateBg = searchPlate.getBackground();
    if (searchPlateBg != null) {
      searchPlateBg.setState(stateSet);
    }
    invalidate();
  }

  /**
   * Also records the iconified state that isIconified, onMeasure, requestFocus and saved state
   * rely on. The search icon shows only when expanded by default and a drawable is set.
   */
  public final void updateViewsVisibility(final boolean collapsed) {
    iconified = collapsed;
    searchEditFrame.setVisibility(collapsed ? GONE : VISIBLE);
    searchIcon.setVisibility((searchIcon.getDrawable() != null && !iconifiedByDefault) ? VISIBLE : GONE);
    updateCloseButton();
  }

  private void setImeVisibility(boolean visible) {
    // Soft keyboard visibility is left unchanged.
  }

  /**
   * Prepares the SearchView to be shown expanded.
   */
  @Override
  public void onActionViewExpanded() {
    // Repeat calls return here, so savedImeOptions is never overwritten by options that already
    // carry NO_FULLSCREEN.
    if (expanded) {
      return;
    }

    expanded = true;
    savedImeOptions = queryEditText.getImeOptions();
    // Keeps the keyboard from switching to full-screen extract mode while expanded.
    queryEditText.setImeOptions(savedImeOptions | EditorInfo.IME_FLAG_NO_FULLSCREEN);
    queryEditText.setText("");
    setIconified(false);
  }

  /**
   * Clears the focus from the SearchView and from the EditText view it holds.
   */
  @Override
  public void clearFocus() {
    // requestFocus refuses focus while this flag is set, so focus cannot bounce back into the view
    // during the clear.
    clearingFocus = true;
    setImeVisibility(false);
    super.clearFocus();
    queryEditText.clearFocus();
    clearingFocus = false;
  }

  /**
   * Prepares the SearchView to be collapsed.
   */
  @Override
  public void onActionViewCollapsed() {
    // The query is set to empty with submit false. Through the text watcher, the listener still
    // sees the empty query if it changed.
    setQuery("", false);
    // Clear the text from the queryEditText view so that the hint disappears
    // once the SearchView is restored.
    clearFocus();
    updateViewsVisibility(true);
    // Restores the options saved on expand. expanded is reset last, so the next expand saves fresh
    // options.
    queryEditText.setImeOptions(savedImeOptions);
    expanded = false;
  }

  public EditText getEditText() {
    return queryEditText;
  }

  /**
   * Returns the query string currently in the text field.
   *
   * @return the query string
   */
  public CharSequence getQuery() {
    return queryEditText.getText();
  }

  @Override
  public void onDetachedFromWindow() {
    // Drops a pending focus update so it cannot run after the view leaves the window.
    this.removeCallbacks(updateFocusRunnable);
    super.onDetachedFromWindow();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // A collapsed view is measured as given. Only the expanded field is width-limited.
    if (isIconified()) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int width = MeasureSpec.getSize(widthMeasureSpec);

    switch (widthMode) {
      case View.MeasureSpec.UNSPECIFIED:
        // If the width mode is unspecified,
        // the maximum width should be used.
        width = (maxWidth > 0) ? maxWidth : getPreferredWidth();
        break;

      case View.MeasureSpec.AT_MOST:
        // If the width mode is at most,
        // the maximum width should be used.
        width = maxWidth > 0 ?
            Math.min(maxWidth, width) : Math.min(getPreferredWidth(), width);
        break;

      case MeasureSpec.EXACTLY:
        // If the width mode is exactly,
        // the maximum width should
        // never be exceeded.
        if (maxWidth > 0) {
          width = Math.min(maxWidth, width);
        }
        break;
    }

    // The width is always forced to EXACTLY. For AT_MOST 500px with maxWidth 300, the result is
    // 300. For EXACTLY with maxWidth 0 or less, the given width is kept.
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * React to the user typing "enter" while typing in the search box.
   */
  public OnKeyListener keyListener = new OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      // While there is text, consume the release of the enter key.
      if (!queryEditText.getText().toString().isEmpty()) {
        if (event.hasNoModifiers() && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
          // Cancel long press, so that we don't get a long press
          // event later on.
          v.cancelLongPress();
          return true;
        }
      }
      // Otherwise ignore all of the events.
      return false;
    }
  };

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // Only the iconified flag is restored here. The query text is left to the edit text's own
    // saved state.
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());

    updateViewsVisibility(ss.isIconified);

    requestLayout();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    SavedState ss = new SavedState(superState);
    ss.isIconified = isIconified();
    return ss;
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);
    // Posted so the focus state is read after the window focus change has been applied.
    postUpdateFocus();
  }

  @Override
  public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
    // Don't accept focus if in the middle of clearing focus
    if (clearingFocus)
      return false;
    if (!isFocusable())
      return false;
    // If it is not iconified, pass the focus to the EditText
    if (!isIconified()) {
      // When expanded, focus goes to the edit text. The view stays expanded only if the edit text
      // accepts it.
      boolean result = queryEditText.requestFocus(direction, previouslyFocusedRect);
      if (result) {
        updateViewsVisibility(false);
      }
      return result;
    } else {
      return super.requestFocus(direction, previouslyFocusedRect);
    }
  }

  /**
   * Sets a listener to inform when the user closes the SearchView.
   *
   * @param listener the listener to call when the user closes the SearchView
   */
  public void setOnCloseListener(OnCloseListener listener) {
    closeListener = listener;
  }

  /**
   * Sets a listener to inform when the focus of the query text field changes.
   *
   * @param listener the listener to inform
   */
  public void setOnQueryTextFocusChangeListener(OnFocusChangeListener listener) {
    focusChangeListener = listener;
  }

  /**
   * Sets a listener to inform when the query text changes.
   *
   * @param listener the listener to inform
   */
  public void setOnQueryTextListener(OnQueryTextListener listener) {
    queryListener = listener;
  }

  /**
   * Sets a listener to inform when the search button is pressed. This is only
   * relevant when the text field is not visible by default. Calling
   * {@link #setIconified setIconified(false)} will also trigger the callback.
   *
   * @param listener the listener to inform
   */
  public void setOnSearchClickListener(OnClickListener listener) {
    searchClickListener = listener;
  }

  public void setHint(String hint) {
    hintView.setText(hint);
  }

  /**
   * Sets the query string in the text field and moves the cursor to its end.
   *
   * @param query     the query to display in the query text field. This replaces
   *                  any query text already present in the field.
   * @param submit    not used.
   */
  public void setQuery(CharSequence query, boolean submit) {
    // Triggers the text watcher and thus the query listener. A null query skips moving the cursor.
    queryEditText.setText(query);
    if (query != null) {
      queryEditText.setSelection(queryEditText.length());
    }
  }

  /**
   * Sets the SearchView to be iconified, or expanded.
   *
   * @param iconify a value of <code>true</code> to iconify, or <code>false</code> to expand
   *                the SearchView
   */
  public void setIconified(boolean iconify) {
    // Iconifying goes through the close-click path. If there is text, that only clears it. If the
    // view is not iconified by default, it never collapses.
    if (iconify) {
      onCloseClicked();
    } else {
      showSearch();
    }
  }

  /**
   * Sets the default or resting state of the search field. If true, a single search icon is
   * shown by default and expands to show the text field when pressed. Also,
   * if the default state is iconified, then it collapses to that state when the close button
   * is pressed.
   *
   * @param iconified whether the search field should be iconified by default
   */
  public void setIconifiedByDefault(boolean iconified) {
    // Unchanged values return early and do not reset the current visibility.
    if (iconifiedByDefault == iconified) {
      return;
    }
    iconifiedByDefault = iconified;
    updateViewsVisibility(iconified);
  }

  /**
   * Sets the maximum width of the search field.
   *
   * @param pixels the maximum width; values of 0 or less mean no limit.
   */
  public void setMaxWidth(int pixels) {
    maxWidth = pixels;
    requestLayout();
  }

  public final Runnable updateFocusRunnable = new Runnable() {
    @Override
    public void run() {
      updateFocusState();
    }
  };

  public final OnClickListener clickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // The edit text shares this listener, but its clicks do nothing here.
      if (v == closeButton) {
        onCloseClicked();
      }
    }
  };

  /**
   * Callbacks for changes to the query text field.
   */
  public interface OnQueryTextListener {
    /**
     * Called when the query text changes.
     *
     * @param query the new query text
     */
    boolean onQueryTextChange(String query);
  }

  /**
   * Callback for closing the query text field.
   */
  public interface OnCloseListener {
    /**
     * The user is attempting to close the SearchView.
     *
     * @return true if the listener wants to override the default behavior of clearing the
     * focus and collapsing the view, false otherwise.
     */
    boolean onClose();
  }

  /**
   * Callback for changes to the query text field
   */
  public TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Fires for programmatic setText too, including on expand and collapse.
      onQueryTextChanged(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

  };

  /**
   * Persists only the iconified flag. The order of writeToParcel and the Parcel constructor must
   * match: the super state first, then the boxed Boolean.
   */
  public static class SavedState extends BaseSavedState {
    public static final Creator<SavedState> CREATOR
        = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
    public boolean isIconified;

    public SavedState(Parcelable superState) {
      super(superState);
    }

    @Override
    public String toString() {
      return "SearchView.SavedState{"
          + Integer.toHexString(System.identityHashCode(this))
          + " isIconified=" + isIconified + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeValue(isIconified);
    }

    public SavedState(Parcel in) {
      super(in);
      isIconified = (Boolean) in.readValue(null);
    }
  }
}
