/*
 * Settings screen for network use: a mobile-data switch, the current interface's type and SSID, a
 * proxy switch, the listening port with a UPnP switch, and a link to the proxy list.
 * createTableContext lays out the rows once, and refreshSettings fills them from StateStore,
 * ProxyManager and CoreUtils. It finds sections by position (1 for the current interface, 2 for
 * advanced), so reordering sections or rows means updating those indexes. Refreshes follow the
 * location permission outcome in onStart, each event received while started, and a cancelled or
 * empty proxy-editor result.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.ralvovio.syncbase.R
import com.ralvovio.syncbase.ui.table.clickable
import com.ralvovio.syncbase.ui.table.switch
import com.ralvovio.synccore.CoreUtils
import java.util.Locale

class NetworkFragment(
  val showProxySettings: Boolean,
  val showAdvanced: Boolean,
) : BaseTableFragment(), EventDispatcher.EventListener {

  /**
   * Whether the SSID may be read. Below Pie it is set true without asking; otherwise the
   * permission callbacks set it. canReadSsid and the SSID warning text read it.
   */
  private var hasLocationAccess: Boolean = false

  override fun getTitleRes() = R.string.network

  override fun getScreenName(): String = LogUtils.makeTag("NetworkFragment")

  override fun onStart() {
    super.onStart()
    // Registers for the same three event ids that onStop removes, so both lists must stay equal or
    // the listener outlives the started state.
    EventDispatcher.getInstance().addListener(this, 88, 55, 95)

    // Below Pie access is assumed and no permission check is made, which matches canReadSsid
    // returning true there.
    if (!RSyncUtils.isAtLeastPie()) {
      hasLocationAccess = true
      refreshSettings()
      return
    }

    PermissionManager.getInstance().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, false,
        object : PermissionManager.PermissionListener() {
          override fun onGranted(permission: String?) {
            StateStore.getInstance().reset(false)
            hasLocationAccess = true
            refreshSettings()
          }

          override fun onDenied(permission: String?, showRequest: Boolean, showRationale: Boolean) {
            hasLocationAccess = false
            refreshSettings()
          }
        })
  }

  override fun onStop() {
    EventDispatcher.getInstance()
        .removeListener(this, 88, 55, 95)
    super.onStop()
  }

  @SuppressLint("SetTextI18n")
  override fun createTableContext() = table {
    section {
      switch(titleResId = R.string.use_mobile_data,
          checked = IntervalTypes.isMobileAllowed()) {
        // Saves the choice and calls reset() with no argument, unlike the reset(false) calls
        // elsewhere.
        IntervalTypes.putBoolean("use_mobile_data", it)
        StateStore.getInstance().reset()
      }
    }

    section(R.string.current_interface) {
      clickable(R.string.type)
      // Without location access this asks for the permission; with access but an unreadable SSID
      // it opens the system location settings instead.
      clickable(R.string.ssid) {
        if (!hasLocationAccess) {
          PermissionManager.getInstance().requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
              object : PermissionManager.PermissionListener() {
                override fun onGranted(permission: String?) {
                  StateStore.getInstance().reset(false)
                  hasLocationAccess = true
                  refreshSettings()
                }

                override fun onDenied(
                  permission: String?,
                  showRequest: Boolean,
                  showRationale: Boolean,
                ) {
                  hasLocationAccess = false
                  refreshSettings()
                  // The location settings open only when showRequest is false and showRationale is
                  // true; any other denial just refreshes.
                  if (showRequest || !showRationale) return
                  runCatching { activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                }
              })
          return@clickable
        }

        if (!canReadSsid()) {
          runCatching {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
          }
        }
      }

      // Clicking the row opens the proxy editor. Toggling the switch enables or disables the saved
      // proxy for the current network id, or opens the editor when that network has none.
      switch(R.string.proxy,
          hasMore = true,
          contentText = " ",
          onClick = { openProxyEditor() }) { checked ->
        val networkInfo = StateStore.getInstance().getState()
        val proxy = ProxyManager.getInstance().getProxyForNetwork(networkInfo.networkId)
        if (proxy != null) {
          proxy.isEnabled = checked
          ProxyManager.getInstance().save()
        } else {
          openProxyEditor()
        }
      }.apply { visibility = if (showProxySettings) View.VISIBLE else View.GONE }
    }

    section(R.string.advanced) {
      clickable(R.string.listening_port, detailText = " ") {
        val builder = AlertDialogFactory.AlertDialogBuilder(activity)
        builder.setTitle(R.string.listening_port)
        // A numeric-only field prefilled with the current port; both the OK button and the
        // keyboard Done action pass its text to setListeningPort.
        val tvPort = EditText(ContextThemeWrapper(builder.context, R.style.Light))
        tvPort.inputType = InputType.TYPE_CLASS_NUMBER
        tvPort.setHint(R.string.port)
        tvPort.setText(CoreUtils.listeningPort.toString())
        tvPort.setSelectAllOnFocus(true)
        builder.setView(tvPort, dpToPxInt(20), dpToPxInt(16), dpToPxInt(20), dpToPxInt(16))
        builder.setPositiveButton(R.string.ok) { dialog, _ ->
          setListeningPort(tvPort.text.toString())
        }
        builder.setNegativeButton(R.string.cancel, null)
        val dialog = builder.show()
        // Attached after show() because dismissing needs the dialog that show returns; returning
        // true marks Done as handled.
        tvPort.setOnEditorActionListener { _, actionId, _ ->
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.dismiss()
            setListeningPort(tvPort.text.toString())
            true
          } else false
        }
      }

      // The switch's change reaches the core.
      switch(R.string.use_upnp_port_mapping_title,
          R.string.use_upnp_port_mapping_desc,
          checked = CoreUtils.useUPnP) {
        CoreUtils.useUPnP = it
      }
    }.apply { visibility = if (showAdvanced) View.VISIBLE else View.GONE }

    section {
      clickable(R.string.manage_proxies,
          hasMore = true) {
        activity.showInContainer(ProxiesFragment(), null, placement)
      }
    }.apply { visibility = if (showProxySettings) View.VISIBLE else View.GONE }
  }

  /**
   * && binds tighter than ||, so this is true below Pie and otherwise only with both the
   * permission and LocationReceiver.enabled.
   */
  private fun canReadSsid() =
    !RSyncUtils.isAtLeastPie() ||
        hasLocationAccess && LocationReceiver.enabled

  /**
   * Bad input is dropped silently and nothing changes: "abc" fails toInt and "70000" is above
   * 65535. "8080" is stored in CoreUtils and shown in the port row of section 2.
   */
  private fun setListeningPort(portStr: String) {
    val port: Int
    try {
      port = portStr.toInt()
      if (port < 0 || port > 65535) return
    } catch (e: Exception) {
      return
    }
    CoreUtils.listeningPort = port
    get(2).getTypedRow(0).valueView.text = portStr
  }

  /**
   * Edits the proxy saved for the current network, or a new RecordInfo built from EMPTY with that
   * network's id and SSID. The editor is tagged with REQUEST_CODE so its result reaches
   * onActivityResult.
   */
  private fun openProxyEditor() {
    val networkInfo = StateStore.getInstance().getState()
    var proxy = ProxyManager.getInstance().getProxyForNetwork(networkInfo.networkId)
    if (proxy == null) {
      proxy = RecordInfo(RecordInfo.EMPTY)
      proxy.code = networkInfo.networkId
      proxy.label = networkInfo.ssid
    }
    activity.showDefaultAtIndex(ProxyEditFragment(),
        REQUEST_CODE,
        ProxyEditFragment.createArgs(proxy))
  }

  @SuppressLint("SetTextI18n")
  private fun refreshSettings() {
    val networkInfo = StateStore.getInstance().getState()
    val globalProxy = ProxyManager.getInstance().getProxyForNetwork(ProxyManager.GLOBAL)

    get(1).also { section ->
      section.getTypedRow(0).valueView.text =
          if (networkInfo.isConnected) networkInfo.name else getString(R.string.none)
      // The SSID row shows only on Wi-Fi, and its text is set only in that case.
      section.getTypedRow(1).visibility = if (networkInfo.isWifi) View.VISIBLE else View.GONE

      if (networkInfo.isWifi) {
        // The warning under the title shows only while the SSID can't be read.
        if (canReadSsid()) {
          section.getTypedRow(1).content.descriptionView.visibility = View.GONE
          section.getTypedRow(1).valueView.text = networkInfo.ssid
        } else {
          section.getTypedRow(1).valueView.text = ""
          section.getTypedRow(1).content.descriptionView.visibility = View.VISIBLE
          // Uses the get_ssid_location_enable text once the permission is held, and the
          // get_ssid_location_permission text otherwise.
          section.getTypedRow(1).content.descriptionView.text =
              SpannableStringBuilder()
                  .appendIconOf(StatusIcon.WARNING)
                  .appendText(" ")
                  .appendCounterOf(TextHolder(
                      getString(if (hasLocationAccess) R.string.get_ssid_location_enable else R.string.get_ssid_location_permission),
                      -22757))
        }
      }

      // Row 2 is the proxy switch, disabled while disconnected. An enabled global proxy overrides
      // it, forcing the switch on and disabled, with an inherited title and the global proxy's
      // description.
      section.getRowAt(2, SwitchTableRow::class).also {
        it.switch.isEnabled = networkInfo.isConnected
        if (globalProxy?.isEnabled == true) {
          it.switch.isEnabled = false
          val s = String.format(Locale.US, "%s (%s)",
              getString(R.string.proxy), getString(R.string.inherited_from_global_proxy))
          it.content.titleView.text = s
          it.switch.setChecked(true, false)
          it.content.descriptionView.text = ProxyManager.getProxyTitle(activity, globalProxy)
        } else {
          // Without an enabled global proxy the row shows the network's own proxy title, or
          // not_configured when there is none.
          val proxy = ProxyManager.getInstance().getProxyForNetwork(networkInfo.networkId)
          it.content.titleView.setText(R.string.proxy)
          it.content.descriptionView.text =
              if (proxy == null) getString(R.string.not_configured) else ProxyManager.getProxyTitle(activity, proxy)
        }
      }
    }
    get(2).getTypedRow(0).valueView.text = CoreUtils.listeningPort.toString()
  }

  override fun onEvent(event: Int, vararg args: Any?) {
    // Event 95 resets StateStore first; the other registered events only refresh.
    if (event == 95) {
      StateStore.getInstance().reset(false)
    }
    refreshSettings()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Bundle?) {
    // A cancelled or empty result only refreshes the rows.
    if (resultCode != Activity.RESULT_OK || data == null) {
      refreshSettings()
      return
    }

    val type = data.getInt("key_type")
    val host = data.getString("key_server")
    val port = data.getInt("key_port")
    val username = data.getString("key_username")
    val password = data.getString("key_password")
    val enabled = data.getBoolean("key_enabled")

    if (requestCode == REQUEST_CODE) {
      // The network id falls back to -1 and the SSID to null when the editor did not return them.
      val network = Pair.create(
          data.getInt("key_network_id", -1),
          data.getString("key_network_ssid", null))

      // Credentials count as set only when both username and password are non-empty; the proxy is
      // then added to ProxyManager and updated there.
      val proxy = RecordInfo(type,
          network,
          host,
          port,
          RSyncUtils.isNullOrEmpty(username) == false && RSyncUtils.isNullOrEmpty(password) == false,
          username,
          password)
      proxy.isEnabled = enabled

      ProxyManager.getInstance().addProxy(proxy)
      ProxyManager.getInstance().updateProxy(proxy)
    }
  }

  companion object {
    private const val REQUEST_CODE = 53423
  }
}
