package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen: a toolbar (shown when isToolbarVisible) above the content that onCreateView(inflater,
 * container, state) makes. It opens, closes and returns results through its FragmentConfig.
 */
public class BaseFragment extends Fragment {
    /** Where MainActivityBase shows a fragment. */
    public enum FragmentPlacement {
        FULLSCREEN, MENU, POPUP, OVERLAY;

        public static FragmentPlacement getDefault() {
            return FULLSCREEN;
        }
    }

    private ToolbarController toolbarController;
    private FragmentPlacement placement = FragmentPlacement.getDefault();
    private int index;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        Theme theme = getTheme();
        root.setBackgroundColor(ThemeProvider.Companion.getInstance(theme).getBackgroundColor());
        // A screen with an app bar (BaseListFragment) lays it out below the toolbar itself. A screen
        // whose toolbar is not visible still has its toolbar, only not shown.
        toolbarController = new ToolbarController(theme == Theme.DARK, theme);
        View bar = toolbarController.getContainer(context);
        if (!isToolbarVisible()) bar.setVisibility(View.GONE);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        onToolbarCreated(toolbarController.getToolbar());
        FrameLayout container = new FrameLayout(context);
        View content = onCreateView(LayoutInflater.from(context), container, getArguments());
        if (content != null) container.addView(content, new FrameLayout.LayoutParams(-1, -1));
        root.addView(container, new LinearLayout.LayoutParams(-1, 0, 1f));
        return root;
    }

    /** The screen's content, below the toolbar. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public boolean isToolbarVisible() {
        return true;
    }

    public boolean hasAppBar() {
        return false;
    }

    public View createAppBarView(Context context) {
        return null;
    }

    public boolean isSearchable() {
        return false;
    }

    public String getTitle() {
        return null;
    }

    public int getTitleRes() {
        return 0;
    }

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /** Sets the title, adds the screen's toolbar items and routes menu clicks to onMenuItemClick. */
    public void onToolbarCreated(Toolbar toolbar) {
        String title = getTitle();
        if (title != null) toolbar.setTitle(title);
        else if (getTitleRes() != 0) toolbar.setTitle(getTitleRes());
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        addToolbarItems(toolbar);
        setupToolbar(toolbar);
        onCreateToolbarMenu(toolbar);
    }

    public void addToolbarItems(Toolbar toolbar) {
    }

    public void setupToolbar(Toolbar toolbar) {
    }

    public void onCreateToolbarMenu(Toolbar toolbar) {
    }

    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    public FragmentPlacement getPlacement() {
        return placement;
    }

    public void setPlacement(FragmentPlacement placement) {
        this.placement = placement;
    }

    /** The position the fragment was asked to take in its container's stack. */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ToolbarController getToolbarController() {
        return toolbarController;
    }

    public Toolbar getToolbar() {
        return toolbarController == null ? null : toolbarController.getToolbar();
    }

    public void setTitle(CharSequence title) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) toolbar.setTitle(title);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /** The theme the screen is drawn with: its container's, unless the screen picks one. */
    public Theme getTheme() {
        return getFragmentContext().getStyle();
    }

    /** Whether the screen asks to be shown over the whole window. */
    public boolean isFullscreen() {
        return false;
    }

    /** Adds a toolbar button with this text; its click reaches onMenuItemClick. */
    public void showProgressButton(String text) {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) toolbar.getMenu().add(text).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /** Closes this fragment. */
    public void close() {
        getFragmentContext().getCloseHandler().invoke(this);
    }

    /** Closes this fragment and hands the result to the fragment below, under its request code. */
    public void setResult(int resultCode, Bundle data) {
        getFragmentContext().getCloseWithResultHandler().invoke(this, getRequestCode(), resultCode, data);
    }

    /** Opens a fragment in the same container, above this one. */
    public boolean pushFragment(BaseFragment fragment, Bundle args) {
        return getFragmentContext().getOpenFragmentHandler().invoke(fragment, args);
    }

    public boolean pushFragment(BaseFragment fragment, int enterAnim, int exitAnim) {
        return pushFragment(fragment, null);
    }

    public boolean openFragment(BaseFragment fragment, Bundle args) {
        return pushFragment(fragment, args);
    }

    public void showToast(String text) {
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Disposed of when the view is destroyed. */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void destroyView() {
        disposables.clear();
        super.destroyView();
    }
}
