/*
 * Gathers the identifier strings that the binding's classes share: the binding id, the thing type
 * UIDs built from it, channel ids, a refresh command string, a thing property key, configuration
 * keys and a character pattern for building ids. The bridge handler reads the channel ids, the
 * command string and the property key from here.
 */
package de.eq3.esh.binding.lightify;

import org.eclipse.smarthome.core.thing.ThingTypeUID;

public class LightifyBindingConstants {

	/**
	 * Every ThingTypeUID below uses this value as its binding part, so changing it changes the UID
	 * of every thing type in the binding.
	 */
	public final static String BINDING_ID = "lightify";

	// List of all Thing Type UIDs
	public final static ThingTypeUID THING_TYPE_BRIDGE = new ThingTypeUID(BINDING_ID, "bridge");
	/**
	 * The light type ids are plain strings taken as they stand; a ThingTypeUID matches only when
	 * binding id and type id are both equal.
	 */
	public final static ThingTypeUID THING_TYPE_ON_OFF_LIGHT = new ThingTypeUID(BINDING_ID, "0x0001");
	public final static ThingTypeUID THING_TYPE_WHITE_DIMMER_LIGHT = new ThingTypeUID(BINDING_ID, "0x0002");
	public final static ThingTypeUID THING_TYPE_DIMMER_LIGHT = new ThingTypeUID(BINDING_ID, "0x0004");
	public final static ThingTypeUID THING_TYPE_COLOR_DIMMER_LIGHT = new ThingTypeUID(BINDING_ID, "0x0008");
	public final static ThingTypeUID THING_TYPE_EXT_COLOR_LIGHT = new ThingTypeUID(BINDING_ID, "0x000A");
	public final static ThingTypeUID THING_TYPE_PLUG = new ThingTypeUID(BINDING_ID, "0x0010");
	
	// Channels
	public final static String CHANNEL_TEMPERATURE = "temperature";
	public final static String CHANNEL_COLOR = "color";
	/**
	 * The bridge handler writes both on/off changes and luminance changes to this channel, sending
	 * 0 while the light is off.
	 */
	public final static String CHANNEL_BRIGHTNESS = "brightness";
	public final static String CHANNEL_SWITCH = "switch";

	// Update commands
	public final static String COMMAND_UPDATE_ALL_DEVICES = "update_devices";
	
	// List of configuration
	public final static String URL = "uRL";
	
	// Config descriptions of Thing Types
	public final static String SERIAL_NUMBER = "serialNumber";
	public static String LIGHT_ADDRESS = "ADDRESS";
	public static String GROUP = "GROUP";
	
    // Regex for allowed characters with ThingUID
    public static final String NORMALIZE_ID_REGEX = "[^a-zA-Z0-9_]";	
}
