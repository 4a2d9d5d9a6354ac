/*
 * Holds the binding id and the brick daemon bridge's thing type, which the handler factory and the
 * example both match against.
 */
package org.eclipse.smarthome.binding.tinkerforge.internal;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

/**
 * Identifiers shared across the binding.
 */
public class TinkerforgeBindingConstants {

    public static final String BINDING_ID = "tinkerforge";

    public static final ThingTypeUID THING_TYPE_BRICK_DAEMON = new ThingTypeUID(BINDING_ID, "brickd");
}
