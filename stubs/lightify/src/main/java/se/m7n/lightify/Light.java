/*
 * Stand-in for the Lightify library (se.m7n.lightify), outside code that can't be had: the
 * members the binding calls, working on the stand-in gateway device (standin.lightify) known per
 * address.
 */
package se.m7n.lightify;

import java.io.IOException;
import java.util.Arrays;

import standin.lightify.LightifyGateway;

/**
 * A lamp as last read from the gateway; its setters change the lamp on the gateway.
 */
public class Light extends Luminary {

    /**
     * The lamp's 8-byte address; written as lowercase hex.
     */
    public static class Address {
        private final byte[] bytes;

        public Address(byte[] bytes) {
            this.bytes = bytes.clone();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Address && Arrays.equals(((Address) obj).bytes, bytes);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(bytes);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        }
    }

    private final LightifyGateway gateway;
    private final LightifyGateway.Lamp lamp;

    Light(LightifyGateway gateway, LightifyGateway.Lamp lamp) {
        this.gateway = gateway;
        this.lamp = lamp.copy();
    }

    public Address addr() {
        return new Address(lamp.address);
    }

    public String name() {
        return lamp.name;
    }

    public int type() {
        return lamp.type;
    }

    public boolean on() {
        return lamp.on;
    }

    public byte lum() {
        return lamp.luminance;
    }

    public short temp() {
        return lamp.temperature;
    }

    public byte red() {
        return lamp.red;
    }

    public byte green() {
        return lamp.green;
    }

    public byte blue() {
        return lamp.blue;
    }

    public byte white() {
        return lamp.white;
    }

    @Override
    public void setOnOff(boolean on) throws IOException {
        gateway.apply(lamp.address, l -> l.on = on);
    }

    @Override
    public void setLuminance(byte luminance, short time) throws IOException {
        gateway.apply(lamp.address, l -> {
            l.luminance = luminance;
            l.on = luminance != 0;
        });
    }

    @Override
    public void setRgb(byte red, byte green, byte blue, short time) throws IOException {
        gateway.apply(lamp.address, l -> {
            l.red = red;
            l.green = green;
            l.blue = blue;
        });
    }

    @Override
    public void setTemperature(short temperature, short time) throws IOException {
        gateway.apply(lamp.address, l -> l.temperature = temperature);
    }
}
