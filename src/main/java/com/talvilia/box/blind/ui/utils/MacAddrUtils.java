package com.talvilia.box.blind.ui.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The device's MAC address text. Android 6+ hides the real one; the wlan0 interface is read where
 * the system still allows it, otherwise the system's placeholder address is given.
 */
public class MacAddrUtils {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getMac(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // no interface list: fall through to the placeholder
        }
        return DEFAULT_MAC;
    }
}
