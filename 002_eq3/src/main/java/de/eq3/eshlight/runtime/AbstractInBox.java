/*
 * Collects discovery results by thing UID and lets a subclass decide, through approve, whether
 * each result becomes a thing at once. An approved result is turned into a thing by the first
 * registered handler factory that supports its type; the thing is then labelled, given the
 * result's properties and added to the thing registry. As a registry listener, the class drops a
 * stored result when its thing is removed, and it ignores additions and updates. Factories must be
 * added before results arrive, because a result with no matching factory is only logged.
 */
package de.eq3.eshlight.runtime;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.smarthome.config.core.ConfigDescriptionRegistry;
import org.eclipse.smarthome.config.core.Configuration;
import org.eclipse.smarthome.config.discovery.DiscoveryListener;
import org.eclipse.smarthome.config.discovery.DiscoveryResult;
import org.eclipse.smarthome.config.discovery.DiscoveryService;
import org.eclipse.smarthome.core.common.registry.RegistryChangeListener;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingRegistry;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandlerFactory;
import org.eclipse.smarthome.core.thing.type.ThingTypeRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the discovery results; an approved result becomes a thing through the handler factory of
 * its type and is added to the thing registry.
 */
public abstract class AbstractInBox implements DiscoveryListener, RegistryChangeListener<Thing> {
	private final Logger logger = LoggerFactory.getLogger(AbstractInBox.class);
	protected final ThingTypeRegistry thingTypeRegistry;
	protected final ThingRegistry thingRegistry;
	protected final ConfigDescriptionRegistry configDescriptionRegistry;
	/**
	 * Copy-on-write, so a factory can be added while add is streaming over the list on another
	 * thread.
	 */
	private final List<BaseThingHandlerFactory> thingHandlerFactories = new CopyOnWriteArrayList<>();
	/**
	 * A later result for the same UID replaces the earlier one.
	 */
	private final Map<ThingUID, DiscoveryResult> results = new ConcurrentHashMap<>();

	public AbstractInBox(ThingTypeRegistry thingTypeRegistry, ThingRegistry thingRegistry,
			ConfigDescriptionRegistry configDescriptionRegistry) {
		this.thingTypeRegistry = thingTypeRegistry;
		this.thingRegistry = thingRegistry;
		this.configDescriptionRegistry = configDescriptionRegistry;
	}

	public void addThingHandlerFactory(BaseThingHandlerFactory factory) {
		thingHandlerFactories.add(factory);
	}

	/**
	 * Whether the result becomes a thing at once.
	 */
	protected abstract boolean approve(DiscoveryResult result);

	/**
	 * Synchronized, so two results for one UID cannot both pass the registry check in createThing
	 * and add the thing twice; it always returns true, even when no thing is made.
	 */
	public synchronized boolean add(DiscoveryResult result) {
		results.put(result.getThingUID(), result);
		if (approve(result)) {
			createThing(result);
		}
		return true;
	}

	/**
	 * The result's thing, with its label and bridge, the result's properties as its configuration
	 * and, as strings, as its properties; none when the thing exists already or no factory makes it.
	 */
	private void createThing(DiscoveryResult result) {
		// An existing thing wins: a rediscovered result replaces the stored result but does not
		// change the thing.
		if (thingRegistry.get(result.getThingUID()) != null) {
			return;
		}
		// Factories are tried in the order they were added, and the first one that supports the
		// type is used.
		BaseThingHandlerFactory factory = thingHandlerFactories.stream()
				.filter(f -> f.supportsThingType(result.getThingTypeUID())).findFirst().orElse(null);
		Thing thing = factory == null ? null
				: factory.createThing(result.getThingTypeUID(), new Configuration(result.getProperties()),
						result.getThingUID(), result.getBridgeUID());
		if (thing == null) {
			logger.warn("No thing of type {} could be created for {}", result.getThingTypeUID(), result);
			return;
		}
		thing.setLabel(result.getLabel());
		// Example: a property value of 10 becomes the string "10", and a null value becomes
		// "null", as String.valueOf gives.
		result.getProperties().forEach((key, value) -> thing.setProperty(key, String.valueOf(value)));
		thingRegistry.add(thing);
	}

	@Override
	public void thingDiscovered(DiscoveryService source, DiscoveryResult result) {
		add(result);
	}

	@Override
	public void added(Thing thing) {
	}

	@Override
	public void removed(Thing thing) {
		// Forgetting the result means that, if the thing is discovered again and approved, it is
		// created again.
		results.remove(thing.getUID());
	}

	@Override
	public void updated(Thing oldThing, Thing thing) {
	}
}
