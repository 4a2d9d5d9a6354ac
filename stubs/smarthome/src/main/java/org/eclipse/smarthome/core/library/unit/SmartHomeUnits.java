/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.library.unit), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.library.unit;

import javax.measure.Unit;
import javax.measure.quantity.Time;

import tech.units.indriya.unit.Units;

public final class SmartHomeUnits {
    public static final Unit<Time> SECOND = Units.SECOND;

    private SmartHomeUnits() {
    }
}
