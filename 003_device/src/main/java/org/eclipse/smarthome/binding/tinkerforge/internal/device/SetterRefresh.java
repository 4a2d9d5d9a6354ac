package org.eclipse.smarthome.binding.tinkerforge.internal.device;

/**
 * A channel to refresh after a command, once the delay in milliseconds has passed.
 */
public class SetterRefresh {
    public final String channel;
    public final long delay;

    public SetterRefresh(String channel, long delay) {
        this.channel = channel;
        this.delay = delay;
    }
}
