/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.types;

public class StateDescriptionFragmentBuilder {
    private String pattern;
    private boolean readOnly;

    public static StateDescriptionFragmentBuilder create() {
        return new StateDescriptionFragmentBuilder();
    }

    public StateDescriptionFragmentBuilder withPattern(String pattern) {
        this.pattern = pattern;
        return this;
    }

    public StateDescriptionFragmentBuilder withReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        return this;
    }

    public StateDescriptionFragment build() {
        return new StateDescriptionFragment(pattern, readOnly);
    }
}
