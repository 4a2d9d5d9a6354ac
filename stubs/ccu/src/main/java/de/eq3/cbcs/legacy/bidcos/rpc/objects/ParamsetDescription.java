/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.cbcs.legacy.bidcos.rpc.objects;

import java.util.LinkedHashMap;

/**
 * The parameters of one paramset, by name.
 */
public class ParamsetDescription extends LinkedHashMap<String, ParameterDescription> {
    private static final long serialVersionUID = 1L;

    public ParameterDescription getParameterDescription(String key) {
        return get(key);
    }
}
