/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.core), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.core;

import java.net.URI;
import java.util.Collections;
import java.util.List;

public class ConfigDescription {
    private final URI uri;
    private final List<ConfigDescriptionParameter> parameters;
    private final List<ConfigDescriptionParameterGroup> parameterGroups;

    public ConfigDescription(URI uri, List<ConfigDescriptionParameter> parameters,
            List<ConfigDescriptionParameterGroup> parameterGroups) {
        this.uri = uri;
        this.parameters = parameters == null ? Collections.emptyList() : parameters;
        this.parameterGroups = parameterGroups == null ? Collections.emptyList() : parameterGroups;
    }

    public URI getUID() {
        return uri;
    }

    public List<ConfigDescriptionParameter> getParameters() {
        return parameters;
    }

    public List<ConfigDescriptionParameterGroup> getParameterGroups() {
        return parameterGroups;
    }
}
