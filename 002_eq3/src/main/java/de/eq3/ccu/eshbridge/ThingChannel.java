/*
 * Channel of a ThingDevice that turns CCU paramset writes into ESH commands. putParamset first
 * stores the set through VirtualChannel. For VALUES it then maps LEVEL, RGBW, RGB and WHITE, in
 * that order, to commands sent through HmESHBridge. For other paramsets it copies SOFTONOFF into
 * the thing configuration and hands that configuration to the thing's handler. initParamset stores
 * a set without sending anything.
 */
package de.eq3.ccu.eshbridge;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.cbcs.legacy.communication.rpc.RpcStruct;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;

import java.math.BigDecimal;

import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.library.types.HSBType;
import org.eclipse.smarthome.core.library.types.PercentType;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThingChannel extends VirtualChannel {

	/**
	 * Keys of the CCU VALUES paramset; the BINDING_CHANNEL_ID values below are ESH channel ids,
	 * and HmParam maps between the two sets in the reverse direction.
	 */
	static final String HM_PARAM_LEVEL = "LEVEL";
	static final String HM_PARAM_RGB = "RGB";
	static final String HM_PARAM_RGBW = "RGBW";
	static final String HM_PARAM_WHITE = "WHITE";
	static final String HM_PARAM_SOFTONOFF = "SOFTONOFF";

	static final String BINDING_ID_LIGHTIFY = "lightify";

	static final String BINDING_CHANNEL_ID_BRIGHTNESS = "brightness";
	static final String BINDING_CHANNEL_ID_COLOR = "color";
	static final String BINDING_CHANNEL_ID_TEMPERATURE = "temperature";
	static final String BINDING_CHANNEL_ID_COLOR_TEMPERATURE = "color_temperature";

	private Logger logger = LoggerFactory.getLogger(ThingChannel.class);

	/**
	 * Owning device, used to reach the thing, its UID and its bridge's binding id for every
	 * command.
	 */
	private ThingDevice device = null;

	public ThingChannel(ThingDevice device) {
		super();
		this.device = device;
	}

	/**
	 * Calls the parent putParamset directly, bypassing the override below, so initial values are
	 * stored without any command reaching the thing.
	 */
	public void initParamset(String paramset_key, RpcStruct set) {
		super.putParamset(paramset_key, set);
	}

	@Override
	public void putParamset(String paramset_key, RpcStruct set) {

		// This is the method that is called when the CCU wants to update the
		// light state in the thing

		logger.debug("call putParamset: Key {}", paramset_key);
		super.putParamset(paramset_key, set);

		Configuration configuration;

		if (paramset_key.equals("VALUES")) {
			if (set.containsKey(HM_PARAM_LEVEL)) {

				// LEVEL is a fraction scaled to percent, e.g. 0.75 becomes 75.0. The Lightify
				// binding receives it as a DecimalType; other bindings receive a PercentType with
				// the fractional part cut off.
				Double level = (Double) set.get(HM_PARAM_LEVEL) * 100;
				ChannelUID channelUID = null;
				if (device.getThing().getBridgeUID().getBindingId().equals(BINDING_ID_LIGHTIFY)) {
					channelUID = new ChannelUID(device.getThing().getUID(), BINDING_CHANNEL_ID_BRIGHTNESS);
					DecimalType command = new DecimalType(level);
					HmESHBridge.getInstance().sendCommand(channelUID, command);

				} else {
					channelUID = new ChannelUID(device.getThing().getUID(), BINDING_CHANNEL_ID_COLOR);
					// these thing types are driven through the brightness channel
					if (device.getThing().getThingTypeUID().getId().equals("0100")
							|| device.getThing().getThingTypeUID().getId().equals("0110")
							|| device.getThing().getThingTypeUID().getId().equals("220")) {
						channelUID = new ChannelUID(device.getThing().getUID(), BINDING_CHANNEL_ID_BRIGHTNESS);
					}
					PercentType command = new PercentType(level.intValue());
					HmESHBridge.getInstance().sendCommand(channelUID, command);
				}
			}

			if (set.containsKey(HM_PARAM_RGBW)) {
				String rgbw = (String) set.get(HM_PARAM_RGBW);
				if (rgbw != null && rgbw.startsWith("rgb(")) {
					// Strips the leading rgb( and the last character, so rgb(255,128,0) becomes
					// 255,128,0. The three 0–255 parts go to HSBType.fromRGB, reversing the
					// ×255/100 scaling that HmParam applies.
					String tmp = rgbw.substring(4, rgbw.length() - 1);
					String[] split = tmp.split(",");

					// convert rgb to hsb
					HSBType hsbType = HSBType.fromRGB(Integer.parseInt(split[0].trim()),
							Integer.parseInt(split[1].trim()), Integer.parseInt(split[2].trim()));

					ChannelUID channelUID = new ChannelUID(device.getThing().getUID(), BINDING_CHANNEL_ID_COLOR);
					HmESHBridge.getInstance().sendCommand(channelUID, hsbType);
				}
			}

			if (set.containsKey(HM_PARAM_RGB)) {
				String rgb = (String) set.get(HM_PARAM_RGB);
				if (rgb != null && rgb.startsWith("rgb(")) {
					String tmp = rgb.substring(4, rgb.length() - 1);
					String[] split = tmp.split(",");

					// convert rgb to hsb
					HSBType hsbType = HSBType.fromRGB(Integer.parseInt(split[0].trim()),
							Integer.parseInt(split[1].trim()), Integer.parseInt(split[2].trim()));

					ChannelUID channelUID = new ChannelUID(device.getThing().getUID(), BINDING_CHANNEL_ID_COLOR);
					HmESHBridge.getInstance().sendCommand(channelUID, hsbType);
				}
			}

			if (set.containsKey(HM_PARAM_WHITE)) {
				if (device.getThing().getBridgeUID().getBindingId().equals(BINDING_ID_LIGHTIFY)) {
					Double white = (Double) set.get(HM_PARAM_WHITE);

					// Lightify takes the WHITE value unchanged on its temperature channel.
					DecimalType command = new DecimalType(white);
					ChannelUID channelUID = new ChannelUID(device.getThing().getUID(), BINDING_CHANNEL_ID_TEMPERATURE);
					HmESHBridge.getInstance().sendCommand(channelUID, command);

				} else {
					Double white = (Double) set.get(HM_PARAM_WHITE);

					ParameterDescription pd = getParamsetDescription("VALUES").getParameterDescription(HM_PARAM_WHITE);

					Double minV = (Double) pd.getMinimumValue();

					// For other bindings the value is inverted onto a percentage between the WHITE
					// minimum and 6500, undoing HmParam's mapping. For example, with a minimum of
					// 2700, 4600 gives 1900, then 100 - 1900/3800*100 = 50, and adding 0.5 makes
					// intValue round to 50.
					white = white - minV;

					// Normalize
					white = 100 - (white / (6500 - minV)) * 100;
					white = white + 0.5d;

					PercentType command = new PercentType(white.intValue());
					ChannelUID channelUID = new ChannelUID(device.getThing().getUID(),
							BINDING_CHANNEL_ID_COLOR_TEMPERATURE);
					HmESHBridge.getInstance().sendCommand(channelUID, command);

				}
			}

		} else {

			// other paramsets update the thing configuration

			configuration = device.getThing().getConfiguration();

			// Only SOFTONOFF is copied into the configuration, but the handler always receives all
			// configuration properties, even when the set lacks that key.
			if (set.containsKey(HM_PARAM_SOFTONOFF)) {
				Double softonoff = (Double) set.get(HM_PARAM_SOFTONOFF);
				logger.debug("set SOFTONOFF to {}", softonoff);
				configuration.put(HM_PARAM_SOFTONOFF, new BigDecimal(softonoff));

			}

			device.getThing().getHandler().handleConfigurationUpdate(configuration.getProperties());

		}

	}

	/**
	 * Both overrides only delegate to VirtualChannel and return what putParamset and initParamset
	 * stored.
	 */
	@Override
	public Paramset getParamset(String paramset_key) {
		return super.getParamset(paramset_key);
	}

	@Override
	public Object getParameterValue(String paramset_key, String parameter_key) {
		return super.getParameterValue(paramset_key, parameter_key);
	}

}
