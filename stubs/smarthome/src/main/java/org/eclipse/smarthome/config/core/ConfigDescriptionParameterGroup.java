/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.core), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.core;

public class ConfigDescriptionParameterGroup {
    private final String name;
    private final String context;
    private final boolean advanced;
    private final String label;
    private final String description;

    public ConfigDescriptionParameterGroup(String name, String context, boolean advanced, String label,
            String description) {
        this.name = name;
        this.context = context;
        this.advanced = advanced;
        this.label = label;
        this.description = description;
    }
}
