/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.discovery), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.discovery;

public interface DiscoveryListener {

    void thingDiscovered(DiscoveryService source, DiscoveryResult result);
}
