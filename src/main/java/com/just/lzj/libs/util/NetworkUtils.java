/*
 * Gets the device's IPv4 address as text in one of two ways. The first scans every network
 * interface, and on failure it returns null. The second reads the current Wi-Fi connection and
 * unpacks its int address, and with no context or connection info it returns an empty string.
 */
package com.just.lzj.libs.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    /**
     * 获取IP地址
     * 返回第一个非回环的IPv4地址，失败时返回null。
     */
    public static String getIpAddress() {
        try {
            // The first non-loopback IPv4 address found wins, so with several interfaces the
            // result follows the system's enumeration order.
            List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
                for (InetAddress address : ialist) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }

            }
        } catch (SocketException ex) {
            // The error is only printed, and control falls through to the null return.
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 获取手机当前wifi连接后的IP地址
     */
    public static String getWifiIpAddress(Context mContext) {
        if (mContext != null) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
            if (localWifiInfo != null) {
                // The address arrives packed into an int and is unpacked by convertIntToIp.
                return convertIntToIp(localWifiInfo.getIpAddress());
            }
        }
        return "";
    }

    /**
     * int类型IPd地址机型解析
     * @param ipAddress int类型的ip 段地址
     * @return IP地址字符串
     */
    private static String convertIntToIp(int ipAddress) {
        // The lowest byte becomes the first part. For example, 0x0100A8C0 gives 192.168.0.1.
        // Masking with 0xFF after each shift keeps every part in the range 0 to 255, even for
        // negative ints.
        return (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                + ((ipAddress >> 16) & 0xFF) + "."
                + (ipAddress >> 24 & 0xFF);
    }
}
