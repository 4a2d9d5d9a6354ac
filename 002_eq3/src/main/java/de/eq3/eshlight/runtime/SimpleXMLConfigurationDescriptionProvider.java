/*
 * Reads all configuration descriptions once, in the constructor, from one class path file into a
 * map keyed by URI, and answers lookups from that map afterwards; a missing file leaves the map
 * empty.
 */
package de.eq3.eshlight.runtime;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.smarthome.config.core.ConfigDescription;
import org.eclipse.smarthome.config.core.ConfigDescriptionParameter;
import org.eclipse.smarthome.config.core.ConfigDescriptionProvider;
import org.w3c.dom.Element;

/**
 * The configuration descriptions of the file /ESH-INF/config/config.xml.
 */
public class SimpleXMLConfigurationDescriptionProvider implements ConfigDescriptionProvider {
	private final Map<URI, ConfigDescription> configDescriptions = new ConcurrentHashMap<>();

	public SimpleXMLConfigurationDescriptionProvider() {
		Element root = SimpleXMLReader.read("/ESH-INF/config/config.xml");
		for (Element description : SimpleXMLReader.children(root, "config-description")) {
			URI uri = URI.create(description.getAttribute("uri"));
			List<ConfigDescriptionParameter> parameters = new ArrayList<>();
			for (Element parameter : SimpleXMLReader.children(description, "parameter")) {
				// The type attribute is upper-cased to match the enum, so type="text" gives
				// Type.TEXT; an unknown name makes valueOf throw IllegalArgumentException, which
				// aborts the constructor.
				parameters.add(new ConfigDescriptionParameter(parameter.getAttribute("name"),
						ConfigDescriptionParameter.Type.valueOf(parameter.getAttribute("type").toUpperCase(Locale.ROOT)),
						SimpleXMLReader.text(parameter, "default"), SimpleXMLReader.text(parameter, "label"),
						SimpleXMLReader.text(parameter, "description"), null, null));
			}
			// A second description with the same URI replaces the first.
			configDescriptions.put(uri, new ConfigDescription(uri, parameters, null));
		}
	}

	@Override
	public Collection<ConfigDescription> getConfigDescriptions() {
		return new ArrayList<>(configDescriptions.values());
	}

	@Override
	public ConfigDescription getConfigDescription(URI uri) {
		return configDescriptions.get(uri);
	}
}
