package de.eq3.ccu.eshbridge;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.ParameterDescription;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;

import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.library.types.HSBType;
import org.eclipse.smarthome.core.library.types.PercentType;
import org.eclipse.smarthome.core.types.State;

/**
 * Helper class that converts a thing channel param value into an HM param
 * value.
 */
class HmParam {
	/**
	 * Logger shared by all conversions.
	 */
	private static final IEQ3Logger logger = EQ3LoggerFactory.getLogger(HmParam.class);

	private final String key;
	private final Object value;

	HmParam(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Returns a new {@link HmParam} for the given {@link ThingChannel}, param
	 * and state
	 */
	static HmParam createHmParam(ThingChannel channel, String thingParamKey, State stateValue) {
		// Both lookups always run. The result is null unless both a key and a value could be
		// determined.
		String hmParamKey = getAsHmParameter(channel, thingParamKey, stateValue);
		Object hmValue = getValueFromState(channel, thingParamKey, stateValue);

		if (hmParamKey == null || hmValue == null) {
			return null;
		}

		return new HmParam(hmParamKey, hmValue);
	}

	/**
	 * Returns the HM parameter value for the given {@link ThingChannel}, thing
	 * param and {@link State}
	 */
	private static Object getValueFromState(ThingChannel channel, String thingParam, State state) {

		if (ThingChannel.BINDING_CHANNEL_ID_BRIGHTNESS.equals(thingParam)) {
			if (state instanceof DecimalType) {
				// Brightness 0..100 becomes an HM level 0..1, e.g. 75 becomes 0.75.
				return ((DecimalType) state).doubleValue() / 100;
			} else if (state instanceof PercentType) {
				return ((PercentType) state).intValue() / 100.0d;
			} else {
				logger.debug("getValueFromState() - Unexpected state type for BINDING_CHANNEL_ID_BRIGHTNESS");
			}
		} else if (ThingChannel.BINDING_CHANNEL_ID_TEMPERATURE.equals(thingParam)) {
			if (state instanceof DecimalType) {
				return ((DecimalType) state).doubleValue();
			} else {
				logger.debug("getValueFromState() - Unexpected state type for BINDING_CHANNEL_ID_TEMPERATURE");
			}
		} else if (ThingChannel.BINDING_CHANNEL_ID_COLOR.equals(thingParam)) {
			if (state instanceof HSBType) {
				HSBType hsbType = (HSBType) state;
				// Each HSB component percentage is scaled to 0..255 with integer truncation, e.g.
				// 50 becomes 50 * 255 / 100 = 127.
				return String.format("rgb(%d,%d,%d)", hsbType.getRed().intValue() * 255 / 100,
						hsbType.getGreen().intValue() * 255 / 100, hsbType.getBlue().intValue() * 255 / 100);
			} else if (state instanceof PercentType) {
				// A percent on the color channel is sent as a level fraction, matching the LEVEL
				// key chosen in getAsHmParameter.
				return ((PercentType) state).intValue() / 100.0d;
			} else {
				logger.debug("getValueFromState() - Unexpected state type for BINDING_CHANNEL_ID_COLOR");
			}
		} else if (ThingChannel.BINDING_CHANNEL_ID_COLOR_TEMPERATURE.equals(thingParam)) {
			if (state instanceof PercentType) {
				try {
					// Example with WHITE minimum 2700: 40% is inverted to 60, which gives 60 / 100
					// * 3800 + 2700 = 4980 and then rounds to 5000. Any failure, such as a missing
					// description or a non-Double minimum, gives null.
					double d = ((PercentType) state).doubleValue();

					ParameterDescription pd = channel.getParamsetDescription("VALUES").getParameterDescription(ThingChannel.HM_PARAM_WHITE);

					double min = (Double) pd.getMinimumValue();

					// invert the percentage and map it onto the kelvin range
					d = 100 - d;

					double max = 6500;

					d = d / 100D * (max - min) + min;
					d = (int) (d + 0.5d);

					// round to the nearest step of 50 kelvin
					d = (2 * d + 50) / 100;
					d = Math.floor(d) * 50;
					return d;

				} catch (Exception e) {
					logger.debug("getValueFromState() - Caught exception ", e);
				}
			} else {
				logger.debug("getValueFromState() - Unexpected state type for BINDING_CHANNEL_ID_COLOR_TEMPERATURE");
			}
		}

		return null;
	}

	/**
	 * @param channel
	 *            The thing channel
	 * @param thingParam
	 *            An esh binding channel id
	 * @param state
	 *            The state of the esh binding channel
	 * @return the HM parameter that is associated with the given esh binding
	 *         channel, or <code>null</code> if the parameter could not be
	 *         determined.
	 */
	private static String getAsHmParameter(ThingChannel channel, String thingParam, State state) {

		// temperature and color_temperature both map to WHITE. For an HSB color, RGBW is chosen
		// over RGB when VALUES describes both. A percent color maps to LEVEL.
		if (ThingChannel.BINDING_CHANNEL_ID_BRIGHTNESS.equals(thingParam)) {
			return ThingChannel.HM_PARAM_LEVEL;
		} else if (ThingChannel.BINDING_CHANNEL_ID_TEMPERATURE.equals(thingParam)) {
			return ThingChannel.HM_PARAM_WHITE;
		} else if (ThingChannel.BINDING_CHANNEL_ID_COLOR_TEMPERATURE.equals(thingParam)) {
			return ThingChannel.HM_PARAM_WHITE;
		} else if (ThingChannel.BINDING_CHANNEL_ID_COLOR.equals(thingParam)) {
			if (state instanceof HSBType) {
				if (channel.getParamsetDescription("VALUES").containsKey(ThingChannel.HM_PARAM_RGBW)) {
					return ThingChannel.HM_PARAM_RGBW;
				} else if (channel.getParamsetDescription("VALUES").containsKey(ThingChannel.HM_PARAM_RGB)) {
					return ThingChannel.HM_PARAM_RGB;
				}
			} else if (state instanceof PercentType) {
				return ThingChannel.HM_PARAM_LEVEL;
			}
		} else {
			logger.debug(
					"getAsHmParameter() - Unsupported thing param name " + (thingParam != null ? thingParam : "null"));
		}

		return null;

	}

}
