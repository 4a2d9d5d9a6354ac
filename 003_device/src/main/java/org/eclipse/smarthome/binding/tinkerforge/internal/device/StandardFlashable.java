package org.eclipse.smarthome.binding.tinkerforge.internal.device;

/**
 * A device whose firmware is flashed the standard way.
 */
public interface StandardFlashable {
}
