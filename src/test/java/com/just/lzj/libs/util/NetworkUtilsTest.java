/*
 * Tests NetworkUtils under Robolectric. The host IP, when there is one, must parse as a
 * non-loopback IPv4 address. The Wi-Fi IP must be the shadow WifiManager's connection address
 * written as dotted text, and a null context gives an empty string.
 */
package com.just.lzj.libs.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.Inet4Address;
import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void ipAddressesAreNonLoopbackIpv4AndWifiIpAsText() throws Exception {
        String ip = NetworkUtils.getIpAddress();
        if (ip != null) { // a host without any network has none
            InetAddress address = InetAddress.getByName(ip);
            assertTrue(address instanceof Inet4Address);
            assertFalse(address.isLoopbackAddress());
        }

        Context ctx = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.203"));
        // The address goes onto a fresh WifiInfo handed to the shadow WifiManager, which
        // getWifiIpAddress then reads through the system service.
        shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("192.168.1.203", NetworkUtils.getWifiIpAddress(ctx));
        assertEquals("", NetworkUtils.getWifiIpAddress(null));
    }
}
