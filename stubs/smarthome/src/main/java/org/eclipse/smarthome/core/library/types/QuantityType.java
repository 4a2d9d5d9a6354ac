/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.library.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.library.types;

import javax.measure.Quantity;
import javax.measure.Unit;

import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;

import tech.units.indriya.quantity.Quantities;

/**
 * A value with its unit, handing on to the javax.measure implementation.
 */
public class QuantityType<T extends Quantity<T>> implements State, Command {
    private final Quantity<T> quantity;

    public QuantityType(Number value, Unit<T> unit) {
        this.quantity = Quantities.getQuantity(value, unit);
    }

    public double doubleValue() {
        return quantity.getValue().doubleValue();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof QuantityType && ((QuantityType<?>) obj).quantity.equals(quantity);
    }

    @Override
    public int hashCode() {
        return quantity.hashCode();
    }

    @Override
    public String toString() {
        return quantity.toString();
    }
}
