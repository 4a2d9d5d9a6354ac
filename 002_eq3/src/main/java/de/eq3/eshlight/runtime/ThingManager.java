/*
 * Things reach this tracker through thingAdded, which only queues registerHandler on the single
 * daemon executor; that task picks a factory, hooks the shared callback into the new handler,
 * links the thing into its parent bridge and then initializes it. Handlers report back through
 * that one callback object from whatever thread they use, while sendCommand and thingRemoved run
 * on the caller's thread. The setters must be called before the first thing arrives: the registry
 * is used without a null check, whereas a missing event publisher or managed provider only means
 * no events or no write-back.
 */
package de.eq3.eshlight.runtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.smarthome.config.core.ConfigDescriptionRegistry;
import org.eclipse.smarthome.core.events.EventPublisher;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.ManagedThingProvider;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingRegistry;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingStatusDetail;
import org.eclipse.smarthome.core.thing.ThingStatusInfo;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandlerFactory;
import org.eclipse.smarthome.core.thing.binding.ThingHandler;
import org.eclipse.smarthome.core.thing.binding.ThingHandlerCallback;
import org.eclipse.smarthome.core.thing.events.ChannelStateEvent;
import org.eclipse.smarthome.core.thing.events.ThingStatusInfoEvent;
import org.eclipse.smarthome.core.thing.internal.BridgeImpl;
import org.eclipse.smarthome.core.thing.internal.ThingTracker;
import org.eclipse.smarthome.core.thing.type.ThingTypeRegistry;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives each thing of the registry its handler from the factory that supports its type, and
 * carries what the handlers report: states to the state listeners and the event publisher, status
 * changes of a bridge to its things' handlers. Handlers are initialized one after the other on the
 * manager's own thread.
 */
public class ThingManager implements ThingTracker {
	private final Logger logger = LoggerFactory.getLogger(ThingManager.class);
	private final ThingTypeRegistry thingTypeRegistry;
	private final ConfigDescriptionRegistry configDescriptionRegistry;
	private final List<ThingStateValueChangeListener> stateEventListeners = new CopyOnWriteArrayList<>();
	/**
	 * Order of adding counts, because registerHandler takes the first factory that supports the
	 * type. Copy-on-write lists let the callback and the executor iterate while listeners or
	 * factories are being added.
	 */
	private final List<BaseThingHandlerFactory> thingHandlerFactories = new CopyOnWriteArrayList<>();
	/**
	 * One thread keeps registrations and forwarded bridge status changes in queue order, so a
	 * child's bridgeStatusChanged runs after its queued initialize. It is a daemon thread, so it
	 * does not keep the JVM running.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "thingManager");
		thread.setDaemon(true);
		return thread;
	});
	private EventPublisher eventPublisher;
	private ThingRegistry thingRegistry;
	private ManagedThingProvider managedThingProvider;

	private final ThingHandlerCallback callback = new ThingHandlerCallback() {
		@Override
		public void stateUpdated(ChannelUID channelUID, State state) {
			for (ThingStateValueChangeListener listener : stateEventListeners) {
				listener.onThingStateValueChanged(channelUID, state);
			}
			if (eventPublisher != null) {
				eventPublisher.post(new ChannelStateEvent(channelUID, state));
			}
		}

		@Override
		public void statusUpdated(Thing thing, ThingStatusInfo statusInfo) {
			ThingStatusInfo old = thing.getStatusInfo();
			thing.setStatusInfo(statusInfo);
			// The new info is stored even when it equals the old one, but then nothing is logged,
			// published or forwarded. A handler that reports ONLINE twice yields one event.
			if (statusInfo.equals(old)) {
				return;
			}
			logger.debug("Thing {} is {}", thing.getUID(), statusInfo);
			if (eventPublisher != null) {
				eventPublisher.post(new ThingStatusInfoEvent(thing, statusInfo));
			}
			if (thing instanceof Bridge) {
				for (Thing child : ((Bridge) thing).getThings()) {
					// Each child gets its own task, and its handler is read only when that task
					// runs, so a child that has no handler by then is skipped.
					executor.execute(() -> {
						ThingHandler handler = child.getHandler();
						if (handler != null) {
							handler.bridgeStatusChanged(statusInfo);
						}
					});
				}
			}
		}

		@Override
		public void thingUpdated(Thing thing) {
			logger.debug("Thing {} updated by its handler", thing.getUID());
			// Only things that the managed provider holds are written back to it; for other things
			// the update is only logged.
			if (managedThingProvider != null && managedThingProvider.get(thing.getUID()) != null) {
				managedThingProvider.update(thing);
			}
		}

		@Override
		public void channelTriggered(Thing thing, ChannelUID channelUID, String event) {
			// Trigger events are only logged; they reach neither the listeners nor the publisher.
			logger.debug("Channel {} triggered {}", channelUID, event);
		}

		@Override
		public Bridge getBridge(ThingUID bridgeUID) {
			Thing bridge = thingRegistry.get(bridgeUID);
			// Returns null both for an unknown UID and for a thing that is not a bridge.
			return bridge instanceof Bridge ? (Bridge) bridge : null;
		}
	};

	public ThingManager(ThingTypeRegistry thingTypeRegistry, ConfigDescriptionRegistry configDescriptionRegistry) {
		this.thingTypeRegistry = thingTypeRegistry;
		this.configDescriptionRegistry = configDescriptionRegistry;
	}

	public void setEventPublisher(EventPublisher eventPublisher) {
		this.eventPublisher = eventPublisher;
	}

	public void setThingRegistry(ThingRegistry thingRegistry) {
		this.thingRegistry = thingRegistry;
	}

	public void setManagedThingProvider(ManagedThingProvider managedThingProvider) {
		this.managedThingProvider = managedThingProvider;
	}

	public void addStateEventListener(ThingStateValueChangeListener listener) {
		stateEventListeners.add(listener);
	}

	public void addThingHandlerFactory(BaseThingHandlerFactory factory) {
		thingHandlerFactories.add(factory);
	}

	/**
	 * Hands the command to the handler of the channel's thing.
	 */
	public void sendCommand(ChannelUID channelUID, Command command) {
		Thing thing = thingRegistry.get(channelUID.getThingUID());
		// A thing that is unknown, not yet registered or already removed has no handler here, so
		// its command is dropped. Otherwise handleCommand runs on the caller's thread.
		ThingHandler handler = thing == null ? null : thing.getHandler();
		if (handler == null) {
			logger.warn("No handler for {}; command {} dropped", channelUID, command);
			return;
		}
		handler.handleCommand(channelUID, command);
	}

	@Override
	public void thingAdded(Thing thing, ThingTrackerEvent thingTrackerEvent) {
		executor.execute(() -> registerHandler(thing));
	}

	private void registerHandler(Thing thing) {
		// Skips the queued task when the registry now holds another instance or none under this
		// UID, because the thing was replaced or removed meanwhile. It also skips when the thing
		// already has a handler, such as after a second thingAdded.
		if (thingRegistry.get(thing.getUID()) != thing || thing.getHandler() != null) {
			return;
		}
		BaseThingHandlerFactory factory = thingHandlerFactories.stream()
				.filter(f -> f.supportsThingType(thing.getThingTypeUID())).findFirst().orElse(null);
		// Without a factory the thing keeps no handler, so a later thingAdded for the same
		// instance tries again.
		if (factory == null) {
			callback.statusUpdated(thing, new ThingStatusInfo(ThingStatus.UNINITIALIZED,
					ThingStatusDetail.HANDLER_MISSING_ERROR, null));
			return;
		}
		ThingHandler handler = factory.registerHandler(thing);
		thing.setHandler(handler);
		// The callback must be in place before initialize, because handlers report status and
		// states through it.
		handler.setCallback(callback);
		// Linking the child into its bridge lets statusUpdated forward the bridge's changes to it.
		// The bridge must already be in the registry as a BridgeImpl.
		if (thing.getBridgeUID() != null && thingRegistry.get(thing.getBridgeUID()) instanceof BridgeImpl) {
			((BridgeImpl) thingRegistry.get(thing.getBridgeUID())).addThing(thing);
		}
		// This is published before initialize, so the status the handler reports from initialize
		// differs from it and is not swallowed by the equality check.
		callback.statusUpdated(thing, new ThingStatusInfo(ThingStatus.INITIALIZING, ThingStatusDetail.NONE, null));
		// A RuntimeException is caught so the one executor thread keeps serving later tasks. The
		// handler stays set on the thing, which is marked UNINITIALIZED with the exception's
		// message.
		try {
			handler.initialize();
		} catch (RuntimeException e) {
			logger.error("Initializing the handler of {} failed", thing.getUID(), e);
			callback.statusUpdated(thing, new ThingStatusInfo(ThingStatus.UNINITIALIZED,
					ThingStatusDetail.HANDLER_INITIALIZING_ERROR, e.getMessage()));
		}
	}

	@Override
	public void thingRemoving(Thing thing, ThingTrackerEvent thingTrackerEvent) {
	}

	/**
	 * The thing loses its handler.
	 */
	@Override
	public void thingRemoved(Thing thing, ThingTrackerEvent thingTrackerEvent) {
		// The handler is disposed and unregistered from every factory that supports the type, not
		// only the one that made it. Only then is it cleared, so the thing has no handler
		// afterwards.
		ThingHandler handler = thing.getHandler();
		if (handler != null) {
			handler.dispose();
			thingHandlerFactories.stream().filter(f -> f.supportsThingType(thing.getThingTypeUID()))
					.forEach(f -> f.unregisterHandler(thing));
			thing.setHandler(null);
		}
		// The thing is detached from its bridge even when it had no handler, so later bridge
		// status changes no longer reach it.
		if (thing.getBridgeUID() != null && thingRegistry.get(thing.getBridgeUID()) instanceof BridgeImpl) {
			((BridgeImpl) thingRegistry.get(thing.getBridgeUID())).removeThing(thing);
		}
		// The status is set directly instead of through the callback, so no status event is posted
		// for the removal.
		thing.setStatusInfo(new ThingStatusInfo(ThingStatus.REMOVED, ThingStatusDetail.NONE, null));
	}
}
