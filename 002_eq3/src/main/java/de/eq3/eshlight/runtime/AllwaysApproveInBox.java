/*
 * Approves unconditionally, so each discovery result goes straight to thing creation in the base
 * class, with no manual inbox step.
 */
package de.eq3.eshlight.runtime;

import org.eclipse.smarthome.config.core.ConfigDescriptionRegistry;
import org.eclipse.smarthome.config.discovery.DiscoveryResult;
import org.eclipse.smarthome.core.thing.ThingRegistry;
import org.eclipse.smarthome.core.thing.type.ThingTypeRegistry;

/**
 * An inbox that turns every discovery result into a thing at once.
 */
public class AllwaysApproveInBox extends AbstractInBox {

	public AllwaysApproveInBox(ThingTypeRegistry thingTypeRegistry, ThingRegistry thingRegistry,
			ConfigDescriptionRegistry configDescriptionRegistry) {
		super(thingTypeRegistry, thingRegistry, configDescriptionRegistry);
	}

	@Override
	protected boolean approve(DiscoveryResult result) {
		// Also returns true for results whose thing already exists; the base class then skips
		// creation.
		return true;
	}
}
