package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

/**
 * The app's own fragment: a view with a lifecycle, shown in one of MainActivityBase's containers
 * (FragmentStackManager) or in a SimpleNavigationController. It may host containers of its own.
 * bind/create makes the view; start runs onStart once, resume and pause follow the screen.
 */
public class Fragment extends ContainerRegistry {
    private MainActivityBase activity;
    private Bundle arguments;
    private FragmentConfig fragmentContext = new FragmentConfig();
    private View view;
    private boolean resumed;
    private boolean started;
    private boolean visible;
    private int requestCode;

    /** Attaches the fragment to the activity and makes its view; false when it has none. */
    public boolean bind(MainActivityBase activity, Bundle arguments, FragmentConfig fragmentContext) {
        this.activity = activity;
        if (arguments != null) this.arguments = arguments;
        if (fragmentContext != null) this.fragmentContext = fragmentContext;
        if (view == null) {
            if (!onAttach(activity)) return false;
            view = onCreateView(activity);
            if (view == null) return false;
            onViewCreated(view);
            onActivityCreated(activity);
        }
        return true;
    }

    public boolean create(MainActivityBase activity, Bundle arguments, FragmentConfig fragmentContext) {
        return bind(activity, arguments, fragmentContext);
    }

    public boolean onAttach(MainActivityBase activity) {
        return true;
    }

    public View onCreateView(Context context) {
        return null;
    }

    public void onViewCreated(View view) {
    }

    public boolean onActivityCreated(MainActivityBase activity) {
        return true;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onHide() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** True when the fragment handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A result from a fragment that this one opened. */
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** True when the fragment takes this touch itself, so the panel that holds it must not. */
    public boolean isTouchHandled(int action, android.view.MotionEvent event) {
        return false;
    }

    public void onTransitionStart() {
    }

    public void onTransitionEnd() {
    }

    public String getLogTag() {
        return LogUtils.makeTag(getClass().getSimpleName());
    }

    public boolean shouldStart() {
        return view != null;
    }

    public boolean isActive() {
        return shouldStart();
    }

    /** Whether the fragment below stays shown under this one. */
    public boolean isTransparent() {
        return false;
    }

    public void beginTransition() {
        onTransitionStart();
    }

    /** Whether showing and hiding this fragment's view is animated with a slide. */
    public boolean getAnimationDuration() {
        return true;
    }

    public boolean getTransitionStyle() {
        return getAnimationDuration();
    }

    public void start() {
        if (!started) {
            started = true;
            onStart();
        }
        resume();
    }

    public void resume() {
        if (!resumed && view != null) {
            // The containers only resume their fragments: the first resume starts the fragment.
            if (!started) {
                started = true;
                onStart();
            }
            resumed = true;
            onResume();
        }
    }

    public void pause() {
        if (resumed) {
            resumed = false;
            onPause();
        }
    }

    /** Stops a fragment that is no longer shown; its next resume starts it again. */
    public void stop() {
        pause();
        if (started) {
            started = false;
            onStop();
        }
    }

    public void show() {
        resume();
    }

    public void hide() {
        pause();
        onHide();
    }

    public void showView() {
        visible = true;
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        visible = false;
        if (view != null) view.setVisibility(View.GONE);
    }

    /** Stops the fragment and drops its view; bind makes a new one. */
    public void destroyView() {
        stop();
        for (com.ralvovio.syncbase.FragmentContainer container : getContainers()) container.clearStack();
        if (view != null) {
            onDestroyView();
            view = null;
        }
        onDestroy();
    }

    public void release() {
        destroyView();
    }

    /** Under memory pressure: a fragment that is not shown gives up its view. */
    public void detach() {
        if (!visible && !resumed && view != null) destroyView();
    }

    public void deliverResult(int requestCode, int resultCode, Bundle data) {
        onFragmentResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, data);
    }

    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public boolean handleBackPressed() {
        return onBackPressed();
    }

    public View getView() {
        return view;
    }

    public MainActivityBase getActivity() {
        return activity;
    }

    public MainActivityBase requireActivity() {
        if (activity == null) throw new IllegalStateException(this + " is not attached to an activity");
        return activity;
    }

    public MainActivityBase getMainActivity() {
        return requireActivity();
    }

    public MainActivityBase mainActivity() {
        return requireActivity();
    }

    public Context getContext() {
        return activity;
    }

    public Context requireContext() {
        return requireActivity();
    }

    public Context getHostContext() {
        return requireActivity();
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public String getString(int resId) {
        return requireContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return requireContext().getString(resId, formatArgs);
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public FragmentConfig getFragmentContext() {
        return fragmentContext;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** The code that this fragment's result is delivered under. */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Runs the action at once on the main thread, and posts it there from any other thread. */
    public void runOnUiThread(Runnable action) {
        if (ThreadChecks.isMainThread()) action.run();
        else IntentHelper.postToMainThread(action);
    }

    public void runOnMain(Runnable action) {
        runOnUiThread(action);
    }
}
