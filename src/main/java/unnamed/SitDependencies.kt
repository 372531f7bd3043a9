package unnamed

import android.os.Build
import com.ralvovio.syncbase.ServiceCallbacksImpl
import com.ralvovio.synccore.CoreParams
import java.util.Locale

/**
 * The agent's core, started with the paths from StoragePaths and the console address or config
 * file that AgentSettings holds. Its callbacks are the app's ServiceCallbacksImpl (shutdown as event 1,
 * config loaded as event 2, file changes into the open folder's session).
 */
class SitDependencies : ExtensionManager({ agentCoreParams() }) {
    init {
        addExtension(CoreSleepExtension(SleepCheckHolder.statusProvider))
        addExtension(BatterySaverExtension(BatterySaverHolder.statusProvider))
        addExtension(PhotoListenerExtension(GalleryListenerHolder.getStateProvider()))
    }
}

fun agentCoreParams(): CoreParams {
    val settings = AgentSettings.getInstance()
    val server = settings.serverAddressString
    val config = settings.configFile
    return CoreParams(
        workingDirectory = StoragePaths.getSyncDirectory(),
        tempDirectory = StoragePaths.getTmpDirectory(),
        defaultDownloadDirectory = settings.downloadPath,
        defaultUserProfileDir = StoragePaths.getFilesDirectory(),
        defaultHomeDir = StoragePaths.getExternalStorageDirectory(),
        uiVersion = versionString(SyncAppHolder.appContext),
        androidVersion = Build.VERSION.RELEASE ?: "",
        deviceName = DeviceNameProvider.deviceName,
        localIP = "",
        locale = Locale.getDefault().toString(),
        useLogcat = false,
        callbacks = ServiceCallbacksImpl(),
        moveSupported = true,
        coreArgs = when {
            server != null -> arrayOf("--server", server)
            config != null -> arrayOf("--config", config)
            else -> arrayOf()
        }
    )
}
