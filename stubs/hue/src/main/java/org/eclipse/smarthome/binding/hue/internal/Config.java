/*
 * Stand-in for the Hue binding (org.eclipse.smarthome.binding.hue) and the Hue bridge device
 * behind it, outside code that can't be had: plain members that let the bridge code run.
 */
package org.eclipse.smarthome.binding.hue.internal;

/**
 * The bridge's configuration.
 */
public class Config {
    private final String macAddress;

    Config(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMACAddress() {
        return macAddress;
    }
}
