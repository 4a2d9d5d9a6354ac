/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.library.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.library.types;

import java.math.BigDecimal;

import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;

/**
 * Unlike the framework's class, this one is not Comparable and has no no-argument constructor,
 * which there gives zero, nor a static valueOf.
 */
public class DecimalType extends Number implements State, Command {
    private static final long serialVersionUID = 1L;

    protected final BigDecimal value;

    public DecimalType(BigDecimal value) {
        this.value = value;
    }

    public DecimalType(long value) {
        this(BigDecimal.valueOf(value));
    }

    public DecimalType(double value) {
        this(BigDecimal.valueOf(value));
    }

    public DecimalType(String value) {
        this(new BigDecimal(value));
    }

    public BigDecimal toBigDecimal() {
        return value;
    }

    @Override
    public int intValue() {
        return value.intValue();
    }

    @Override
    public long longValue() {
        return value.longValue();
    }

    @Override
    public float floatValue() {
        return value.floatValue();
    }

    @Override
    public double doubleValue() {
        return value.doubleValue();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DecimalType && ((DecimalType) obj).value.compareTo(value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value.doubleValue());
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
