/*
 * Connects the ESH light runtime to the CCU's virtual devices in both directions. initialize wires
 * the listeners, registers the Lightify and Hue bindings, starts the runtime and creates a virtual
 * device for each existing thing. It must run before any other method, since they all use the
 * runtime field it sets. Thing state changes arrive through onThingStateValueChanged, are
 * converted by HmParam, written into the matching ThingDevice's VALUES paramset and sent as CCU
 * events. Commands travel the other way through sendCommand. Scanning and adding gateways run on
 * new threads, so callers return at once.
 */
package de.eq3.ccu.eshbridge;

import de.eq3.cbcs.legacy.bidcos.rpc.objects.Paramset;
import de.eq3.ccu.virtualdevice.service.VirtualDeviceHolder;
import de.eq3.ccu.virtualdevice.service.internal.VirtualChannel;
import de.eq3.ccu.virtualdevice.service.internal.VirtualDevice;
import de.eq3.ccu.virtualdevice.service.internal.rega.VirtualDeviceHandlerRega;
import de.eq3.esh.binding.lightify.LightifyBindingConstants;
import de.eq3.esh.binding.lightify.internal.LightifyHandlerFactory;
import de.eq3.esh.binding.lightify.internal.discovery.LightifyGatewayDiscovery;
import de.eq3.eshlight.runtime.ESHLightRuntime;
import de.eq3.eshlight.runtime.ThingStateValueChangeListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.smarthome.binding.hue.HueBindingConstants;
import org.eclipse.smarthome.binding.hue.internal.HueBridge;
import org.eclipse.smarthome.binding.hue.internal.HueThingHandlerFactory;
import org.eclipse.smarthome.binding.hue.internal.discovery.HueBridgeNupnpDiscovery;
import org.eclipse.smarthome.binding.hue.internal.exceptions.LinkButtonException;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.Thing;
import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;
import org.osgi.service.component.ComponentContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.m7n.lightify.Connection;

public class HmESHBridge implements ThingStateValueChangeListener {

	private final Logger logger = LoggerFactory.getLogger(HmESHBridge.class);

	// Singleton instance:
	private static class SingletonHolder {
		/**
		 * Created on the first getInstance call; JVM class initialization guarantees this single
		 * instance is visible to all threads without locking.
		 */
		private static final HmESHBridge instance = new HmESHBridge();
	}

	/**
	 * Set only by initialize and null before it, so calling any other method first throws
	 * NullPointerException.
	 */
	private ESHLightRuntime runtime;
	private VirtualDeviceHolder virtualDeviceHolder;

	public static HmESHBridge getInstance() {
		return SingletonHolder.instance;
	}

	private HmESHBridge() {
	}

	public void initialize(ComponentContext componentContext, VirtualDeviceHolder virtualDeviceHolder,
			VirtualDeviceHandlerRega virtualDeviceHandlerRega) {

		this.runtime = ESHLightRuntime.getInstance();
		runtime.addThingStateValueChangeListener(this);

		this.virtualDeviceHolder = virtualDeviceHolder;
		ThingDeviceListener thingDeviceListener = new ThingDeviceListener(this);

		virtualDeviceHolder.addEventListener(thingDeviceListener);
		virtualDeviceHandlerRega.addVirtualDeviceListener(thingDeviceListener);

		ThingEventPublisher thingEventPublisher = new ThingEventPublisher(runtime);

		LightifyHandlerFactory lightifyHandlerFactory = new LightifyHandlerFactory();
		lightifyHandlerFactory.activate(componentContext);
		runtime.addBinding(LightifyBindingConstants.BINDING_ID, lightifyHandlerFactory,
				new LightifyGatewayDiscovery());

		HueThingHandlerFactory hueThingHandlerFactory = new HueThingHandlerFactory();
		hueThingHandlerFactory.activate(componentContext);
		runtime.addBinding(HueBindingConstants.BINDING_ID, hueThingHandlerFactory, new HueBridgeNupnpDiscovery());
		
		// Both bindings are registered with addBinding before runtime.initialize receives the
		// event publisher, and ThingDeviceService is initialised only after that, so the loop
		// below works against a fully set-up runtime and service.
		runtime.initialize(thingEventPublisher);
		
		ThingDeviceService.getInstance().init(virtualDeviceHolder, virtualDeviceHandlerRega);

		Collection<Thing> things = runtime.getThings();
		for (Thing t : things) {
			ThingDeviceService.getInstance().createDevice(t);
		}

	}

	/**
	 * From {@link ThingStateValueChangeListener}
	 */
	@Override
	public void onThingStateValueChanged(ChannelUID channelUID, State state) {
		logger.trace(String.format("onThingStateValueChanged(%s, %s);", channelUID, state.toFullString()));

		String param = channelUID.getId();

		Thing thing = runtime.getThing(channelUID.getThingUID().getAsString());

		if (thing != null) {

			String name = ThingDeviceService.getInstance().findThingDevice(thing);

			VirtualDevice vd = ThingDeviceService.getInstance().getDevice(name);
			// A null lookup result also fails instanceof, so a thing with no registered device
			// ends here with IllegalArgumentException rather than NullPointerException.
			if (!(vd instanceof ThingDevice)) {
				throw new IllegalArgumentException("Only thing devices with 1 channel are supported.");
			}

			ThingDevice lightifyDevice = (ThingDevice) vd;

			// Only the channel at index 1 receives values; devices with fewer than two channels
			// are skipped without logging.
			if (lightifyDevice.getChannels().size() >= 2) {

				VirtualChannel channel = lightifyDevice.getChannels().get(1);
				if (channel instanceof ThingChannel) {
					ThingChannel thingChannel = (ThingChannel) channel;

					// Null when the channel id is unsupported or the state type does not fit it,
					// e.g. a color state on a channel whose VALUES description has neither RGBW
					// nor RGB.
					HmParam hmParam = HmParam.createHmParam(thingChannel, param, state);
					if (hmParam != null) {
						Paramset paramset = channel.getParamset("VALUES");
						if (paramset != null) {
							// The value is stored in the channel's VALUES paramset first and then
							// passed to sendEvent under the channel's device-description address.
							paramset.setParameterValue(hmParam.getKey(), hmParam.getValue());
							virtualDeviceHolder.sendEvent(thingChannel.getDeviceDescription().getAddress(),
									hmParam.getKey(), hmParam.getValue());
						} else {
							logger.trace("onThingStateValueChanged() - Did not find Paramset VALUES");
						}
					} else {
						logger.trace("onThingStateValueChanged() - Can't convert thing param/value {} to hm param/value",
								state != null ? state.toFullString() : "null");
					}

				}
			}
		}
	}

	public void scanGateway(final String bindingId) {
		logger.debug("Start scanGateway: {}", bindingId);
		// The flag is set on the calling thread before the scan thread starts, so isScanning
		// already returns true when this method returns.
		this.runtime.setScanning(true);
		Runnable scanner = () -> runtime.scan(bindingId);
		new Thread(scanner).start();
	}

	public boolean isScanning() {
		return runtime.isScanning();
	}

	/**
	 * Returns null for an unknown binding id or when no bridge exists; with several bridges each
	 * iteration overwrites bridgeIP, so the last one in the list wins.
	 */
	public String getGatewayIP(String bindingId) {
		String bridgeIP = null;

		if (bindingId.equals(HueBindingConstants.BINDING_ID)) {
			List<Thing> bridges = runtime.getBridges(HueBindingConstants.BINDING_ID);
			if (bridges != null) {
				for (Thing t : bridges) {
					bridgeIP = (String) t.getConfiguration().get("ipAddress");
				}
			}

		} else if (bindingId.equals(LightifyBindingConstants.BINDING_ID)) {

			List<Thing> bridges = runtime.getBridges(LightifyBindingConstants.BINDING_ID);
			if (bridges != null) {
				for (Thing t : bridges) {
					bridgeIP = (String) t.getProperties().get(LightifyBindingConstants.URL);

					URL url;
					try {
						url = new URL(bridgeIP);
						bridgeIP = url.getHost();
					} catch (MalformedURLException e) {
						logger.debug("getGatwayIP: Caught exception ", e);
					}

				}
			}
		}

		return bridgeIP;

	}
	
	public int getLightifyThingCount()
	{
		return runtime.getThings(LightifyBindingConstants.BINDING_ID).size();
	}

	public int getHueThingCount()
	{
		return runtime.getThings(HueBindingConstants.BINDING_ID).size();
	}
	
	public void sendCommand(ChannelUID channelUID, Command command) {
		this.runtime.sendCommand(channelUID, command);
	}

	public VirtualDevice getDevice(String name) {
		return ThingDeviceService.getInstance().getDevice(name);
	}

	public boolean isDeviceAvailable(final String name) {
		return getDevice(name) != null;
	}

	/**
	 * Accepts only ThingDevice instances; any other VirtualDevice throws ClassCastException at the
	 * cast.
	 */
	public void deleteThing(VirtualDevice virtualDevice) {
		if (logger.isDebugEnabled()) {
			logger.debug("delete thing {}", ((ThingDevice) virtualDevice).getThing());
		}
		runtime.deleteThing(((ThingDevice) virtualDevice).getThing());
	}

	public void addGateway(String bindingId, final String ip) {

		if (bindingId.equals(LightifyBindingConstants.BINDING_ID)) {
			Map<String, Object> properties = new HashMap<String, Object>(2);
			properties.put(LightifyBindingConstants.URL, "http://" + ip + ":80");
			properties.put(LightifyBindingConstants.SERIAL_NUMBER, "OL-BRG-0001");

			try {
				URL checkURL = new URL((String) properties.get(LightifyBindingConstants.URL));
				// A Connection to the resolved host is built and closed at once as a reachability
				// check. findGateway runs only if this succeeds; otherwise the failure is logged
				// with the URL and nothing is added.
				Connection connection = new Connection(
						InetAddress.getByName(checkURL.getHost()));
				connection.close();

				// The same fixed string serves as serial and label, matching the SERIAL_NUMBER
				// property set above.
				Runnable scanner = () -> runtime.findGateway(bindingId, LightifyBindingConstants.THING_TYPE_BRIDGE,
						"OL-BRG-0001", "OL-BRG-0001", properties);
				new Thread(scanner).start();

			} catch (MalformedURLException e) {

				logger.error("MalformedURLException: {} ", properties.get(LightifyBindingConstants.URL));
			} catch (UnknownHostException e) {
				logger.error("UnknownHostException: {} ", properties.get(LightifyBindingConstants.URL));
			} catch (IOException e) {
				logger.error("IOException: {} ", properties.get(LightifyBindingConstants.URL));
			}
		} else if (bindingId.equals(HueBindingConstants.BINDING_ID)) {
			// The whole Hue pairing runs on one background thread, so addGateway returns at once
			// and failures are only logged.
			Runnable ipValidator = () -> {
				String userName;
				try {
					HueBridge hueBridge = new HueBridge(ip);
					boolean stop = false;
					int counter = 0;
					// Retries link every 2000 ms until it returns a user name. counter passes 30
					// after the 31st failed attempt, so the loop gives up after about 62 seconds.
					// Exceptions other than LinkButtonException leave the loop through the outer
					// catch.
					while (!stop) {
						userName = null;
						try {
							userName = hueBridge.link("EclipseSmartHome");
						} catch (LinkButtonException e1) {
							logger.info("Please press Link-Button");
						}
						if (userName != null) {
							stop = true;
							Map<String, Object> properties = new HashMap<String, Object>(2);
							properties.put("ipAddress", ip);
							properties.put("userName", hueBridge.getUsername());
							// The bridge's MAC address with colons removed, e.g. aa:bb:cc:dd:ee:ff
							// becomes aabbccddeeff, is used both as the stored property and as the
							// serial passed to findGateway.
							String serial =  hueBridge.getConfig().getMACAddress().replaceAll(":", "");
							properties.put("serialNumber", serial);
							Runnable scanner = () -> runtime.findGateway(bindingId,
									HueBindingConstants.THING_TYPE_BRIDGE, serial, "Philips hue (" + ip + ")", properties);
							new Thread(scanner).start();
						} else {
							Thread.sleep(2000);
							counter++;
							if (counter > 30) {
								stop = true;
							}
						}
					}

				} catch (Exception e1) {
					logger.debug("Caught exception while adding hue gateway", e1);
				}
			};

			new Thread(ipValidator).start();
		}

	}

}
