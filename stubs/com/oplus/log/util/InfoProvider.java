/*
 * Stand-in for the vendor log SDK's network info (not served here): the network interfaces that are
 * up, with their addresses ("name=addr,addr;...").
 */
package com.oplus.log.util;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public final class InfoProvider {

    public static Object getInfo() {
        StringBuilder info = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp()) {
                    info.append(info.length() > 0 ? ";" : "").append(ni.getName()).append('=');
                    for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                        info.append(address.getAddress().getHostAddress()).append(',');
                    }
                }
            }
        } catch (SocketException e) {
            info.append(e.getMessage());
        }
        return info.toString();
    }
}
