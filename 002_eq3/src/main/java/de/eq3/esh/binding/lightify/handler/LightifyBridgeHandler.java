/*
 * Bridge handler for a gateway, reached through the host part of the thing's "uRL" property. After
 * connecting, a PeriodicUpdater thread calls updateLights every five seconds. updateLights
 * compares each light with the values cached in luminaryValueStore, pushes channel states for what
 * differs and tells registered listeners about lights and group names seen for the first time. The
 * set methods send lamp and group commands and echo the command as channel state; after an
 * IOException they try one fresh connection before going OFFLINE. A single ReentrantLock,
 * connLock, guards the shared lightifyConnection field across the framework's threads and the
 * updater threads.
 */
package de.eq3.esh.binding.lightify.handler;

import de.eq3.esh.binding.lightify.LightifyBindingConstants;
import de.eq3.esh.binding.lightify.internal.discovery.LightifyLightDiscovery;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.smarthome.core.library.types.DecimalType;
import org.eclipse.smarthome.core.library.types.HSBType;
import org.eclipse.smarthome.core.library.types.OnOffType;
import org.eclipse.smarthome.core.library.types.StringType;
import org.eclipse.smarthome.core.thing.Bridge;
import org.eclipse.smarthome.core.thing.ChannelUID;
import org.eclipse.smarthome.core.thing.ThingStatus;
import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.ThingUID;
import org.eclipse.smarthome.core.thing.binding.BaseBridgeHandler;
import org.eclipse.smarthome.core.types.Command;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.m7n.lightify.Connection;
import se.m7n.lightify.Group;
import se.m7n.lightify.Light;
import se.m7n.lightify.Luminary;

public class LightifyBridgeHandler extends BaseBridgeHandler
{
	/**
	 * The light and group "added" constants are equal strings, but they never meet in one switch:
	 * each notifyLightStatusListeners overload has its own switch, so the overload picked by the
	 * argument type decides between light and group.
	 */
	private static final String					LIGHT_STATE_ADDED		= "added";
	private static final String					GROUP_STATE_ADDED		= "added";
	
	private static final String					LIGHT_STATE_CHANGED		= "changed";
	private static final String					GROUP_STATE_CHANGED		= "changed";
	
	private Logger								logger										= LoggerFactory.getLogger(LightifyBridgeHandler.class);

	/**
	 * The handler declares exactly one supported type, the bridge.
	 */
	public final static Set<ThingTypeUID>		SUPPORTED_THING_TYPES						= Collections.singleton(LightifyBindingConstants.THING_TYPE_BRIDGE);
	
	/**
	 * Stays null until a connect succeeds and is set back to null when a command fails with an
	 * IOException; the PeriodicUpdater loop ends once it reads null here.
	 */
	private Connection							lightifyConnection;
	
	/**
	 * Copy-on-write lists let the notify loops iterate over a snapshot while another thread
	 * registers a listener.
	 */
	private final List<LightStatusListener>		lightStatusListeners						= new CopyOnWriteArrayList<LightStatusListener>();
	private final List<LightValueListener>		lightValueListeners							= new CopyOnWriteArrayList<LightValueListener>();

	/**
	 * The map is only read when a new status listener registers, so that listener receives
	 * onLightAdded for each light held here.
	 */
	private final Map<String, Light>			lastLightStates								= new HashMap<>();
	/**
	 * Keyed by group name: groups that share a name collapse into one entry, and only the first
	 * sighting of a name leads to an "added" notification.
	 */
	private final Map<String, Group>			lastGroupStates								= new HashMap<>();

	/**
	 * Holds the last values seen for each light and serves as the baseline for change detection in
	 * checkForChangeAndSendEvent.
	 */
	private final LuminaryValueStore			luminaryValueStore							= new LuminaryValueStore();
	/**
	 * Must be reentrant because establishConnection locks again while initialize or a set method
	 * already holds the lock.
	 */
	private final ReentrantLock					connLock									= new ReentrantLock();
	
	public LightifyBridgeHandler( Bridge bridge ) {
		super(bridge);
	}

	@Override
	public void handleCommand( ChannelUID channelUID, Command command )
	{
		// Only StringType commands are looked at; any other command type is ignored without a log
		// entry.
		if ((command instanceof StringType) == false)
		{
			return;
		}
		StringType stringCommand = (StringType) command;
		// Only the "update_devices" text triggers a refresh; any other text is ignored.
		if (LightifyBindingConstants.COMMAND_UPDATE_ALL_DEVICES.equals(stringCommand.toString()))
		{
			updateLights();
		}
	}
	
	@Override
	public void initialize() {
        // The lock stays held through connect and first refresh, so the updater thread started
        // inside establishConnection blocks until the field has been assigned.
        connLock.lock();
        try {
        	// Passing false skips the refresh inside establishConnection, because updateLights
        	// below fetches lights and groups straight away.
        	lightifyConnection = establishConnection(false);
        	if (lightifyConnection != null) {
				updateLights();
			}
        }
        finally 
        {
            connLock.unlock();
        }
	}

	void checkForChangeAndSendEvent(Light newLight)
	{
		try
		{
			// Null for a light the store does not hold yet; in that case every channel check below
			// fires, so a new light gets all of its states pushed.
			LightValues oldLightValues = luminaryValueStore.getLightValues(newLight);
			ThingUID bridgeUID = getThing().getUID();

			// A light whose type cannot be mapped gets no channel updates, but updateLights still
			// stores and announces it.
			ThingTypeUID thingTypeUID = LightifyLightDiscovery.getThingTypeUID(newLight);
        	if (thingTypeUID == null) {
    			return;
    		}
	        	
			// The channel UIDs below hang off this UID, made from the mapped type, this bridge and
			// the normalized address, so states only reach a thing created with that same UID.
			ThingUID thingUID = new ThingUID(thingTypeUID, bridgeUID, LightifyLightDiscovery.getNormalizedAddr(newLight));
			// check for difference on rgb values
			if (((newLight != null && oldLightValues == null) || (oldLightValues.getBlue() != newLight.blue() || oldLightValues.getRed() != newLight.red() || oldLightValues.getGreen() != newLight.green())))
			{
				// convert signed bytes to unsigned values
				int r = (newLight.red() < 0) ? newLight.red() + 0x100 : newLight.red();
				// The gateway reports colour as signed bytes: red -56 becomes -56 + 256 = 200,
				// while 0..127 stay as they are, so each component ends up in 0..255 for
				// HSBType.fromRGB.
				int g = (newLight.green() < 0) ? newLight.green() + 0x100 : newLight.green();
				int b = (newLight.blue() < 0) ? newLight.blue() + 0x100 : newLight.blue();
				// HSBType.fromRGB turns the three 0..255 components into hue, saturation and
				// brightness for the colour channel.
				updateState(new ChannelUID(thingUID, LightifyBindingConstants.CHANNEL_COLOR), HSBType.fromRGB(r, g, b));
			}

			// check for difference on on/off values
			if (((newLight != null && oldLightValues == null) || oldLightValues.isOn() != newLight.on()))
			{
				boolean on = newLight.on();
				// On/off is shown on the brightness channel: a light that is on with lum 80
				// reports 80, and an off light reports 0.
				updateState(new ChannelUID(thingUID, LightifyBindingConstants.CHANNEL_BRIGHTNESS), new DecimalType(on ? newLight.lum() : 0));
			}

			// check for difference on brightness values
			if (((newLight != null && oldLightValues == null) || oldLightValues.getLuminance() != newLight.lum()))
			{
				// The same on-aware value is used here, so a luminance change on an off light
				// still reports 0 instead of the stored level.
				updateState(new ChannelUID(thingUID, LightifyBindingConstants.CHANNEL_BRIGHTNESS), new DecimalType(newLight.on() ? newLight.lum() : 0));
			}
			
			// check for difference on temperature values
			if (((newLight != null && oldLightValues == null) || oldLightValues.getColorTemperature() != newLight.temp()))
			{
				// The temperature is passed on exactly as the gateway reports it, with no scaling.
				updateState(new ChannelUID(thingUID, LightifyBindingConstants.CHANNEL_TEMPERATURE), new DecimalType(newLight.temp()));
			}

			// check for difference on white values
			if (((newLight != null && oldLightValues == null) || oldLightValues.getWhite() != newLight.white()))
			{
				// A white difference is only logged; no channel receives it.
				logger.debug("checkForChangeAndSendEvent(): WHITE currently not handled.");
			}
			
		}
		catch( Exception e )
		{
			// Any exception ends the checks for this one light and is logged at debug level only;
			// updateLights carries on with the next light.
			logger.debug( "checkForChangeAndSendEvent() - Caught exception: ", e);
		}
	}
	
    void checkForChangeAndSendEvent(Group oldGroup, Group newGroup) {
    };

	/**
	 * For each light the steps run in order: compare with the store, announce it if new, then
	 * store it. Storing before comparing would make old and new values equal, and no state would
	 * be sent.
	 */
	void updateLights() {
		// Null when there is no connection, when the refresh throws an IOException or when the
		// gateway reports no lights, so the loop only has to check for null.
		HashMap<Light.Address, Light> deviceLightMap = getPairedLights();   
		if (deviceLightMap != null) {
			for (Light light : deviceLightMap.values()) {
				checkForChangeAndSendEvent(light);
				// Instead of comparing two Light objects, simply the existence
				// of the Light in luminaryValueStore is checked.
    			if (!luminaryValueStore.contains(light)) {
    				notifyLightStatusListeners(light, LIGHT_STATE_ADDED);
    			}
    			// The store is updated only after the comparison, so the values just sent become
    			// the baseline for the next poll.
    			luminaryValueStore.addOrUpdate(light);
			}
		}
		
		HashMap<String, Group> deviceGroupMap = getGroups();
		if (deviceGroupMap != null) {
			logger.debug("found {} groups", deviceGroupMap.size());
			for (Group newGroup : deviceGroupMap.values()) {
				// Both branches overwrite the entry; only the branch for a name not seen before
				// notifies listeners.
				if (lastGroupStates.containsKey(newGroup.name())) {
					lastGroupStates.put(newGroup.name(), newGroup);
				} else {
					lastGroupStates.put(newGroup.name(), newGroup);
					notifyLightStatusListeners(newGroup, GROUP_STATE_ADDED);
				}
			}
		} else {
			logger.debug("no groups found");
		}
	}
	
	/**
	 * Each listener call sits in its own try block, so one listener that throws does not keep the
	 * others from being notified; an unknown type throws an IllegalArgumentException that is
	 * caught and logged once per listener.
	 */
	private void notifyLightStatusListeners(Light light, String type) {
		for (LightStatusListener lightStatusListener : lightStatusListeners) {
			try {
				switch(type) {
				case LIGHT_STATE_ADDED:
					lightStatusListener.onLightAdded(lightifyConnection, light);
					break;
				case LIGHT_STATE_CHANGED:
					lightStatusListener.onLightStateChanged(lightifyConnection, light);
					break;
				default:
					throw new IllegalArgumentException("Could not notify lightStatusListeners for unknown event type " +type);
				}
			} catch (Exception e) {
				logger.error("An exception occurred while calling the BridgeHeartbeatListener", e);
			}
		}
	}

	/**
	 * Group events follow the same pattern, but GROUP_STATE_CHANGED makes no callback.
	 */
	private void notifyLightStatusListeners(Group group, String type) {
		for (LightStatusListener lightStatusListener : lightStatusListeners)
		{
			try
			{
				switch (type)
				{
				case GROUP_STATE_ADDED:
					lightStatusListener.onGroupAdded(lightifyConnection, group);
					break;
				case GROUP_STATE_CHANGED:
					// do nothing currently
					break;
				default:
					throw new IllegalArgumentException("Could not notify lightStatusListeners for unknown event type " + type);
				}
			}
			catch (Exception e)
			{
				logger.error("An exception occurred while calling the BridgeHeartbeatListener", e);
			}
		}
	}

	/**
	 * Refreshes all light states on the connection under connLock and returns the connection's own
	 * light map; an empty map becomes null, and an IOException is printed and also yields null.
	 */
	public HashMap<Light.Address, Light> getPairedLights()
	{
		HashMap<Light.Address, Light> ret = null;
        connLock.lock();
        try {
    		if( lightifyConnection != null ) {
        		try {
        			lightifyConnection.updateAllLightStatus();
					HashMap<Light.Address, Light> lights = lightifyConnection .lights();
    				if (lights.size() != 0) {
    					ret = lights;
    				}
        		}	
        		catch( IOException e ) {
        			e.printStackTrace();
        		}
    		}
        }
        finally {
            connLock.unlock();
        }
		return ret;
	}
	
	/**
	 * Same steps as getPairedLights for the group list: refresh, return the map, with null for no
	 * connection, no groups or an IOException.
	 */
	public HashMap<String, Group> getGroups()
	{
		HashMap<String, Group> ret = null;
        connLock.lock();
        try {
    		if( lightifyConnection != null ) {
        		try {
					lightifyConnection.updateGroupList();
					HashMap<String, Group> groups = lightifyConnection.groups();
		    		if (groups.size() != 0) {
		    			ret = groups;
		    		}
        		}
        		catch( IOException e ) {
        			e.printStackTrace();
        		}
    		}
        }
        finally {
            connLock.unlock();
        }
		return ret;
	}
	
	/**
	 * A listener already in the list is ignored. A new one is at once replayed onLightAdded for
	 * each light in lastLightStates and is passed the current connection, which may be null.
	 */
	public void registerLightListener(LightStatusListener lightStatusListener) {
		if (!lightStatusListeners.contains(lightStatusListener)) {
			lightStatusListeners.add(lightStatusListener);
			// Now we notify the new light status listener about all known lights
			for (Light light : lastLightStates.values()) {
				lightStatusListener.onLightAdded(lightifyConnection, light);
			}
		}
	}
	
	/**
	 * Adds the listener once; a second registration of the same listener is ignored.
	 */
	public void registerLightValueListener(LightValueListener lightValueListener) {
		if (!lightValueListeners.contains(lightValueListener)) {
			lightValueListeners.add(lightValueListener);
		}
	}

// #### METHODS FOR INTERACTING WITH LIGHTS
	public void setLampOnOff( ChannelUID channelUID, String addr, OnOffType command) {
        // Each set method below works the same way under connLock. If there is no connection, it
        // connects and refreshes. It then sends the command and echoes it as channel state. After
        // an IOException it clears the field, builds one fresh connection, repeats the lookup and
        // send, and only then keeps that connection.
        connLock.lock();
        try {
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
            	// The lookup sits outside the try block, so only IOExceptions from the send itself
            	// trigger a reconnect.
            	Luminary light = lightifyConnection.lightByAddress(addr);
        		try {
                	if (command.equals(OnOffType.OFF)) {
    					light.setOnOff(false);
    				} else {
    					light.setOnOff(true);
    				}
                	// The channel shows the commanded value rather than one read back from the
                	// lamp, and only after the send returned without an IOException.
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			// establishConnection(true) refreshes lights and groups on the new
            			// connection before the address lookup below runs against it.
            			Connection lificonn = establishConnection(true);
            			if (lificonn != null) {
                        	light = lificonn.lightByAddress(addr);
                        	if (command.equals(OnOffType.OFF)) {
            					light.setOnOff(false);
            				} else {
            					light.setOnOff(true);
            				}
            				
                        	// The new connection replaces the field only after the retry
                        	// succeeded; if the retry throws, the field stays null and the next
                        	// call connects lazily.
                        	lightifyConnection = lificonn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				e1.printStackTrace();
	    				// OFFLINE is set only when the retry fails as well; a first failure
	    				// followed by a good retry leaves the status as establishConnection set
	    				// it.
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }
	}

	public void setGroupOnOff( ChannelUID channelUID, String groupIdx, OnOffType command) {
        connLock.lock();
        try {
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
        		// groupIdx must be a decimal integer; otherwise Integer.parseInt throws a
        		// NumberFormatException that none of the catches handle, and the finally block
        		// still releases the lock.
        		Luminary group = lightifyConnection.getGroupByIdx(Integer.parseInt(groupIdx));
        		try {
                	if (command.equals(OnOffType.OFF)) {
                		group.setOnOff(false);
    				} else {
    					group.setOnOff(true);
    				}
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			Connection conn = establishConnection(true);
            			if (conn != null) {
                        	group = conn.getGroupByIdx(Integer.parseInt(groupIdx));
                        	if (command.equals(OnOffType.OFF)) {
            					group.setOnOff(false);
            				} else {
            					group.setOnOff(true);
            				}
            				
                        	lightifyConnection = conn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				e1.printStackTrace();
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }
	}

	public void setLampRGBW( ChannelUID channelUID, String addr, HSBType command) {
        connLock.lock();
        try {
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
            	Light light = lightifyConnection.lightByAddress(addr);
        		try {
    				// byteValue keeps only the low 8 bits of each component, the signed form that
    				// checkForChangeAndSendEvent adds 256 back to.
    				light.setRgb(command.getRed().byteValue(), command.getGreen().byteValue(), command.getBlue().byteValue(), (short)0);
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			Connection lificonn = establishConnection(true);
            			if (lificonn != null) {
                        	light = lificonn.lightByAddress(addr);
                			light.setRgb(command.getRed().byteValue(), command.getGreen().byteValue(), command.getBlue().byteValue(), (short)0);
                        	lightifyConnection = lificonn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				e1.printStackTrace();
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }
	}
	
	public void setGroupRGBW( ChannelUID channelUID, String groupIdx, HSBType command) {
        connLock.lock();
        try {
        	System.out.println("RGBW");
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
        		Luminary group = lightifyConnection.getGroupByIdx(Integer.parseInt(groupIdx));
        		try {
        			group.setRgb(command.getRed().byteValue(), command.getGreen().byteValue(), command.getBlue().byteValue(), (short)0);
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			Connection conn = establishConnection(true);
            			if (conn != null) {
                        	group = conn.getGroupByIdx(Integer.parseInt(groupIdx));
                			group.setRgb(command.getRed().byteValue(), command.getGreen().byteValue(), command.getBlue().byteValue(), (short)0);
                        	lightifyConnection = conn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				e1.printStackTrace();
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }
	}
	
	public void setLampBrightness( ChannelUID channelUID, String addr, DecimalType command, int stepTime) {
        connLock.lock();
        try {
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
            	Light light = lightifyConnection.lightByAddress(addr);
        		try {
					// command.byteValue keeps the low 8 bits, so 80 stays 80 while 200 is sent as
					// -56; the (short) cast keeps the low 16 bits of stepTime.
					light.setLuminance(command.byteValue(), (short) stepTime);
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			Connection lificonn = establishConnection(true);
            			if (lificonn != null) {
                        	light = lificonn.lightByAddress(addr);
                			light.setLuminance(command.byteValue(), (short) stepTime);
                        	lightifyConnection = lificonn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				e1.printStackTrace();
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }
	}
	
	public void setGroupBrightness( ChannelUID channelUID, String groupIdx, DecimalType command, int stepTime) {
        connLock.lock();
        try {
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
        		Luminary group = lightifyConnection.getGroupByIdx(Integer.parseInt(groupIdx));
        		try {
        			group.setLuminance(command.byteValue(), (short) stepTime);
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			Connection conn = establishConnection(true);
            			if (conn != null) {
                        	group = conn.getGroupByIdx(Integer.parseInt(groupIdx));
                			group.setLuminance(command.byteValue(), (short) stepTime);
                        	lightifyConnection = conn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				e1.printStackTrace();
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }
	}

	public void setLampTemperature( ChannelUID channelUID, String addr, DecimalType command) {
        connLock.lock();
        try {
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
            	Light light = lightifyConnection.lightByAddress(addr);
        		try {
    				// shortValue keeps the low 16 bits: 2700 passes unchanged, while values above
    				// 32767 wrap to negative numbers.
    				light.setTemperature(command.shortValue(), (short)0);
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			Connection lificonn = establishConnection(true);
            			if (lificonn != null) {
                        	light = lificonn.lightByAddress(addr);
                			light.setTemperature(command.shortValue(), (short)0);
                        	lightifyConnection = lificonn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }		
	}
	
	public void setGroupTemperature( ChannelUID channelUID, String groupIdx, DecimalType command) {
        connLock.lock();
        try {
        	if (lightifyConnection == null) {
        		lightifyConnection = establishConnection(true);
        	}
        	
        	if (lightifyConnection != null) {
        		Luminary group = lightifyConnection.getGroupByIdx(Integer.parseInt(groupIdx));
        		try {
        			group.setTemperature(command.shortValue(), (short)0);
                	updateState(channelUID, command);
        		}
        		catch( IOException e ) {
        			// In case the connection could not be established try to rebuild it once
        			// and reexecute to get to know if it is still broken
        			lightifyConnection = null;
        			try {
            			Connection conn = establishConnection(true);
            			if (conn != null) {
                        	group = conn.getGroupByIdx(Integer.parseInt(groupIdx));
                			group.setTemperature(command.shortValue(), (short)0);
                        	lightifyConnection = conn;
                        	updateState(channelUID, command);
            			}
        			}
	    			catch( IOException e1 ) {
	    				e1.printStackTrace();
	    				updateStatus(ThingStatus.OFFLINE);
	    			}      			
        		}
        	}
        }
        finally {
            connLock.unlock();
        }		
	}
	
    /**
     * Only the host of the "uRL" property is used; port and path are ignored. On success the
     * bridge goes ONLINE and a new PeriodicUpdater thread is started on each call. A malformed
     * URL, an unknown host or an IOException sets OFFLINE and returns null.
     */
    private Connection establishConnection(boolean updateGroupAndLights) {
        // Callers already hold connLock, so this nests. Because the caller keeps the lock until it
        // has stored the returned connection, the updater started below cannot poll before the
        // field is set.
        connLock.lock();
    	Connection ret = null;
    	try {
    		URL url = new URL((String) getThing().getProperties().get(LightifyBindingConstants.URL));
    		ret = new Connection(InetAddress.getByName(url.getHost()));
    		// The set methods pass true so the following address or group lookup runs against
    		// fresh lists; initialize passes false and refreshes through updateLights instead.
    		if (updateGroupAndLights) {
    			ret.updateAllLightStatus();
    			ret.updateGroupList();
    		}
    		
    		updateStatus(ThingStatus.ONLINE);
    		
    		// starts a new thread which periodically updates the lights
    		new PeriodicUpdater().start();
    	}
    	catch( MalformedURLException e ) {
    		e.printStackTrace();
    		updateStatus(ThingStatus.OFFLINE);
    		ret = null;    		
    	}
    	catch( UnknownHostException e ) {
    		e.printStackTrace();
    		updateStatus(ThingStatus.OFFLINE);
    	}
    	catch( IOException e ) {  
    		e.printStackTrace();
    		updateStatus(ThingStatus.OFFLINE);
    	}
        finally  {
            connLock.unlock();
        }    	
		return ret;
    }
    
    /**
     * Runs updateLights about every five seconds for as long as lightifyConnection is not null.
     */
    private class PeriodicUpdater extends Thread {
        private final long sleepTime = 5000;

        @Override
        public void run() {
            // Waits for the starter, which holds the lock until it has stored the connection.
            // Later reads go without the lock, so the field is checked again under it before polling.
            connLock.lock();
            // The lock is released straight away; taking it only served to wait for the starting
            // thread.
            connLock.unlock();
            while( lightifyConnection != null ) {
            	try {
                    connLock.lock();            	
	                // The loop condition above was read without the lock, and a failed command may
	                // have cleared the field in between, so it is checked again before polling.
	                if( lightifyConnection != null ) {
	                    updateLights();
	                }
            	}
            	finally {
            		connLock.unlock();
            	}
            	
                try {
                    // The sleep happens outside the lock, so set commands are not held up while
                    // the updater waits.
                    Thread.sleep( sleepTime );
                } catch( InterruptedException e ) {
                    logger.error( "LightifyBridgeHandler - PeriodicUpdater thread will exit due to exception ", e );
                    e.printStackTrace();
                }
            }
            
            // Reached only after the loop has seen a null connection.
            if( logger.isTraceEnabled() ) {
                logger.trace( "PeriodicUpdater exits normally." );
            }
        }
    }	
}
