/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.discovery), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.discovery;

import java.util.Set;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public interface DiscoveryService {

    Set<ThingTypeUID> getSupportedThingTypes();

    int getScanTimeout();

    void startScan(ScanListener listener);

    void addDiscoveryListener(DiscoveryListener listener);
}
