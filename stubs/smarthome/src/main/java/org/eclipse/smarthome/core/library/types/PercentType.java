/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.library.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.library.types;

import java.math.BigDecimal;

/**
 * A decimal value from 0 to 100.
 */
public class PercentType extends DecimalType {
    private static final long serialVersionUID = 1L;

    public PercentType(int value) {
        this(BigDecimal.valueOf(value));
    }

    public PercentType(BigDecimal value) {
        super(value);
        if (value.compareTo(BigDecimal.ZERO) < 0 || value.compareTo(BigDecimal.valueOf(100)) > 0) {
            throw new IllegalArgumentException("Value must be between 0 and 100: " + value);
        }
    }
}
