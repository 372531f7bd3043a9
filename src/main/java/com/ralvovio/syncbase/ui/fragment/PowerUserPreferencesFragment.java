/*
 * Screen that lists advanced preferences in a RecyclerView, with a fixed header row above them.
 * Taps toggle boolean values or open a text or number editor, long presses restore a default, and
 * the toolbar menu opens a help page or resets everything. Each edit is applied to the preference
 * object, and then the whole preferences array is handed to PowerUserPreferenceHelper. The list is
 * rebound only from onEvent, which takes the array carried by the change event, stores it in both
 * array fields and refreshes the adapter. The event listener is registered in onActivityCreated
 * and removed in onDestroy.
 */
package com.ralvovio.syncbase.ui.fragment;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.view.Gravity.CENTER_VERTICAL;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.ralvovio.synccore.PowerUserPreference.Type.BOOL;
import static com.ralvovio.synccore.PowerUserPreference.Type.INT;
import static com.ralvovio.synccore.PowerUserPreference.Type.INT64;
import static com.ralvovio.synccore.PowerUserPreference.Type.STR;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.common.SyncSwitch;
import com.ralvovio.syncbase.ui.list.cells.BaseListItem;
import com.ralvovio.syncbase.ui.list.cells.SimpleTwoRowListItem;
import com.ralvovio.synccore.PowerUserPreference;

import unnamed.AccessibilityUtils;
import unnamed.AlertDialogFactory;
import unnamed.AndroidUtilsKt;
import androidx.appcompat.app.AlertDialog;
import unnamed.BaseFragment;
import unnamed.ColorPalette;
import unnamed.EventDispatcher;
import unnamed.IntentHelper;
import unnamed.LayoutParamsFactory;
import unnamed.LogUtils;
import unnamed.MainActivityBase;
import unnamed.NotificationController;
import unnamed.PowerUserPreferenceHelper;
import unnamed.SelectableAdapter;
import unnamed.TypefaceCache;

public class PowerUserPreferencesFragment extends BaseFragment implements EventDispatcher.EventListener
{
    /**
     * Event id this fragment subscribes to; the first argument of that event is the new
     * PowerUserPreference array.
     */
    private static final int DID_POWER_USER_PREFERENCES_CHANGE = 86;

    public static final String TAG = LogUtils.makeTag("PowerUserPreferencesFragment");
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Array the list shows. It is assigned only in onEvent, so it stays null until the first
     * change event, and until then the adapter shows only the header.
     */
    public PowerUserPreference[] displayedPreferences;
    /**
     * Array passed to submit and resetAll; onEvent points it at the same array as
     * displayedPreferences.
     */
    public PowerUserPreference[] preferences;
    public PreferenceAdapter adapter;

    @Override
    public int getTitleRes()
    {
        return R.string.power_user_prefs_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FrameLayout frameLayout = new FrameLayout(getHostContext());

        layoutManager = new LinearLayoutManager(getHostContext());
        recyclerView = new RecyclerView(getHostContext());
        recyclerView.setLayoutManager(layoutManager);
        // displayedPreferences may still be null here, in which case the adapter reports one row,
        // the header.
        adapter = new PreferenceAdapter(displayedPreferences);
        recyclerView.setAdapter(adapter);
        frameLayout.addView(recyclerView, LayoutParamsFactory.createFrame(MATCH_PARENT, MATCH_PARENT));

        adapter.setItemListener(new SelectableAdapter.ItemListener()
        {
            @Override
            public void onItemClick(int pos, BaseListItem item)
            {
                // Returns null for the header at position 0, so tapping the header does nothing.
                PowerUserPreference pref = adapter.getPreferenceAt(pos);
                if (pref == null) return;

                // Booleans flip at once; INT and INT64 open a numeric editor and STR a text
                // editor, while BYTE and any other type fall through, so tapping them does
                // nothing.
                if (pref.getType() == BOOL) {
                    // The value is flipped by round-tripping through its string form, e.g. a
                    // stored "true" becomes "false", and then the full array is submitted.
                    pref.applyNewValue(Boolean.toString(!Boolean.valueOf(pref.getValue().toString())));
                    PowerUserPreferenceHelper.submit(preferences);
                } else if ((pref.getType() == INT || pref.getType() == INT64 || pref.getType() == STR))
                    openEditor(pref, pref.getType() != STR);
            }

            @Override
            public boolean onItemLongClick(int pos, BaseListItem item)
            {
                PowerUserPreference pref = adapter.getPreferenceAt(pos);
                // Header taps and values already at their default are consumed without change; the
                // method returns true in every case.
                if (pref == null || pref.isDefault()) return true;

                // The default is written back through applyNewValue as a string, the same path
                // that user edits take.
                pref.applyNewValue(pref.getDefaultValue().toString());
                PowerUserPreferenceHelper.submit(preferences);

                return true;
            }
        });

        return frameLayout;
    }

    @Override
    public void setupToolbar(Toolbar toolbar)
    {
        toolbar.inflateMenu(R.menu.power_user_prefs);
    }

    /**
     * Maps a type to the label shown as the cell's description. INT, INT64 and BYTE share the
     * integer label, and any other type gets the unknown-error string.
     */
    public final int describeType(PowerUserPreference.Type type)
    {
        switch (type) {
            case INT:
            case INT64:
            case BYTE:
                return R.string.power_user_pref_type_int;
            case STR:
                return R.string.power_user_pref_type_str;
            case BOOL:
                return R.string.power_user_pref_type_bool;
            default:
                return R.string.toast_unknown_error;
        }
    }

    /**
     * Builds and shows an input dialog pre-filled with the current value, with all the text
     * selected so that typing replaces it. When numeric is true, the keyboard is limited to
     * numbers and PowerUserPreferenceHelper.isValidInteger must accept the text before it is
     * applied.
     */
    public final void openEditor(final PowerUserPreference pref, final boolean numeric)
    {
        AlertDialog.Builder builder = new AlertDialogFactory.AlertDialogBuilder(getHostContext());
        builder.setTitle(numeric ? R.string.enter_integer_value : R.string.enter_string_value);
        final EditText editText = AlertDialogFactory.addEditText(builder);
        if (numeric) editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(pref.getValue().toString());
        editText.selectAll();
        editText.setHint(numeric ? R.string.power_user_pref_type_int : R.string.power_user_pref_type_str);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String newValue = editText.getText().toString();
                // An invalid number only shows a toast. The builder's button still closes the
                // dialog, so nothing is saved and the user must reopen the editor.
                if (numeric && !PowerUserPreferenceHelper.isValidInteger(newValue)) {
                    NotificationController.showToast(getString(R.string.this_value_shoud_be_a_positive_integer_or_zero));
                    return;
                }

                pref.applyNewValue(newValue);
                pref.applyNewValue(newValue);
                PowerUserPreferenceHelper.submit(preferences);
            }
        });

        builder.setNegativeButton(R.string.cancel, null);

        final AlertDialog dialog = builder.show();
        // Set after show() so the listener can close the dialog on Done. This path mirrors the OK
        // button.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String newValue = editText.getText().toString();
                    // Unlike the OK button, a rejected value here leaves the dialog open, because
                    // the Done action is consumed without dismissing it.
                    if (numeric && !PowerUserPreferenceHelper.isValidInteger(newValue)) {
                        NotificationController.showToast(getString(R.string.this_value_shoud_be_a_positive_integer_or_zero));
                        return true;
                    }
                    pref.applyNewValue(newValue);
                    // The dialog is dismissed explicitly here, since only the builder's buttons
                    // close it on their own.
                    dialog.dismiss();
                    PowerUserPreferenceHelper.submit(preferences);
                    return true;
                }
                // Other IME actions return false, so their default handling still applies.
                return false;
            }
        });
    }

    @Override
    public boolean onActivityCreated(MainActivityBase host)
    {
        super.onActivityCreated(host);
        // The listener is added before submit, so an event dispatched during that call reaches
        // onEvent.
        EventDispatcher.getInstance().addListener(this, DID_POWER_USER_PREFERENCES_CHANGE);
        PowerUserPreferenceHelper.submit(preferences);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Paired with the registration in onActivityCreated, so the dispatcher stops calling this
        // fragment once it is destroyed.
        EventDispatcher.getInstance().removeListener(this, DID_POWER_USER_PREFERENCES_CHANGE);
        super.onDestroy();
    }

    @Override
    public String getLogTag()
    {
        return TAG;
    }

    public final void refreshPreferences()
    {
        adapter.updatePreferences(displayedPreferences);
    }

    @Override
    public void onEvent(int id, Object... args)
    {
        switch (id) {
            case DID_POWER_USER_PREFERENCES_CHANGE:
                // args[0] must be a PowerUserPreference array or the cast throws. Both fields then
                // hold the same array, which later edits submit.
                preferences = displayedPreferences = (PowerUserPreference[])args[0];
                refreshPreferences();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Every menu item, handled or not, returns true.
        int itemId = item.getItemId();
        if (itemId == R.id.info) {
            IntentHelper.openLink(requireActivity(), "https://helpfiles.example/advprefs");
        } else if (itemId == R.id.reset_all) {
            PowerUserPreferenceHelper.resetAll(preferences);
        }
        return true;
    }




    /**
     * Row for one preference: the title is its name, the description is its type label, and at the
     * right edge sits either a switch for booleans or a value text for other types.
     */
    public static class PUPCell extends SimpleTwoRowListItem
    {
        public TextView valueText;
        public SyncSwitch toggle;

        public PUPCell(Context context)
        {
            super(context);
            setLayoutParams(LayoutParamsFactory.createFrame(MATCH_PARENT, WRAP_CONTENT));

            getIcon().setVisibility(GONE);

            valueText = new TextView(context);
            valueText.setTextSize(COMPLEX_UNIT_DIP, 16);
            valueText.setTextColor(0xff4a4a4a);
            // The value text is capped at 80dp and a single ellipsized line, so long strings stay
            // within their column.
            valueText.setMaxWidth(AndroidUtilsKt.dp(80));
            valueText.setSingleLine(true);
            valueText.setMaxLines(1);
            valueText.setEllipsize(TextUtils.TruncateAt.END);
            addView(valueText, LayoutParamsFactory.createFrameWithGravity(-2, -2, Gravity.RIGHT | CENTER_VERTICAL, 0, 0, 16, 0));

            toggle = new SyncSwitch(context);
            toggle.setShowText(false);
            toggle.setChecked(false);
            addView(toggle, LayoutParamsFactory.createFrameWithGravity(-2, -2, Gravity.RIGHT | CENTER_VERTICAL, 0, 0, 8, 0));

            getTitle().setTextSize(COMPLEX_UNIT_DIP, 16);
            getDescription().setTextSize(COMPLEX_UNIT_DIP, 14);
        }

        @Override
        public FrameLayout.LayoutParams getDefaultTitleLP()
        {
            return LayoutParamsFactory.createFrameWithGravity(MATCH_PARENT, WRAP_CONTENT, Gravity.LEFT, 16, 8, 96, 26);
        }

        @Override
        public FrameLayout.LayoutParams getDefaultDescriptionLP()
        {
            return LayoutParamsFactory.createFrameWithGravity(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT, 16, 0, 96, 8);
        }

        public void setType(PowerUserPreference.Type type)
        {
            // Both views are set together, so exactly one of them is visible for any type.
            toggle.setVisibility(type == BOOL ? VISIBLE : GONE);
            valueText.setVisibility(type == BOOL ? GONE : VISIBLE);
        }

        public void setValue(PowerUserPreference pref)
        {
            setType(pref.getType());

            // Boolean rows use the silent setChecked, so rebinding a recycled cell does not fire
            // the switch's listener.
            if (pref.getType() == BOOL)
                toggle.setChecked(Boolean.parseBoolean(pref.getValue().toString()), false);
            else {
                String value = pref.getValue().toString();
                // An empty string is shown as the lowercase "empty" label in the secondary color.
                // Any other value resets the text to the primary color, which matters because
                // cells are recycled between rows.
                if (pref.getType() == STR && value.isEmpty()) {
                    valueText.setTextColor(ColorPalette.secondaryTextColor);
                    value = getContext().getString(R.string.empty).toLowerCase();
                }
                else valueText.setTextColor(ColorPalette.primaryTextColor);
                valueText.setText(value);
            }

            // Values changed from their default are drawn in a bold medium face across the title,
            // description and value, so edited rows stand out.
            Typeface typeface = pref.isDefault() ? TypefaceCache.create("sans-serif-regular") : TypefaceCache.getTypeface("sans-serif-medium", Typeface.BOLD);
            getTitle().setTypeface(typeface);
            getDescription().setTypeface(typeface);
            valueText.setTypeface(typeface);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev)
        {
            // Returning true takes every touch away from the children, so the switch never toggles
            // itself; the row's click handler changes the value instead.
            return true;
        }
    }




    /**
     * Fixed first row, with a light background, an error icon at the left and three header strings
     * joined by newlines.
     */
    public static class PreferenceHeaderItem extends BaseListItem
    {
        public TextView headerText;
        public AppCompatImageView iconView;

        public PreferenceHeaderItem(Context context)
        {
            super(context);
            setLayoutParams(LayoutParamsFactory.createFrame(MATCH_PARENT, WRAP_CONTENT));

            headerText = AccessibilityUtils.createTextView(context, R.string.power_user_prefs_header_1);
            headerText.setText(context.getString(R.string.power_user_prefs_header_1) + '\n' +
                    context.getString(R.string.power_user_prefs_header_2) + '\n' +
                    context.getString(R.string.power_user_prefs_header_3));
            setBackgroundColor(0xfffafafa);
            addView(headerText, LayoutParamsFactory.createFrameWithGravity(-2, -2, Gravity.BOTTOM | Gravity.LEFT, 68, 8, 16, 8));

            iconView = new AppCompatImageView(context);
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconView.setImageResource(R.drawable.ic_error);
            addView(iconView, LayoutParamsFactory.createFrameWithGravity(36, 36, Gravity.LEFT | CENTER_VERTICAL, 16, 0, 0, 0));
        }
    }




    /**
     * Inner rather than static, because it calls describeType and getHostContext on the fragment.
     */
    public class PreferenceAdapter extends SelectableAdapter
    {
        public PowerUserPreference[] preferences;

        public PreferenceAdapter(PowerUserPreference[] prefs)
        {
            preferences = prefs;
            // Stable ids come from getItemId, which uses each preference's id and 0 for the
            // header.
            setHasStableIds(true);
        }

        // Position 0 is the header row, so preferences start at position 1.
        public final PowerUserPreference getPreferenceAt(int position)
        {
            if ((position == 0) || (preferences == null)) return null;
            // There is no bounds check, so position must be below getItemCount; e.g. with 3
            // preferences, positions 1 to 3 map to indices 0 to 2.
            return preferences[position - 1];
        }

        public void updatePreferences(PowerUserPreference[] prefs)
        {
            preferences = prefs;
            // The whole list is rebound; there is no per-item diffing.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount()
        {
            // The header row always counts, e.g. 5 preferences give 6 rows and a null array gives
            // 1.
            return (preferences != null) ? (1 + preferences.length) : 1;
        }

        @Override
        public long getItemId(int position)
        {
            PowerUserPreference pref = getPreferenceAt(position);
            return (pref != null) ? (pref.getId()) : 0;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Type 1 is the header and 0 a preference cell; onCreateViewHolder and
            // onBindViewHolder both rely on these values.
            return (position == 0) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            super.onBindViewHolder(holder, position);

            // Header rows have nothing to bind, and their text is set once in their constructor.
            if (getItemViewType(position) == 0) {
                PUPCell cell = (PUPCell)holder.itemView;
                PowerUserPreference pref = getPreferenceAt(position);
                cell.setTitle(pref.getName());
                cell.setDescription(describeType(pref.getType()));
                cell.setValue(pref);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == 1) return new SelectableAdapter.ViewHolder(new PreferenceHeaderItem(getHostContext()));
            return new SelectableAdapter.ViewHolder(new PUPCell(getHostContext()));
        }
    }
}
