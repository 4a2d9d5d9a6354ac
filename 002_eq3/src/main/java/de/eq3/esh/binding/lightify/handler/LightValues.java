/*
 * A plain mutable holder of one light's last read values, with no checks or conversions.
 */
package de.eq3.esh.binding.lightify.handler;

/**
 * The last known values of one light, as the bridge read them.
 */
public class LightValues {
    /**
     * Java bytes are signed, so a stored 200 reads back as -56; mask with 0xFF to recover 200.
     */
    private byte red;
    private byte green;
    private byte blue;
    private byte luminance;
    private boolean on;
    /**
     * The only short field, so it can hold values up to 32767, which a byte cannot.
     */
    private short colorTemperature;
    private byte white;

    public byte getRed() {
        return red;
    }

    public void setRed(byte red) {
        this.red = red;
    }

    public byte getGreen() {
        return green;
    }

    public void setGreen(byte green) {
        this.green = green;
    }

    public byte getBlue() {
        return blue;
    }

    public void setBlue(byte blue) {
        this.blue = blue;
    }

    public byte getLuminance() {
        return luminance;
    }

    public void setLuminance(byte luminance) {
        this.luminance = luminance;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public short getColorTemperature() {
        return colorTemperature;
    }

    public void setColorTemperature(short colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public byte getWhite() {
        return white;
    }

    public void setWhite(byte white) {
        this.white = white;
    }
}
