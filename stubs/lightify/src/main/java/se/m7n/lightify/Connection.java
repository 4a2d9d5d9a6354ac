/*
 * Stand-in for the Lightify library (se.m7n.lightify), outside code that can't be had: the
 * members the binding calls, working on the stand-in gateway device (standin.lightify) known per
 * address.
 */
package se.m7n.lightify;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

import standin.lightify.LightifyGateway;

/**
 * A connection to the gateway at an address; it fails when no gateway answers there.
 */
public class Connection {
    private final LightifyGateway gateway;
    private final HashMap<Light.Address, Light> lights = new HashMap<>();
    private final HashMap<String, Group> groups = new HashMap<>();

    public Connection(InetAddress address) throws IOException {
        gateway = LightifyGateway.at(address);
        if (gateway == null) {
            throw new IOException("No Lightify gateway at " + address);
        }
        gateway.check();
    }

    public void close() {
    }

    public void updateAllLightStatus() throws IOException {
        gateway.check();
        lights.clear();
        for (LightifyGateway.Lamp lamp : gateway.lamps()) {
            Light light = new Light(gateway, lamp);
            lights.put(light.addr(), light);
        }
    }

    public void updateGroupList() throws IOException {
        gateway.check();
        groups.clear();
        gateway.groups().forEach((idx, group) -> groups.put(group.name,
                new Group(gateway, idx, group.name, group.members.toArray(new byte[0][]))));
    }

    public HashMap<Light.Address, Light> lights() {
        return lights;
    }

    public HashMap<String, Group> groups() {
        return groups;
    }

    /**
     * The lamp whose address, written as lowercase hex, is the given one.
     */
    public Light lightByAddress(String address) {
        return lights.values().stream().filter(l -> l.addr().toString().equals(address)).findFirst().orElse(null);
    }

    public Group getGroupByIdx(int idx) {
        return groups.values().stream().filter(g -> g.idx() == idx).findFirst().orElse(null);
    }
}
