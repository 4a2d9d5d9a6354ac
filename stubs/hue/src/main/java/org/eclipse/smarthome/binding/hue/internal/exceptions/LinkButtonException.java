/*
 * Stand-in for the Hue binding (org.eclipse.smarthome.binding.hue) and the Hue bridge device
 * behind it, outside code that can't be had: plain members that let the bridge code run.
 */
package org.eclipse.smarthome.binding.hue.internal.exceptions;

import java.io.IOException;

/**
 * The bridge's link button was not pressed.
 */
public class LinkButtonException extends IOException {
    private static final long serialVersionUID = 1L;

    public LinkButtonException(String message) {
        super(message);
    }
}
