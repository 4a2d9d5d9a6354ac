/*
 * Stand-in for the Hue binding (org.eclipse.smarthome.binding.hue) and the Hue bridge device
 * behind it, outside code that can't be had: plain members that let the bridge code run.
 */
package org.eclipse.smarthome.binding.hue.internal.discovery;

import java.util.Collections;

import org.eclipse.smarthome.binding.hue.HueBindingConstants;
import org.eclipse.smarthome.config.discovery.AbstractDiscoveryService;

/**
 * Finds Hue bridges through the vendor's portal, which is not reachable here: it finds none.
 */
public class HueBridgeNupnpDiscovery extends AbstractDiscoveryService {

    public HueBridgeNupnpDiscovery() {
        super(Collections.singleton(HueBindingConstants.THING_TYPE_BRIDGE), 2);
    }

    @Override
    protected void startScan() {
    }
}
