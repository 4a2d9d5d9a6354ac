/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.thing), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.thing;

public enum ThingStatusDetail {
    NONE,
    HANDLER_MISSING_ERROR,
    HANDLER_INITIALIZING_ERROR,
    CONFIGURATION_ERROR,
    COMMUNICATION_ERROR,
    BRIDGE_OFFLINE,
    BRIDGE_UNINITIALIZED,
    GONE
}
