/*
 * Takes a snapshot of the device's active network connection and lets one snapshot overwrite
 * another. detect asks ConnectivityManager, and WifiManager for Wi-Fi, and fills a new
 * NetworkState only when the active network is connected and available. Otherwise each field keeps
 * its default, such as type -1 and networkId Int.MIN_VALUE. update copies the fields from another
 * NetworkState and equals compares them, so a holder can spot and apply changes. networkId also
 * works as a category marker, using negative values for mobile, Ethernet, other networks and Wi-Fi
 * without connection info.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager

class NetworkState : UpdatableState {
	var type = -1
		private set
	var name: String = ""
		private set
	private var subType = -1
	private var subName: String = ""
	private var metered: Boolean = false
	private var roaming: Boolean = false
	private var connected: Boolean = false
	var ipAddress: String = ""
		private set
	var ssid: String = ""
		private set
	/**
	 * Int.MIN_VALUE stays only when detect found no connected and available network.
	 */
	var networkId = Int.MIN_VALUE
		private set
	private var open: Boolean = false
	private var internetAvailable: Boolean = false
	private var mobile: Boolean = false
	private var wifi: Boolean = false
	
	override fun equals(other: Any?): Boolean {
		return if (other is NetworkState) {
			this.type == other.type && this.name == other.name && this.subType == other.subType && this.subName == other.subName && this.metered == other.metered && this.roaming == other.roaming && this.connected == other.connected && this.ipAddress == other.ipAddress && this.ssid == other.ssid && this.networkId == other.networkId && this.open == other.open && this.internetAvailable == other.internetAvailable && this.isMobile == other.isMobile && this.isWifi == other.isWifi
		} else {
			false
		}
	}
	
	/**
	 * Type 0 counts as mobile and type 1 as Wi-Fi, so the default type -1 makes both false.
	 */
	val isMobile: Boolean get() = type == 0
	val isConnected: Boolean get() = connected
	/** Connected, and not on mobile data while mobile data is off. */
	val isNetworkAvailable: Boolean get() = connected && (!isMobile || IntervalTypes.isMobileAllowed())
	val isWifi: Boolean
		get() = type == 1
	
	override fun toString(): String =
		"Network(type=$type, subType=$subType, name=$name, subName=$subName, isMetered=$metered, isRoaming=$roaming, isConnected=$connected, ipAddress='$ipAddress', ssid='$ssid', networkId=$networkId, isOpen=$open, isInternetAvailable=$internetAvailable)"
	
	/**
	 * Returns true after copying every field when newState is a NetworkState. Otherwise it returns
	 * false and changes nothing, so true means the types matched, not that a value changed.
	 */
	override fun update(newState: Any): Boolean =
		if (newState is NetworkState) {
			type = newState.type
			name = newState.name
			subType = newState.subType
			subName = newState.subName
			metered = newState.metered
			roaming = newState.roaming
			connected = newState.connected
			ipAddress = newState.ipAddress
			ssid = newState.ssid
			networkId = newState.networkId
			open = newState.open
			internetAvailable = newState.internetAvailable
			mobile = newState.isMobile
			wifi = newState.isWifi
			true
		} else {
			false
		}
	
	override val identifier: Long get() = 0L
	
	companion object
	{
		@SuppressLint("MissingPermission")
		fun detect(context: Context): NetworkState {
			val result = NetworkState()
			val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			val networkInfo: NetworkInfo? = cm.activeNetworkInfo
			
			// For example, a null activeNetworkInfo returns a state with connected false, type -1
			// and empty strings.
			if (!(networkInfo == null || !networkInfo.isConnected || !networkInfo.isAvailable)) {
				result.connected = true
				result.type = networkInfo.type
				result.name = networkInfo.typeName
				result.roaming = networkInfo.isRoaming
				result.subType = networkInfo.subtype
				// subtypeName may be null, so an empty string keeps subName non-null.
				result.subName = networkInfo.subtypeName ?: ""
				
				if (result.isMobile) {
					result.networkId =
						-2 //mobile
				} else if (result.type == 9) {
					result.networkId =
						-4 //Ethernet
					result.ipAddress = com.ralvovio.syncbase.utils.IPUtils.getFormattedLocalIpAddress(context)
				} else if (result.isWifi) {
					val wConnMan: WifiManager =
						context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
					
					val info = wConnMan.connectionInfo
					
					// If connectionInfo is null, networkId becomes -1 and ssid and ipAddress stay
					// empty.
					if (info != null) {
						result.networkId = info.networkId
						result.ssid = info.ssid
						result.ipAddress = android.text.format.Formatter.formatIpAddress(info.ipAddress)
						// Fall back to the network's extra info when the SSID is not reported
						if ("<unknown ssid>" == result.ssid) {
							if (!networkInfo.extraInfo.isNullOrEmpty()) {
								result.ssid = networkInfo.extraInfo
							}
						}
					} else {
						result.networkId =
							-1
					}
					// metered is read only in the Wi-Fi branch and only when the version check
					// passes; every other branch leaves it false.
					result.metered = if (RSyncUtils.isAtLeastJellyBean()) cm.isActiveNetworkMetered else false
				} else {
					result.networkId =
						-3 //connected, other network type
				}
			}
			return result
		}
		
	}
}
