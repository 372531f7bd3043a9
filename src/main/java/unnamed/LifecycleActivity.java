/*
 * Plain Activity that acts as its own LifecycleOwner and key-event DispatcherOwner. Key and
 * key-shortcut events go to the decor view through KeyEventDispatcher first. Unhandled key events
 * then go through dispatchFromOwner, while dispatchKeyEventDefault exposes the platform's own key
 * dispatch. onCreate runs ActivityInitializer after the platform setup, and saving state first
 * marks the lifecycle registry CREATED.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class LifecycleActivity extends Activity implements LifecycleOwner, KeyEventDispatcher.DispatcherOwner {

	public ListMap<Class<?>, ?> typeMap = new ListMap<>();
	public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		View decorView = getWindow().getDecorView();
		if (null != decorView && KeyEventDispatcher.dispatchToDecorView(decorView, event)) {
			return true;
		}
		return KeyEventDispatcher.dispatchFromOwner(this, decorView, this, event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		View decorView = getWindow().getDecorView();
		if (null != decorView && KeyEventDispatcher.dispatchToDecorView(decorView, event)) {
			return true;
		}
		// Unlike dispatchKeyEvent, an unhandled shortcut goes straight to the platform handler.
		return super.dispatchKeyShortcutEvent(event);
	}

	@Override
	public boolean dispatchKeyEventDefault(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityInitializer.initialize(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		lifecycleRegistry.markState(Lifecycle.State.CREATED);
		super.onSaveInstanceState(outState);
	}
}
