/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.ccu.virtualdevice.service.internal;

import java.util.HashMap;
import java.util.Map;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;

/**
 * A channel of a virtual device: its paramsets and their descriptions by key, and its description
 * with its address.
 */
public class VirtualChannel {
    private final Map<String, Paramset> paramsets = new HashMap<>();
    private final Map<String, ParamsetDescription> paramsetDescriptions = new HashMap<>();
    private DeviceDescription deviceDescription;

    public void putParamset(String paramsetKey, RpcStruct set) {
        paramsets.computeIfAbsent(paramsetKey, k -> new Paramset()).putAll(set);
    }

    public Paramset getParamset(String paramsetKey) {
        return paramsets.get(paramsetKey);
    }

    public Object getParameterValue(String paramsetKey, String parameterKey) {
        Paramset paramset = paramsets.get(paramsetKey);
        return paramset == null ? null : paramset.get(parameterKey);
    }

    public ParamsetDescription getParamsetDescription(String paramsetKey) {
        return paramsetDescriptions.get(paramsetKey);
    }

    public void setParamsetDescription(String paramsetKey, ParamsetDescription description) {
        paramsetDescriptions.put(paramsetKey, description);
    }

    public DeviceDescription getDeviceDescription() {
        return deviceDescription;
    }

    public void setDeviceDescription(DeviceDescription deviceDescription) {
        this.deviceDescription = deviceDescription;
    }
}
