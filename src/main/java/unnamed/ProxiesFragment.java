/*
 * Shows the proxy settings held by the ProxyManager singleton: a global proxy row with a switch at
 * the top and, below it, a list of the other saved proxies, each with its own switch. Views are
 * built in code in onCreateView and filled by updateViews, which runs on resume, on events 88 and
 * 55 while started, after each list change and after every editor result. Taps open
 * ProxyEditFragment with request code 1467 for the global proxy or 1469 for a list entry;
 * onFragmentResult reads the edited fields from the result bundle, builds a RecordInfo and saves
 * it through the manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.common.SyncSwitch;
import com.ralvovio.syncbase.ui.list.cells.BaseListItem;
import com.ralvovio.syncbase.ui.list.cells.SimpleTwoRowListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for proxy manager
 */
public class ProxiesFragment extends BaseFragment implements EventDispatcher.EventListener
{
    public static final String TAG = LogUtils.makeTag("ProxiesFragment");

    /**
     * Root view returned from onCreateView; it holds the scroll view, which holds contentLayout.
     */
    public FrameLayout container;

    public NestedScrollView scrollView;

    public LinearLayout contentLayout;

    /**
     * Global proxy row: its layout opens the editor, its toggle enables or disables the stored
     * global proxy, and its subtitle shows that proxy's title or a not-configured text.
     */
    public RowViewFactory.TwoLineDividerSwitchViews globalProxySwitch;

    /**
     * Hidden together with recyclerView whenever no saved proxies exist.
     */
    public View savedProxiesHeader;

    public ProxyAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Binds a title, a network description and a switch to each ProxyItemView and forwards switch
     * changes to the item listener as adapter positions.
     */
    public static class ProxyAdapter extends SelectableAdapter implements ProxyItemView.ProxySwitchListener
    {
        public static abstract class ItemActionListener implements SelectableAdapter.ItemListener
        {
            public abstract void onItemChecked(int i, View v, boolean enabled);
        }

        /**
         * Null until setItems is first called, during which getItemCount reports 0.
         */
        public List<RecordInfo> items;

        /**
         * Casts the listener held by the base adapter, so any listener set on it must be an
         * ItemActionListener.
         */
        public ItemActionListener getListener()
        {
            return (ItemActionListener) super.getItemListener();
        }

        public RecordInfo getItem(int index)
        {
            return items.get(index);
        }

        public void setItems(List<RecordInfo> items)
        {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public void onToggle(View sender, View cell, boolean checked)
        {
            if (getListener() != null) {
                // Maps the tapped cell back to its adapter position; -1 means the view is not
                // bound to a position, and the change is dropped.
                int index = viewPosition(sender);

                if (index != -1) {
                    getListener().onItemChecked(index, cell, checked);
                }
            }
        }

        @Override
        public int getItemCount()
        {
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            super.onBindViewHolder(holder, position);

            RecordInfo proxy = getItem(position);
            ProxyItemView view = (ProxyItemView) holder.itemView;
            view.setTitle(ProxyManager.getProxyTitle(view.getContext(), proxy));

            String description;

            // Chooses the description from the proxy code: -4 shows the ethernet text, -2 the
            // mobile network text, and any other code fills the wifi_mask format with the proxy
            // label.
            switch (proxy.getCode()) {
                case -4:
                    description = view.getContext().getString(R.string.ethernet);
                    break;
                case -2:
                    description = view.getContext().getString(R.string.mobile_network);
                    break;
                default:
                    description = view.getContext().getString(R.string.wifi_mask, proxy.getLabel());
                    break;
            }

            view.setDescription(description);
            // Sets the switch from stored state on every bind, because recycled views still show
            // the previous item's state.
            ProxyItemView.getToggle(view).setChecked(proxy.isEnabled(), false);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            ProxyItemView itemView = new ProxyItemView(parent.getContext());
            // The adapter listens to every cell it creates; a cell reports itself and its toggle,
            // and onToggle resolves the position.
            itemView.setListener(this);
            return new SelectableAdapter.ViewHolder(itemView);
        }
    }

    /**
     * List cell: a two-row item with no icon, a multi-line title, a switch at the right edge and a
     * thin vertical divider to its left.
     */
    public static class ProxyItemView extends SimpleTwoRowListItem
    {
        public interface ProxySwitchListener
        {
            void onToggle(View sender, View cell, boolean enabled);
        }

        public ProxySwitchListener listener;

        public static ProxySwitchListener getListener(ProxyItemView view)
        {
            return view.listener;
        }

        public SyncSwitch toggle;

        public static SyncSwitch getToggle(ProxyItemView view)
        {
            return view.toggle;
        }

        public ProxyItemView(Context context)
        {
            super(context);

            setIcon(0);
            getTitle().setSingleLine(false);

            toggle = new SyncSwitch(context);
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (getListener(ProxyItemView.this) != null) {
                        // Passes the cell itself as sender and the toggle as the cell argument,
                        // matching what ProxyAdapter.onToggle expects.
                        getListener(ProxyItemView.this).onToggle(ProxyItemView.this, getToggle(ProxyItemView.this), isChecked);
                    }
                }
            });
            addView(toggle, LayoutParamsFactory.createFrameParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 16, 0));

            View divider = new View(context);
            divider.setBackgroundColor(0xFFF1F1F1);
            // The divider is 1 wide, spans the row height less 12 above and below, and is offset
            // 72 from the right so it sits left of the switch.
            addView(divider, LayoutParamsFactory.createFrameParamsWithMargins(1, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 12, 72, 12));
        }

        /**
         * Both text views keep 16dp on the left and 72dp on the right, so text wraps before
         * reaching the switch and divider.
         */
        @Override
        public FrameLayout.LayoutParams getDefaultDescriptionLP()
        {
            FrameLayout.LayoutParams lp = super.getDefaultDescriptionLP();
            lp.leftMargin = RSyncUtils.dpToPx(16.0f);
            lp.rightMargin = RSyncUtils.dpToPx(72.0f);
            return lp;
        }

        @Override
        public FrameLayout.LayoutParams getDefaultTitleLP()
        {
            FrameLayout.LayoutParams lp = super.getDefaultTitleLP();
            lp.leftMargin = RSyncUtils.dpToPx(16.0f);
            lp.rightMargin = RSyncUtils.dpToPx(72.0f);
            lp.bottomMargin = RSyncUtils.dpToPx(34.0f);
            return lp;
        }

        public void setListener(ProxySwitchListener listener)
        {
            this.listener = listener;
        }
    }

    @Override
    public int getTitleRes()
    {
        return R.string.manage_proxies;
    }

    @Override
    public void onStart()
    {
        // Events 88 and 55 are subscribed here and dropped in onStop.
        EventDispatcher.getInstance().addListener(this, 88, 55);

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        // The inflater and parent container arguments are not used; every view is created in code
        // against the main activity.
        this.container = new FrameLayout(getMainActivity());
        this.container.setBackgroundColor(0xFFFAFAFA);

        this.scrollView = new NestedScrollView(getMainActivity());
        this.container.addView(this.scrollView,
                LayoutParamsFactory.frameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.contentLayout = new LinearLayout(getMainActivity());
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.scrollView.addView(contentLayout, LayoutParamsFactory.linearParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, -1));

        globalProxySwitch = RowViewFactory.createTwoLineDividerSwitchRow(getMainActivity(), R.string.global_proxy, 0, 0, true, true);

        recyclerView = new RecyclerView(getMainActivity());
        // Nested scrolling is off so the outer NestedScrollView handles all scrolling and the list
        // lays out at its full content height; setHasFixedSize(false) follows, since that height
        // changes with the item count.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getMainActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ListDividerDecoration(0xFFE3E3E3, AndroidUtilsKt.dpToPxFloat(0.5f)));
        recyclerView.setAdapter(adapter = new ProxyAdapter());

        // Views are stacked in this order: global row, its description, the saved-proxies header,
        // then the list.
        contentLayout.addView(globalProxySwitch.layout, LayoutParamsFactory.createRowParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, 24, 0, 0));

        contentLayout.addView(AccessibilityUtils.createTitle(getMainActivity(), R.string.global_proxy_description), LayoutParamsFactory.createRowParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                16, 2, 16, 0));

        contentLayout.addView(savedProxiesHeader = AccessibilityUtils.createTitle(getMainActivity(), R.string.saved_proxies),
                LayoutParamsFactory.createRowParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        16, 24, 16, 0));

        contentLayout.addView(recyclerView, LayoutParamsFactory.linearParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, -1));

        globalProxySwitch.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the editor for the global proxy, passing RecordInfo.EMPTY as arguments
                // when none is stored yet; the result returns to onFragmentResult under code 1467.
                RecordInfo proxy = ProxyManager.Companion.getInstance().getProxy(ProxyManager.GLOBAL);

                getMainActivity().showInContainerAtIndex(new ProxyEditFragment(), 1467,
                        ProxyEditFragment.createArgs(proxy != null ? proxy : RecordInfo.EMPTY),
                        getPlacement());
            }
        });
        globalProxySwitch.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                RecordInfo proxy = ProxyManager.Companion.getInstance().getProxy(ProxyManager.GLOBAL);

                // With no global proxy stored, flipping the switch opens the editor with null
                // arguments instead of changing state; a non-OK result then reaches
                // onFragmentResult, whose updateViews sets the switch back to unchecked.
                if (proxy == null) {
                    getMainActivity().showInContainerAtIndex(new ProxyEditFragment(), 1467,
                            null,
                            getPlacement());

                    return;
                }

                proxy.setEnabled(isChecked);
                ProxyManager.Companion.getInstance().save();
            }
        });

        adapter.setItemListener(new ProxyAdapter.ItemActionListener()
        {
            @Override
            public void onItemClick(int position, BaseListItem item)
            {
                // List taps edit the tapped entry under request code 1469.
                RecordInfo proxy = getAdapter(ProxiesFragment.this).getItem(position);

                if (proxy != null) {
                    getMainActivity().showInContainerAtIndex(new ProxyEditFragment(), 1469,
                            ProxyEditFragment.createArgs(proxy),
                            getPlacement());
                }
            }

            @Override
            public boolean onItemLongClick(int position, BaseListItem item)
            {
                // A long press asks for confirmation, then removes the proxy by its code, saves
                // and rebuilds the list; the handler returns true whether or not a proxy was
                // found.
                final RecordInfo proxy = getAdapter(ProxiesFragment.this).getItem(position);

                if (proxy != null) {
                    AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(getMainActivity());
                    builder.setTitle(R.string.remove_this_proxy);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            ProxyManager.Companion.getInstance().removeProxy(proxy.getCode());
                            ProxyManager.Companion.getInstance().save();

                            refreshList(ProxiesFragment.this);
                        }
                    });
                    builder.show();
                }

                return true;
            }

            @Override
            public void onItemChecked(int position, View cell, boolean enabled)
            {
                // Writes the switch state straight into the stored record and saves, then rebuilds
                // the list so the views match the manager.
                RecordInfo proxy = getAdapter(ProxiesFragment.this).getItem(position);
                proxy.setEnabled(enabled);
                ProxyManager.Companion.getInstance().save();
                refreshList(ProxiesFragment.this);
            }
        });

        return this.container;
    }

    /**
     * Rebuilds the screen from the manager's current proxies: the entry with code
     * ProxyManager.GLOBAL drives the global row, entries with code -1 are left out, and all others
     * form the list; if several entries share the GLOBAL code, the last one seen wins.
     */
    public final void updateViews()
    {
        List<RecordInfo> savedProxies = new ArrayList<>();
        RecordInfo manualProxy = null;

        for (RecordInfo proxy : ProxyManager.Companion.getInstance().getProxies()) {
            if (proxy.getCode() == ProxyManager.GLOBAL) {
                manualProxy = proxy;
            }
            else if (proxy.getCode() != -1) {
                savedProxies.add(proxy);
            }
        }

        // When the list would be empty only visibility changes, and the adapter keeps its earlier
        // items behind the hidden view.
        if (savedProxies.isEmpty()) {
            savedProxiesHeader.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            adapter.setItems(savedProxies);

            savedProxiesHeader.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (manualProxy != null) {
            globalProxySwitch.toggle.setChecked(manualProxy.isEnabled(), false);
            globalProxySwitch.subtitle.setText(ProxyManager.getProxyTitle(getMainActivity(), manualProxy));
        }
        else {
            globalProxySwitch.toggle.setChecked(false, false);
            globalProxySwitch.subtitle.setText(R.string.not_configured);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshes on every resume so changes saved by the editor or elsewhere appear.
        updateViews();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        EventDispatcher.getInstance()
                .removeListener(this, 88, 55);
    }

    @Override
    public String getLogTag()
    {
        return TAG;
    }

    @Override
    public void onEvent(int event, Object... args)
    {
        // Both subscribed events trigger the same full refresh.
        if (event == 55 || event == 88) {
            updateViews();
        }
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle extra)
    {
        // Cancelled or failed edits change nothing in the manager and only refresh.
        if (resultCode != Activity.RESULT_OK) {
            updateViews();
            return;
        }

        // An OK result must carry a non-null bundle; absent int or boolean keys read as 0 or
        // false.
        int type = extra.getInt("key_type");
        String host = extra.getString("key_server");
        int port = extra.getInt("key_port");
        String username = extra.getString("key_username");
        String password = extra.getString("key_password");
        boolean enabled = extra.getBoolean("key_enabled");

        if (requestCode == 1467) {
            // The credentials flag is true only when both username and password are non-empty; for
            // example, username "u" with an empty password gives false.
            RecordInfo proxy = new RecordInfo(
                    ProxyManager.GLOBAL,
                    null,
                    type,
                    host, port,
                    !RSyncUtils.isNullOrEmpty(username) && !RSyncUtils.isNullOrEmpty(password),
                    username, password, enabled);
            ProxyManager.Companion.getInstance().addProxy(proxy);
            ProxyManager.Companion.getInstance().save();
        }
        else if (requestCode == 1469) {
            // Saved-proxy edits also carry the network id and SSID, defaulting to -1 and null when
            // absent; enabled is set after construction because this constructor takes no such
            // argument.
            int networkId = extra.getInt("key_network_id", -1);
            String networkSsid = extra.getString("key_network_ssid", null);

            RecordInfo proxy = new RecordInfo(
                    type,
                    Pair.create(networkId, networkSsid),
                    host, port,
                    !RSyncUtils.isNullOrEmpty(username) && !RSyncUtils.isNullOrEmpty(password),
                    username, password);
            proxy.setEnabled(enabled);
            ProxyManager.Companion.getInstance().addProxy(proxy);
            ProxyManager.Companion.getInstance().save();
        }

        // Any other request code leaves the manager unchanged and only refreshes.
        updateViews();
    }

    /**
     * Static accessors let the anonymous listeners in onCreateView reach the adapter and trigger a
     * refresh.
     */
    public static ProxyAdapter getAdapter(ProxiesFragment fragment)
    {
        return fragment.adapter;
    }

    public static void refreshList(ProxiesFragment fragment)
    {
        fragment.updateViews();
    }
}
