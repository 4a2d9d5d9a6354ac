/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.library.types), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.library.types;

import java.time.ZonedDateTime;

import org.eclipse.smarthome.core.types.Command;
import org.eclipse.smarthome.core.types.State;

public class DateTimeType implements State, Command {
    private final ZonedDateTime zonedDateTime;

    public DateTimeType(ZonedDateTime zonedDateTime) {
        this.zonedDateTime = zonedDateTime;
    }

    public ZonedDateTime getZonedDateTime() {
        return zonedDateTime;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateTimeType && ((DateTimeType) obj).zonedDateTime.toInstant().equals(zonedDateTime.toInstant());
    }

    @Override
    public int hashCode() {
        return zonedDateTime.toInstant().hashCode();
    }

    @Override
    public String toString() {
        return zonedDateTime.toString();
    }
}
