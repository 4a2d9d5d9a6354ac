/*
 * Fills an in-memory map of channel types from a binding's description file each time
 * readChannelTypeDescriptions is called, and answers lookups from that map.
 */
package de.eq3.eshlight.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.core.thing.type.ChannelType;
import org.eclipse.smarthome.core.thing.type.ChannelTypeProvider;
import org.eclipse.smarthome.core.thing.type.ChannelTypeUID;
import org.w3c.dom.Element;

/**
 * The channel types of the bindings whose description file /ESH-INF/thing/{bindingId}.xml it has
 * read.
 */
public class SimpleXMLChannelTypeProvider implements ChannelTypeProvider {
	private final Map<ChannelTypeUID, ChannelType> channelTypes = new ConcurrentHashMap<>();

	public void readChannelTypeDescriptions(String bindingId) {
		// A missing file yields a null root, which children treats as having no elements, so
		// nothing is added.
		Element root = SimpleXMLReader.read("/ESH-INF/thing/" + bindingId + ".xml");
		for (Element type : SimpleXMLReader.children(root, "channel-type")) {
			// The UID joins the binding id with the element's id attribute; reading the same
			// binding again replaces entries with an equal UID.
			ChannelTypeUID uid = new ChannelTypeUID(bindingId, type.getAttribute("id"));
			channelTypes.put(uid, new ChannelType(uid, SimpleXMLReader.text(type, "label"),
					SimpleXMLReader.text(type, "item-type"), SimpleXMLReader.text(type, "description"), null, null));
		}
	}

	@Override
	public Collection<ChannelType> getChannelTypes() {
		// Returns a copy, so callers cannot change the map through the collection.
		return new ArrayList<>(channelTypes.values());
	}

	@Override
	public ChannelType getChannelType(ChannelTypeUID channelTypeUID) {
		return channelTypes.get(channelTypeUID);
	}
}
