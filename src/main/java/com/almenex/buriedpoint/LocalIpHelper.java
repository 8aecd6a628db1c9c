/*
 * Finds a local IPv4 address by scanning every network interface and its addresses in the order
 * the system lists them.
 */
package com.almenex.buriedpoint;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class LocalIpHelper {

    // Returns the first non-loopback IPv4 address of the device, or "" if none is found.
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Only loopback addresses and non-IPv4 text forms are skipped, so a link-local
                    // 169.254 address can be returned.
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error is printed and the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
