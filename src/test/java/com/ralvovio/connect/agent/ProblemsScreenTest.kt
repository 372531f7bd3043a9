/*
 * Checks that a denied notifications permission shows as one problem on the home screen and goes
 * away once it is granted from the problems list. All-files access is allowed first, so
 * notifications is the only problem. The local find and tap search the visible view tree depth
 * first for an exact text and click its nearest clickable ancestor.
 */
package com.ralvovio.connect.agent

import android.Manifest
import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ComponentHolder

@RunWith(RobolectricTestRunner::class)
class ProblemsScreenTest {
    /**
     * Returns the first visible TextView whose text matches exactly, searching depth first; the
     * whole subtree of any view that is not VISIBLE is skipped.
     */
    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row that shows the text: the nearest clickable view holding it. */
    private fun tap(activity: MainActivity, text: String) {
        var v: View? = find(activity.window.decorView, text)
        // Walks up the parents until one is clickable, so tapping a label hits its row; reaching
        // the root without one leaves null.
        while (v != null && !v.isClickable) v = v.parent as? View
        // Fails if there is no clickable ancestor or if performClick reports that no click handler
        // ran.
        check(v != null && v.performClick()) { "nothing to tap for $text" }
    }

    @Test
    fun deniedNotificationPermissionIsAProblemUntilGranted() {
        val context = RuntimeEnvironment.getApplication()
        val device = shadowOf(context)
        // The permission is denied before launch, so the home finds it missing when it starts.
        device.denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // all-files access is on, so storage is no problem here
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            context.applicationInfo.uid, context.packageName, AppOpsManager.MODE_ALLOWED)
        AppHost.startConfiguredAgent("mc.test:8444")
        assertTrue(AppHost.idleUntil { ComponentHolder.getInstance().store.isReady() })
        val activity = AppHost.launch()
        // the home asks for the permission once; the user declines
        assertTrue(AppHost.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Declining leaves the permission missing, which the home counts as one problem.
        var shown = AppHost.screen(activity, "1 problem")
        assertTrue(shown.toString(), shown.contains("1 problem"))
        tap(activity, "1 problem")
        shown = AppHost.screen(activity, "Notifications permission is required")
        assertTrue(shown.toString(), shown.contains("Problems") && shown.contains("Notifications permission"))
        // tapping the item asks for the permission; the user grants it
        tap(activity, "Notifications permission")
        // The request is read from the activity's shadow, since no system permission dialog runs
        // here.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS))
        // The shadow application grants first and the result is delivered after, so a permission
        // check made inside the callback already sees it granted.
        device.grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        shown = AppHost.screen(activity, "No problems")
        assertTrue(shown.toString(), shown.contains("No problems") && !shown.contains("Notifications permission"))
        // The home's count goes away too, which may take a refresh, hence the wait.
        assertTrue(AppHost.idleUntil { !AppHost.texts(activity.window.decorView).contains("1 problem") })
    }
}
