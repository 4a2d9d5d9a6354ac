/*
 * Stand-in for the Lightify library (se.m7n.lightify), outside code that can't be had: the
 * members the binding calls, working on the stand-in gateway device (standin.lightify) known per
 * address.
 */
package se.m7n.lightify;

import java.io.IOException;

import standin.lightify.LightifyGateway;

/**
 * A group of lamps; its setters change every lamp of the group on the gateway.
 */
public class Group extends Luminary {
    private final LightifyGateway gateway;
    private final int idx;
    private final String name;
    private final byte[][] members;

    Group(LightifyGateway gateway, int idx, String name, byte[][] members) {
        this.gateway = gateway;
        this.idx = idx;
        this.name = name;
        this.members = members;
    }

    public int idx() {
        return idx;
    }

    public String name() {
        return name;
    }

    private void applyToMembers(java.util.function.Consumer<LightifyGateway.Lamp> change) throws IOException {
        for (byte[] member : members) {
            gateway.apply(member, change);
        }
    }

    @Override
    public void setOnOff(boolean on) throws IOException {
        applyToMembers(l -> l.on = on);
    }

    @Override
    public void setLuminance(byte luminance, short time) throws IOException {
        applyToMembers(l -> {
            l.luminance = luminance;
            l.on = luminance != 0;
        });
    }

    @Override
    public void setRgb(byte red, byte green, byte blue, short time) throws IOException {
        applyToMembers(l -> {
            l.red = red;
            l.green = green;
            l.blue = blue;
        });
    }

    @Override
    public void setTemperature(short temperature, short time) throws IOException {
        applyToMembers(l -> l.temperature = temperature);
    }
}
