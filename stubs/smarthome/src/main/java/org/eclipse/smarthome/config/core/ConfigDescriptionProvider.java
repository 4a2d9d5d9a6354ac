/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.core), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.core;

import java.net.URI;
import java.util.Collection;

public interface ConfigDescriptionProvider {

    Collection<ConfigDescription> getConfigDescriptions();

    ConfigDescription getConfigDescription(URI uri);
}
