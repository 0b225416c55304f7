/*
 * Stand-in for the vendor log SDK's network info (not served here): the network interfaces that are
 * up, with their addresses ("name=addr,addr;...").
 */
package com.oplus.log.util;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.StringJoiner;

public final class InfoProvider {

    public static Object getInfo() {
        StringBuilder info = new StringBuilder();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp()) {
                    StringJoiner addresses = new StringJoiner(",", ni.getName() + "=", "");
                    for (InterfaceAddress address : ni.getInterfaceAddresses()) {
                        addresses.add(address.getAddress().getHostAddress());
                    }
                    info.append(info.length() > 0 ? ";" : "").append(addresses);
                }
            }
        } catch (SocketException e) {
            info.append(e.getMessage());
        }
        return info.toString();
    }
}
