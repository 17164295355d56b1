/*
 * Makes Robolectric report the phone as joined to the terminal's Wi-Fi, by setting the shadow
 * ConnectivityManager's active network and the shadow WifiManager's connection info.
 */
package com.zaltanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** Puts the phone on the terminal's Wi-Fi (an address in 10.10.19.x), as the app tells it apart. */
public final class TerminalWifi {
    private TerminalWifi() {
    }

    public static void join(Application app) throws Exception {
        // A connected network of type Wi-Fi, so any check of the active network type sees Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Both settings are needed: the one above says Wi-Fi is up, this one gives the phone's
        // address on it.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("10.10.19.5"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }
}
