/*
 * Builds the fixed two-channel layout of a thing's virtual device in the constructor, choosing the
 * VALUES parameters according to which binding channels the thing has. Brightness adds LEVEL as a
 * float from 0 to 1. Color adds RGBW when a temperature channel also exists, and RGB otherwise.
 * Temperature adds WHITE with bounded values. Each VALUES parameter gets an initial value, whereas
 * MASTER always describes SOFTONOFF but starts empty.
 */
package de.eq3.ccu.eshbridge;

import org.eclipse.smarthome.core.thing.Thing;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.DeviceDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParamsetDescription;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;

/**
 * The virtual device of one thing: channel 0 is the device's own, channel 1 the thing's, whose
 * VALUES paramset holds LEVEL for brightness, RGBW (or RGB without temperature) for color and WHITE
 * for temperature, and whose MASTER paramset holds SOFTONOFF.
 */
public class ThingDevice extends VirtualDevice {
	/**
	 * Range of the WHITE parameter; a new device starts at the minimum, 2700.
	 */
	static final double WHITE_MINIMUM = 2700d;
	static final double WHITE_MAXIMUM = 6500d;

	private final Thing thing;

	public ThingDevice(String name, Thing thing) {
		super(name);
		this.thing = thing;

		VirtualChannel deviceChannel = new VirtualChannel();
		// Channel addresses are the device name plus :0 and :1, and adding the channels in this
		// order makes the list index equal the suffix.
		deviceChannel.setDeviceDescription(new DeviceDescription(name + ":0", "MAINTENANCE"));
		getChannels().add(deviceChannel);

		ThingChannel thingChannel = new ThingChannel(this);
		thingChannel.setDeviceDescription(new DeviceDescription(name + ":1", thing.getThingTypeUID().toString()));
		ParamsetDescription values = new ParamsetDescription();
		RpcStruct initialValues = new RpcStruct();
		if (thing.getChannel(ThingChannel.BINDING_CHANNEL_ID_BRIGHTNESS) != null) {
			values.put(ThingChannel.HM_PARAM_LEVEL, new ParameterDescription("FLOAT", 0d, 1d));
			initialValues.put(ThingChannel.HM_PARAM_LEVEL, 0d);
		}
		if (thing.getChannel(ThingChannel.BINDING_CHANNEL_ID_COLOR) != null) {
			// Example: a thing with color and temperature channels gets RGBW plus WHITE; a thing
			// with color only gets RGB and no WHITE.
			String key = thing.getChannel(ThingChannel.BINDING_CHANNEL_ID_TEMPERATURE) != null ? ThingChannel.HM_PARAM_RGBW
					: ThingChannel.HM_PARAM_RGB;
			values.put(key, new ParameterDescription("STRING", null, null));
			// Color starts as the string rgb(255,255,255), while LEVEL starts at 0.
			initialValues.put(key, "rgb(255,255,255)");
		}
		if (thing.getChannel(ThingChannel.BINDING_CHANNEL_ID_TEMPERATURE) != null) {
			values.put(ThingChannel.HM_PARAM_WHITE, new ParameterDescription("FLOAT", WHITE_MINIMUM, WHITE_MAXIMUM));
			initialValues.put(ThingChannel.HM_PARAM_WHITE, WHITE_MINIMUM);
		}
		thingChannel.setParamsetDescription("VALUES", values);
		thingChannel.initParamset("VALUES", initialValues);

		ParamsetDescription master = new ParamsetDescription();
		// SOFTONOFF is described as 0 to 10 but gets no initial value, because MASTER is
		// initialised with an empty struct.
		master.put(ThingChannel.HM_PARAM_SOFTONOFF, new ParameterDescription("FLOAT", 0d, 10d));
		thingChannel.setParamsetDescription("MASTER", master);
		thingChannel.initParamset("MASTER", new RpcStruct());
		getChannels().add(thingChannel);
	}

	public Thing getThing() {
		return thing;
	}
}
