/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.core), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.core;

public class ConfigDescriptionParameter {

    public enum Type {
        TEXT,
        INTEGER,
        DECIMAL,
        BOOLEAN
    }

    private final String name;
    private final Type type;
    private final String defaultValue;
    private final String label;
    private final String description;
    private final String groupName;
    private final String unit;

    /**
     * Nothing is checked here, while the framework's constructor throws IllegalArgumentException
     * for a null or empty name, a null type or an unknown unit.
     */
    public ConfigDescriptionParameter(String name, Type type, String defaultValue, String label, String description,
            String groupName, String unit) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.label = label;
        this.description = description;
        this.groupName = groupName;
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getDefault() {
        return defaultValue;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getUnit() {
        return unit;
    }
}
