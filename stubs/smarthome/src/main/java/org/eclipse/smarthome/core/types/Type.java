/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.types;

public interface Type {

    default String toFullString() {
        return toString();
    }
}
