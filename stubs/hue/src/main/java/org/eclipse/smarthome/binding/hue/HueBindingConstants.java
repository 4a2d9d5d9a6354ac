/*
 * Stand-in for the Hue binding (org.eclipse.smarthome.binding.hue) and the Hue bridge device
 * behind it, outside code that can't be had: plain members that let the bridge code run.
 */
package org.eclipse.smarthome.binding.hue;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public class HueBindingConstants {

    public static final String BINDING_ID = "hue";

    public static final ThingTypeUID THING_TYPE_BRIDGE = new ThingTypeUID(BINDING_ID, "bridge");
}
