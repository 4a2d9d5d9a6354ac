/*
 * Logs every posted event at trace level. For a ThingAddedEvent only, it also asks the shared
 * ThingDeviceService to create the thing's device; before that service is initialised, the call
 * creates nothing.
 */
package de.eq3.ccu.eshbridge;

import org.eclipse.smarthome.core.events.Event;
import org.eclipse.smarthome.core.events.EventPublisher;
import org.eclipse.smarthome.core.thing.events.ThingAddedEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import de.eq3.eshlight.runtime.ESHLightRuntime;

/**
 * The runtime's event publisher: a thing added gets its virtual device.
 */
public class ThingEventPublisher implements EventPublisher {
	private final Logger logger = LoggerFactory.getLogger(ThingEventPublisher.class);
	private final ESHLightRuntime runtime;

	public ThingEventPublisher(ESHLightRuntime runtime) {
		this.runtime = runtime;
	}

	@Override
	public void post(Event event) {
		logger.trace("{}", event);
		if (event instanceof ThingAddedEvent) {
			ThingDeviceService.getInstance().createDevice(((ThingAddedEvent) event).getThing());
		}
	}
}
