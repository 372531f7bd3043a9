/*
 * Lists the network kinds a setting can target, each with a numeric code, and maps codes back to
 * kinds.
 */
package com.ralvovio.synccore;

import android.content.Context;

public enum CoreNetworkType {
    ANY_NETWORK(0),
    MOBILE_NETWORK(1),
    WIFI_NETWORK(2),
    WIRED_NETWORK(3),
    CUSTOM(9);

    public int code;

    CoreNetworkType(int code) {
        this.code = code;
    }

    public static CoreNetworkType resolve(int code) {
        // Codes up to 3 match the ordinals.
        if (code <= 3) return CoreNetworkType.values()[code];
        for (CoreNetworkType type : CoreNetworkType.values()) {
            if (type.code == code) return type;
        }
        // Unmatched codes above 3, such as 5, fall back to ANY_NETWORK, while 9 gives CUSTOM.
        return CoreNetworkType.ANY_NETWORK;
    }

    public int getType() {
        return code;
    }

    public static String fixSSID(Context context, String ssid) {
        // Returns the SSID unchanged and does not use the context.
        return ssid;
    }
}
