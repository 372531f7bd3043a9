/*
 * Base Android application that loads the native "rslsync" library as soon as the class is
 * initialized and records in uSyncLib whether that load succeeded. onCreate logs the version,
 * calls super, hands the instance to SyncAppHolder, then runs initialize once. That setup attaches
 * a foreground listener, initializes utilities and settings, checks location providers, registers
 * the restart and location-provider receivers, and finally notifies uSyncLib. Memory callbacks are
 * passed on to ThumbnailManager, and foreground or background changes are sent through
 * EventDispatcher.
 */
package unnamed

import android.content.IntentFilter
import android.location.LocationManager
import com.ralvovio.syncbase.RestartReceiver
import com.ralvovio.synccore.uSyncLib
import java.lang.ref.WeakReference
import android.app.Activity

abstract class BaseApplication : ApplicationBase() {

	private var initialized = false

	fun ensureInitialized() {
		if (initialized) return
		// The flag is set before initialize runs, so a call made from inside initialize returns at
		// once instead of recursing.
		initialized = true
		initialize()
	}

	private val restartReceiver = RestartReceiver()

	abstract fun createAppComponent(): AppComponents

	open fun initialize() {
		prepareDependencies()
		registerForegroundListener()
		ViewUtils.init(applicationContext)
		IntervalTypes.init(applicationContext)
		SettingsHolder.getInstance().load()
		LocationReceiver.checkProviders(this)
		ComponentHolder.initialize()
		applicationContext.registerReceiver(restartReceiver, IntentFilter("com.ralvovio.connect.agent.start"))
		applicationContext.registerReceiver(LocationReceiver(), IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
		// This comes last, so uSyncLib is notified only after both receivers are registered.
		uSyncLib.onApplicationInitialized()
	}

	fun registerForegroundListener() {
		AppForeground.getInstance(this).addListener(ForegroundListener())
	}

	fun prepareDependencies() {
	}

	override fun onCreate() {
		Logger.info(TAG, "initialized v=" + versionString(this, withVersionCode = true))
		super.onCreate()
		SyncAppHolder.init(this)
		ensureInitialized()
	}

	override fun onLowMemory() {
		super.onLowMemory()
		ThumbnailManager.getInstance().clear()
	}

	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		ThumbnailManager.getInstance().trimMemory(level)
	}

	private class ForegroundListener : AppForeground.Listener {
		override fun onBecameForeground(activityPtr: WeakReference<Activity>) {
			Logger.log(true, TAG, "onBecameForeground - %s", IntentHelper.describe(activityPtr))
			// Foreground sends event 12 and background sends event 13, each with the same weak
			// activity reference.
			EventDispatcher.getInstance().dispatch(12, activityPtr)
		}

		override fun onBecameBackground(activityPtr: WeakReference<Activity>) {
			Logger.log(true, TAG, "onBecameBackground - %s", IntentHelper.describe(activityPtr))
			EventDispatcher.getInstance().dispatch(13, activityPtr)
		}
	}

	companion object {
		val TAG = "BaseApplication".getLogTag()

		init {
			// Catching Throwable also covers UnsatisfiedLinkError, so a missing library leaves
			// libraryLoaded false instead of failing class initialization.
			try {
				System.loadLibrary("rslsync")
				uSyncLib.libraryLoaded = true
			} catch (t: Throwable) {
				Logger.error(TAG, "Error while loading sync core library: ", t)
				uSyncLib.libraryLoaded = false
			}
		}
	}
}
