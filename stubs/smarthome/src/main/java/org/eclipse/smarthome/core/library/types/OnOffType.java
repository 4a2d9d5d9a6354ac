/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.library.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.library.types;

import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;

public enum OnOffType implements State, Command {
    ON,
    OFF
}
