/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.core), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.core;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigDescriptionRegistry {
    private final List<ConfigDescriptionProvider> providers = new CopyOnWriteArrayList<>();

    public void addConfigDescriptionProvider(ConfigDescriptionProvider provider) {
        providers.add(provider);
    }

    public ConfigDescription getConfigDescription(URI uri) {
        for (ConfigDescriptionProvider provider : providers) {
            ConfigDescription description = provider.getConfigDescription(uri);
            if (description != null) {
                return description;
            }
        }
        return null;
    }
}
