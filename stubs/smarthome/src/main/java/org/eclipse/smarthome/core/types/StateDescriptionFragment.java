/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.types;

public class StateDescriptionFragment {
    private final String pattern;
    private final boolean readOnly;

    StateDescriptionFragment(String pattern, boolean readOnly) {
        this.pattern = pattern;
        this.readOnly = readOnly;
    }

    public StateDescription toStateDescription() {
        return new StateDescription(pattern, readOnly);
    }
}
