/*
 * Stand-in for the Hue binding (org.eclipse.smarthome.binding.hue) and the Hue bridge device
 * behind it, outside code that can't be had: plain members that let the bridge code run.
 */
package org.eclipse.smarthome.binding.hue.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.binding.hue.internal.exceptions.LinkButtonException;

/**
 * A Hue bridge at an address. Its link button counts as pressed from the second link attempt on,
 * once the user was asked to press it; the user name and MAC address follow from the address.
 */
public class HueBridge {
    private static final Map<String, Integer> LINK_ATTEMPTS = new ConcurrentHashMap<>();

    private final String ip;
    private String username;

    public HueBridge(String ip) throws IOException {
        InetAddress.getByName(ip);
        this.ip = ip;
    }

    public String link(String deviceType) throws IOException {
        if (LINK_ATTEMPTS.merge(ip, 1, Integer::sum) < 2) {
            throw new LinkButtonException("link button not pressed");
        }
        username = Integer.toHexString((deviceType + "@" + ip).hashCode());
        return username;
    }

    public String getUsername() {
        return username;
    }

    public Config getConfig() throws IOException {
        byte[] address = InetAddress.getByName(ip).getAddress();
        return new Config(String.format("00:17:88:%02x:%02x:%02x", address[1], address[2], address[3]));
    }
}
