package de.eq3.eshlight.runtime;

import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.types.State;

/**
 * Informs about thing state value changes.
 */
public interface ThingStateValueChangeListener {

	/**
	 * Called on a thing state value change.
	 * 
	 * @param channelUID	uid of the channel that has a state change.
	 * @param newValue	the new state
	 */
	void onThingStateValueChanged(ChannelUID channelUID, State newValue);
	
}
