/*
 * Caches the application name resource on first use and returns it thereafter.
 */
package unnamed

import com.ralvovio.syncbase.R

object AppNameProvider : ApplicationNameSource
{
    private val appName: String = SyncAppHolder.appContext.getString(R.string.application_name)


    override fun getAppName(): String
    {
        return appName
    }
}
