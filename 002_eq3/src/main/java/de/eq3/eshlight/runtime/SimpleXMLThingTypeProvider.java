/*
 * Reads a binding's description file into ThingType and BridgeType objects keyed by UID, then
 * answers lookups from that map. Bridge types are read before thing types. Each type gets its
 * supported bridge refs, channel definitions, optional configuration URI, label and description.
 * Ids in the file are local, and the binding id is prefixed to them.
 */
package de.eq3.eshlight.runtime;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.core.thing.ThingTypeUID;
import org.eclipse.smarthome.core.thing.type.BridgeType;
import org.eclipse.smarthome.core.thing.type.ChannelDefinition;
import org.eclipse.smarthome.core.thing.type.ChannelTypeUID;
import org.eclipse.smarthome.core.thing.type.ThingType;
import org.eclipse.smarthome.core.thing.type.ThingTypeProvider;
import org.w3c.dom.Element;

/**
 * The thing and bridge types of the bindings whose description file /ESH-INF/thing/{bindingId}.xml
 * it has read.
 */
public class SimpleXMLThingTypeProvider implements ThingTypeProvider {
	private final Map<ThingTypeUID, ThingType> thingTypes = new ConcurrentHashMap<>();

	public void readThingTypeDescriptions(String bindingId) {
		Element root = SimpleXMLReader.read("/ESH-INF/thing/" + bindingId + ".xml");
		// If both tags use the same id, the thing-type entry, read second, replaces the bridge
		// type.
		for (String tag : new String[] { "bridge-type", "thing-type" }) {
			for (Element type : SimpleXMLReader.children(root, tag)) {
				ThingTypeUID uid = new ThingTypeUID(bindingId, type.getAttribute("id"));
				List<String> bridgeTypes = new ArrayList<>();
				// An absent refs element makes child return null, which children turns into an
				// empty list.
				for (Element ref : SimpleXMLReader.children(SimpleXMLReader.child(type, "supported-bridge-type-refs"),
						"bridge-type-ref")) {
					// Example: binding x with ref id gw gives "x:gw".
					bridgeTypes.add(bindingId + ":" + ref.getAttribute("id"));
				}
				List<ChannelDefinition> channels = new ArrayList<>();
				for (Element channel : SimpleXMLReader.children(SimpleXMLReader.child(type, "channels"), "channel")) {
					channels.add(new ChannelDefinition(channel.getAttribute("id"),
							new ChannelTypeUID(bindingId, channel.getAttribute("typeId")), null));
				}
				Element configRef = SimpleXMLReader.child(type, "config-description-ref");
				// Without a config-description-ref element, the type has a null configuration URI.
				URI configURI = configRef == null ? null : URI.create(configRef.getAttribute("uri"));
				String label = SimpleXMLReader.text(type, "label");
				String description = SimpleXMLReader.text(type, "description");
				thingTypes.put(uid, tag.equals("bridge-type")
						? new BridgeType(uid, label, description, true, bridgeTypes, configURI, channels, null)
						: new ThingType(uid, label, description, true, bridgeTypes, configURI, channels, null));
			}
		}
	}

	@Override
	public Collection<ThingType> getThingTypes() {
		return new ArrayList<>(thingTypes.values());
	}

	@Override
	public ThingType getThingType(ThingTypeUID thingTypeUID) {
		return thingTypes.get(thingTypeUID);
	}
}
