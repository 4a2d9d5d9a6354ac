package org.eclipse.smarthome.binding.tinkerforge.internal.device;

import java.util.function.Consumer;

/**
 * A listener added to a device, with the call that removes it again.
 */
public class ListenerReg<T> {
    public final T listener;
    public final Consumer<T> toRemove;

    public ListenerReg(T listener, Consumer<T> toRemove) {
        this.listener = listener;
        this.toRemove = toRemove;
    }
}
