package com.ralvovio.syncbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import unnamed.IntervalTypes;
import unnamed.Logger;
import unnamed.RSyncUtils;

public final class IPUtils {

  /**
   * This marks "no Wi-Fi address", so a real address whose int form happens to be -1 is also
   * reported as offline.
   */
  private static final int DEFAULT_ADDRESS_OFFLINE = -1;
  private static final String DEFAULT_FORMATTED_ADDRESS_OFFLINE = "0.0.0.0";
  private static final String TAG = RSyncUtils.getLogTag("IPUtils");

  private IPUtils() {
  }

  /**
   * Returns every address the host resolves to, as text. Any failure, such as an unknown host,
   * gives an empty array. The lookup can block while waiting on DNS.
   */
  public static String[] forwardMultipleLookup(String host) {
    try {
      InetAddress addresses[] = InetAddress.getAllByName(host);
      String result[] = new String[addresses.length];
      for (int i = 0; i < addresses.length; i++) {
        result[i] = addresses[i].getHostAddress();
      }
      return result;
    } catch (Exception ex) {
      return new String[0];
    }
  }

  public static String getFormattedLocalIpAddress(Context context) {
    if (shouldRestrictToWifi() || wifiIsConnected(context)) {
      return getFormattedWifiIpAddress(context);
    } else {
      return getIP();
    }
  }

  private static String getFormattedWifiIpAddress(Context context) {
    int rawWifiIpAddress = getWifiIpAddress(context);
    if (rawWifiIpAddress != DEFAULT_ADDRESS_OFFLINE) {
      // Formatter turns the packed int into dotted-quad text.
      return Formatter.formatIpAddress(rawWifiIpAddress);
    }
    return DEFAULT_FORMATTED_ADDRESS_OFFLINE;
  }

  // Returns the first non-loopback IPv4 address of any interface.
  private static String getIP() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
          .hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
            enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            String ip = inetAddress.getHostAddress();
            if (InetAddressUtils.isIPv4Address(ip)) {
              return ip;
            }
          }
        }
      }
    } catch (Exception ex) {
      Logger.e(TAG, "getIP SocketException", ex);
    }
    return DEFAULT_FORMATTED_ADDRESS_OFFLINE;
  }

  @SuppressWarnings("deprecation")
  private static NetworkInfo getNetworkInfoCompat(Context context, int networkType) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfoResult = null;
    try {
      // From Lollipop on, the first network of the requested type is used. Earlier versions ask
      // for that type directly.
      if (RSyncUtils.isAtLeastLollipop()) {
        Network[] networks = cm.getAllNetworks();
        if (networks == null) {
          return null;
        }
        for (Network network : networks) {
          NetworkInfo info = cm.getNetworkInfo(network);
          if (info != null && info.getType() == networkType) {
            networkInfoResult = info;
            break;
          }
        }
      } else {
        networkInfoResult = cm.getNetworkInfo(networkType);
      }
    } catch (SecurityException ignore) {
    }
    // This is null when no network matches, when the network list is null, or when the caller
    // lacks permission.
    return networkInfoResult;
  }

  private static int getWifiIpAddress(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo;
    try {
      wifiInfo = wifiManager.getConnectionInfo();
    } catch (SecurityException e) {
      return DEFAULT_ADDRESS_OFFLINE;
    }
    // The address is returned only while Wi-Fi also reports as connected. Otherwise the result is
    // -1.
    return (wifiInfo != null && wifiIsConnected(context)) ? wifiInfo.getIpAddress()
        : DEFAULT_ADDRESS_OFFLINE;
  }

  public static boolean mobileIsConnected(Context context) {
    NetworkInfo info = getNetworkInfoCompat(context, ConnectivityManager.TYPE_MOBILE);
    return info != null && info.isAvailable() && info.isConnected();
  }

  /**
   * Unlike the type-specific checks, this looks at the active network of any type.
   */
  public static boolean networkIsConnected(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo information = null;
    try {
      information = connectivityManager.getActiveNetworkInfo();
    } catch (SecurityException ignore) {
    }
    return information != null && information.isAvailable() && information.isConnected();
  }

  public static boolean shouldRestrictToWifi() {
    // The inverse of the mobile-data setting that IntervalTypes reports.
    return !IntervalTypes.isMobileAllowed();
  }

  @SuppressWarnings("deprecation")
  public static boolean wifiIsConnected(Context context) {
    NetworkInfo info = getNetworkInfoCompat(context, ConnectivityManager.TYPE_WIFI);
    return info != null && info.isAvailable() && info.isConnected();
  }
}
