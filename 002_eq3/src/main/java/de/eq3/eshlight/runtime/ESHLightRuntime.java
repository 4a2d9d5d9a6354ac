package de.eq3.eshlight.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.smarthome.config.core.ConfigDescriptionProvider;
import org.eclipse.smarthome.config.core.ConfigDescriptionRegistry;
import org.eclipse.smarthome.config.discovery.DiscoveryResult;
import org.eclipse.smarthome.config.discovery.DiscoveryResultBuilder;
import org.eclipse.smarthome.config.discovery.DiscoveryService;
import org.eclipse.smarthome.config.discovery.ScanListener;
import org.eclipse.smarthome.config.discovery.internal.DiscoveryServiceRegistryImpl;
import org.eclipse.smarthome.core.events.EventPublisher;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.ManagedThingProvider;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.thing.ThingRegistry;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.BaseThingHandlerFactory;
import org.eclipse.smarthome.core.thing.internal.Activator;
import org.eclipse.smarthome.core.thing.internal.ThingRegistryImpl;
import org.eclipse.smarthome.core.thing.type.ChannelTypeRegistry;
import org.eclipse.smarthome.core.thing.type.ThingTypeRegistry;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;
import org.eclipse.smarthome.storage.mapdb.internal.MapDbStorageService;
import org.osgi.util.tracker.ServiceTrackerCustomizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide runtime. It listens for scan completion, tracks services from the service registry,
 * and forwards every thing state change to its own listeners.
 */
public class ESHLightRuntime implements ScanListener, ServiceTrackerCustomizer, ThingStateValueChangeListener {
	private Logger logger = LoggerFactory.getLogger(ESHLightRuntime.class);
	private DiscoveryServiceRegistryImpl discoveryServiceRegistry;
	private ThingTypeRegistry thingTypeRegistry;
	ThingRegistryImpl thingRegistry;
	private ThingManager manager;
	private AbstractInBox inbox;
	private MapDbStorageService mapDbStorageService;
	private ManagedThingProvider managedThingProvider;
	
	private List<String> bindingIds = new ArrayList<String>();
	private List<BaseThingHandlerFactory> handlerFactories = new ArrayList<BaseThingHandlerFactory>();
	private List<DiscoveryService> discoveryServices = new ArrayList<DiscoveryService>();
	/**
	 * Copy-on-write lets listeners be added while onThingStateValueChanged is iterating on another
	 * thread.
	 */
	private List<ThingStateValueChangeListener> thingStateValueChangeListeners = new CopyOnWriteArrayList<>();
	private static Boolean scanning = false;
	private static String scanBindingId;

	/*
	 * Singleton pattern.
	 */
	private static class SingletonHolder {
		/**
		 * The holder class is initialised on the first getInstance call, so the instance is built
		 * lazily and exactly once.
		 */
		private static final ESHLightRuntime instance = new ESHLightRuntime();
	}
	
	/*
	 * Singleton pattern. Private constructor. Only called from within holder class SingletonHolder.
	 */
	private ESHLightRuntime() {

	}
	
	/*
	 * Singleton pattern.
	 */
	public static ESHLightRuntime getInstance() {
		return SingletonHolder.instance;
	}

	
	/*
	 * Initialize the runtime.
	 * Creates, registers and wires up the registries, providers,
	 * the thing manager, the inbox and the discovery service registry.
	 */
	public void initialize(EventPublisher thingEventPublisher){
		
		/*
		 * Config description registry with an XML based provider.
		 */
		ConfigDescriptionRegistry configDescriptionRegistry = new ConfigDescriptionRegistry();
		ConfigDescriptionProvider simpleXMLConfigurationDescriptionProvider = new SimpleXMLConfigurationDescriptionProvider();
		configDescriptionRegistry.addConfigDescriptionProvider(simpleXMLConfigurationDescriptionProvider);
		
		/*
		 * Register channel type provider.
		 */
		ChannelTypeRegistry	channelTypeRegistry = new ChannelTypeRegistry();
		SimpleXMLChannelTypeProvider channelTypeProvider = new SimpleXMLChannelTypeProvider();
		// Only the "lightify" channel type descriptions are read here, whichever bindings are
		// added.
		channelTypeProvider.readChannelTypeDescriptions("lightify");
		channelTypeRegistry.addChannelTypeProvider(channelTypeProvider);

		/*
		 * Register thing type provider.
		 */
		SimpleXMLThingTypeProvider thingTypeProvider = new SimpleXMLThingTypeProvider();
		// As with channel types, only the "lightify" thing type descriptions are read.
		thingTypeProvider.readThingTypeDescriptions("lightify");
		thingTypeRegistry = new ThingTypeRegistry();
		thingTypeRegistry.addThingTypeProvider(thingTypeProvider);
		// Expose the thing type registry through the service registry.
		org.osgi.framework.ServiceRegistry.getInstance().registerService(ThingTypeRegistry.class.getName(),
				thingTypeRegistry, null);
		
		for(BaseThingHandlerFactory factory : handlerFactories)
		{
			/*
			 * Place to set dependencies between bindings.
			 */
		}
		
		/*
		 * Thing registry keeping track of all things and their states.
		 */
		thingRegistry = new ThingRegistryImpl();
		// Expose the thing registry through the service registry.
		org.osgi.framework.ServiceRegistry.getInstance().registerService(ThingRegistry.class.getName(), thingRegistry, null);
		
		managedThingProvider = new ManagedThingProvider();
		
		/*
		 * Create the manager that tracks things and sends commands to their handlers.
		 */
		manager = new ThingManager(thingTypeRegistry, configDescriptionRegistry);		
		manager.setEventPublisher(thingEventPublisher);
		manager.setThingRegistry(thingRegistry);
		manager.setManagedThingProvider(managedThingProvider);
		// This registration is how state changes reach onThingStateValueChanged and, from there,
		// the added listeners.
		manager.addStateEventListener(this);
		
		/*
		 * Inbox that approves every discovery result.
		 */
		inbox = new AllwaysApproveInBox(thingTypeRegistry, thingRegistry, configDescriptionRegistry);

		/*
		 * Add the handler factories to the inbox and the manager
		 * to track the thing states and trigger the handler creation.
		 */
		for(BaseThingHandlerFactory handlerFactory : handlerFactories)
		{	
			// Only factories passed to addBinding before initialize are handed to the inbox and
			// the manager. Factories added later are never wired to either.
			inbox.addThingHandlerFactory(handlerFactory);
			manager.addThingHandlerFactory(handlerFactory);
		}

		Activator.bindThingTypeRegistry(thingTypeRegistry);
		Activator.bindChannelTypeRegistry(channelTypeRegistry);
		Activator.bindConfigDescriptionRegistry(configDescriptionRegistry);
		
		/*
		 * Set a storage service for the managed thing provider.
		 */
		mapDbStorageService = new MapDbStorageService();
		// Storage is activated and set before the provider joins the thing registry below.
		mapDbStorageService.activate();
		managedThingProvider.setStorageService(mapDbStorageService);
		
		/*
		 * Connect the managed provider, the manager and the inbox to the thing registry.
		 */
        thingRegistry.setManagedProvider(managedThingProvider);
        thingRegistry.addProvider(managedThingProvider);
        // The manager follows things being added to and removed from the registry. The inbox
        // follows registry changes.
        thingRegistry.addThingTracker(manager);
        thingRegistry.addRegistryChangeListener(inbox);
		thingRegistry.setEventPublisher(thingEventPublisher);
		
        /*
         * Init the discovery service registry, which passes the
         * discovery results to the inbox.
         */
        discoveryServiceRegistry = new DiscoveryServiceRegistryImpl();
        // The discovery registry must exist before the service listener below is added, because
        // addingService writes into it.
        discoveryServiceRegistry.addDiscoveryListener(inbox);
        
        /*
         * Add a service track listener to the service registry. 
         * It will call "addingService" for every new discovery service.
         */
        org.osgi.framework.ServiceRegistry.getInstance().addListener(this);
    }
	

	/**
	 * Add an additional listener that is informed about thing state value changes.
	 * 
	 * @param listener a listener that will get the channel and the new value.
	 */
	public void addThingStateValueChangeListener(ThingStateValueChangeListener listener) {
		// A listener already present, by equals, is not added a second time.
		if(!thingStateValueChangeListeners.contains(listener)){
			thingStateValueChangeListeners.add(listener);
		}
	}


	@Override
	public void onThingStateValueChanged(ChannelUID channelUID, State state) {
		// Listeners run in turn on the caller's thread. An exception from one stops the rest from
		// being called.
		for (ThingStateValueChangeListener thingStateValueChangeListener : thingStateValueChangeListeners) {
			thingStateValueChangeListener.onThingStateValueChanged(channelUID, state);
		}
	}


	/**
	 * Registers another binding.
	 * 
	 * @param bindingId the id of the binding.
	 * @param handlerFactory the handler factory of the binding.
	 * @param discoveryService the discoveryService for the binding.
	 */
	public void addBinding(String bindingId, BaseThingHandlerFactory handlerFactory, DiscoveryService discoveryService) {
		// The three lists get one entry per call and stay index-aligned. Duplicate ids are not
		// rejected.
		bindingIds.add(bindingId);
		handlerFactories.add(handlerFactory);
		discoveryServices.add(discoveryService);
		// The discovery service reaches the discovery registry only through addingService, once
		// initialize has added the listener.
		org.osgi.framework.ServiceRegistry.getInstance().registerService(DiscoveryService.class.getName(), discoveryService, null);
	}

	
	
	public void scan(String bindingId) {
		synchronized (ESHLightRuntime.class) {
			scanning = true;
			scanBindingId = bindingId;
		}
		// This runtime is the scan listener, so completion ends in onFinished.
		discoveryServiceRegistry.startScan(bindingId, this);
	}

	public Collection<Thing> getThings() {
		if(thingRegistry != null){
			return thingRegistry.getAll();
		} 
		// Returns null before initialize, while getBridges and getThings(bindingId) return an
		// empty list.
		return null;
	}

	@Override
	public void onFinished() {
		logger.debug("TestBridgeDiscovery: onFinished");
		// The checker takes the binding id before it is cleared, so these two steps must stay in
		// this order.
		Thread checker = new Thread(new NewThingChecker(this, scanBindingId));
		scanBindingId = null;
		checker.start();
	}

	@Override
	public void onErrorOccurred(Exception exception) {
		logger.error("Scan of binding {} failed", scanBindingId, exception);
		scanBindingId = null;
		setScanning(false);
	}

	@Override
	public void addingService(Object service) {
		if(service instanceof DiscoveryService){
			discoveryServiceRegistry.addDiscoveryService((DiscoveryService)service);
		}		
	}

	public List<Thing> getBridges(String bindingId) {
		List<Thing> bridges = new ArrayList<Thing>();
		if(thingRegistry != null){
			for(Thing thing : thingRegistry.getAll()){
				// A thing without a bridge UID counts as a bridge here.
				if(thing.getBridgeUID() == null){
					if(thing.getUID().getBindingId().equals(bindingId)){
						bridges.add(thing);
					}
				}
			}
			return bridges;
		}
		return bridges;
	}


	/**
	 * Sends a command to a thing (e.g. a light to switch on).
	 * 
	 * @param channelUID The channel to send the command to.
	 * @param command The command to send to the thing.
	 */
	public void sendCommand(ChannelUID channelUID, Command command) {
		manager.sendCommand(channelUID, command);
	}


	/**
	 * Get a thing by its id.
	 * 
	 * @param thingUID the thing id (get from the list of things or bridges).
	 * @return a bridge or a thing.
	 */
	public Thing getThing(String thingUID) {
		// Requires initialize to have run. The string must parse as a ThingUID.
		return thingRegistry.get(new ThingUID(thingUID));
	}

	/**
	 * Get the things of a given binding.
	 * 
	 * @param bindingId the id of the binding.
	 * @return a list of things that is empty if the binding has no things.
	 */
	public List<Thing> getThings(String bindingId) {
		List<Thing> things = new ArrayList<Thing>();
		if(thingRegistry != null){
			for (Thing thing : thingRegistry.getAll()) {
				if(thing.getUID().getBindingId().equals(bindingId)){
					things.add(thing);
				}
			}
		}
		return things;
	}

	/**
	 * Delete a thing from the system. 
	 * 
	 * @param thing the thing to delete.
	 */
	public void deleteThing(Thing thing) {
		// Requires initialize to have run.
		thingRegistry.remove(thing.getUID());
	}

	/**
	 * Synchronized check.
	 * 
	 * @return true if a scan is running.
	 */
	public boolean isScanning() {
		boolean ret = false;
		synchronized (ESHLightRuntime.class) {
			ret = scanning;
		}
		return ret;
	}

	/**
	 * Synchronized set.
	 * 
	 * @param scanning true if a scan is running.
	 */
	public void setScanning(Boolean scanning) {
		synchronized (ESHLightRuntime.class) {
			ESHLightRuntime.scanning = scanning;
		}
	}

	/**
	 * Adds a discovery result for a gateway to the inbox and starts
	 * checking for new things.
	 * 
	 * @param bindingId the bindingId for which the gateway is to create.
	 * @param thingTypeUID the thing type uid
	 * @param id the id of the gateway.
	 * @param label the name of the new gateway.
	 * @param properties the properties of the discovery result.
	 */
	public void findGateway(String bindingId, ThingTypeUID thingTypeUID, String id, String label, Map<String, Object> properties) {

		// The scanning flag and the checker start before the result reaches the inbox. This way
		// the checker is already running when the always-approving inbox turns the gateway into a
		// thing.
		setScanning(true); // scanning mode while the inbox is queried for new things
		ESHLightRuntime.scanBindingId = bindingId;
		new Thread(new NewThingChecker(this, bindingId)).start();
		
		DiscoveryResult discoveryResult = DiscoveryResultBuilder.create(new ThingUID(thingTypeUID, id))
		.withLabel(label)
		.withProperties(properties)
		.build();
		inbox.add(discoveryResult);
	}
}
