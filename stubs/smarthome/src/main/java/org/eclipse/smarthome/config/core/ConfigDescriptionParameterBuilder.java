/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.core), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.core;

public class ConfigDescriptionParameterBuilder {
    private final String name;
    private final ConfigDescriptionParameter.Type type;
    private String defaultValue;
    private String label;
    private String description;
    private String groupName;
    private String unit;

    private ConfigDescriptionParameterBuilder(String name, ConfigDescriptionParameter.Type type) {
        this.name = name;
        this.type = type;
    }

    public static ConfigDescriptionParameterBuilder create(String name, ConfigDescriptionParameter.Type type) {
        return new ConfigDescriptionParameterBuilder(name, type);
    }

    public ConfigDescriptionParameterBuilder withDefault(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ConfigDescriptionParameterBuilder withLabel(String label) {
        this.label = label;
        return this;
    }

    public ConfigDescriptionParameterBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    public ConfigDescriptionParameterBuilder withGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public ConfigDescriptionParameterBuilder withUnit(String unit) {
        this.unit = unit;
        return this;
    }

    /**
     * Builds without any check, unlike the framework, whose build rejects a null or empty name, a
     * null type or an unknown unit.
     */
    public ConfigDescriptionParameter build() {
        return new ConfigDescriptionParameter(name, type, defaultValue, label, description, groupName, unit);
    }
}
