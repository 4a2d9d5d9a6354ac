/*
 * Stand-in for the virtual-device host program that loads the bridge (de.eq3.ccu.virtualdevice.service,
 * de.eq3.cbcs), which can't be had: plain members that let the bridge code run.
 */
package de.eq3.cbcs.util;

public interface IEQ3Logger {

    void debug(String message);

    void debug(String message, Throwable throwable);
}
