/*
 * Stand-in for the Lightify library (se.m7n.lightify), outside code that can't be had: the
 * members the binding calls, working on the stand-in gateway device (standin.lightify) known per
 * address.
 */
package se.m7n.lightify;

import java.io.IOException;

/**
 * A lamp or a group: what can be switched and set.
 */
public abstract class Luminary {

    public abstract void setOnOff(boolean on) throws IOException;

    public abstract void setLuminance(byte luminance, short time) throws IOException;

    public abstract void setRgb(byte red, byte green, byte blue, short time) throws IOException;

    public abstract void setTemperature(short temperature, short time) throws IOException;
}
