/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import java.util.HashMap;

/**
 * The values of one paramset of a channel.
 */
public class Paramset extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    public void setParameterValue(String key, Object value) {
        put(key, value);
    }
}
