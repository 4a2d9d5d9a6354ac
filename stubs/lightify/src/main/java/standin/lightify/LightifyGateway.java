/*
 * Stand-in for a Lightify gateway device with its lamps and groups, a device that can't be had
 * here: gateways are known per address, keep their lamps in memory and announce themselves by
 * mDNS with the served jmdns.
 */
package standin.lightify;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class LightifyGateway {
    private static final Map<InetAddress, LightifyGateway> GATEWAYS = new ConcurrentHashMap<>();

    /**
     * One lamp's state.
     */
    public static class Lamp {
        public byte[] address;
        public String name;
        public int type;
        public boolean on;
        public byte luminance;
        public short temperature;
        public byte red;
        public byte green;
        public byte blue;
        public byte white;

        public Lamp copy() {
            Lamp copy = new Lamp();
            copy.address = address;
            copy.name = name;
            copy.type = type;
            copy.on = on;
            copy.luminance = luminance;
            copy.temperature = temperature;
            copy.red = red;
            copy.green = green;
            copy.blue = blue;
            copy.white = white;
            return copy;
        }
    }

    /**
     * One group: its name and the addresses of its lamps.
     */
    public static class LampGroup {
        public final String name;
        public final List<byte[]> members = new ArrayList<>();

        LampGroup(String name) {
            this.name = name;
        }
    }

    private final InetAddress address;
    private final String name;
    private final List<Lamp> lamps = new ArrayList<>();
    private final Map<Integer, LampGroup> groups = new TreeMap<>();
    private boolean reachable = true;
    private int failures;
    private JmDNS jmdns;

    private LightifyGateway(InetAddress address, String name) {
        this.address = address;
        this.name = name;
    }

    /**
     * A new gateway, answering at the address from now on.
     */
    public static LightifyGateway start(InetAddress address, String name) {
        LightifyGateway gateway = new LightifyGateway(address, name);
        GATEWAYS.put(address, gateway);
        return gateway;
    }

    public static LightifyGateway at(InetAddress address) {
        return GATEWAYS.get(address);
    }

    public synchronized Lamp addLamp(long address, String name, int type) {
        Lamp lamp = new Lamp();
        lamp.address = java.nio.ByteBuffer.allocate(8).putLong(address).array();
        lamp.name = name;
        lamp.type = type;
        lamp.luminance = 100;
        lamp.temperature = 2700;
        lamp.red = (byte) 255;
        lamp.green = (byte) 255;
        lamp.blue = (byte) 255;
        lamps.add(lamp);
        return lamp;
    }

    public synchronized void addGroup(int idx, String name, Lamp... members) {
        LampGroup group = new LampGroup(name);
        for (Lamp member : members) {
            group.members.add(member.address);
        }
        groups.put(idx, group);
    }

    /**
     * The lamp of that name as it is now.
     */
    public synchronized Lamp lamp(String name) {
        return lamps.stream().filter(l -> l.name.equals(name)).findFirst().map(Lamp::copy).orElse(null);
    }

    /**
     * Changes a lamp as a gateway switch or app would.
     */
    public synchronized void change(String name, Consumer<Lamp> change) {
        lamps.stream().filter(l -> l.name.equals(name)).forEach(change);
    }

    /**
     * An unreachable gateway refuses connections and commands.
     */
    public synchronized void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /**
     * The next count commands fail as on a broken connection.
     */
    public synchronized void failNextCommands(int count) {
        failures = count;
    }

    public synchronized void check() throws IOException {
        if (!reachable) {
            throw new IOException("Gateway " + name + " does not answer");
        }
    }

    public synchronized List<Lamp> lamps() {
        List<Lamp> copies = new ArrayList<>();
        lamps.forEach(l -> copies.add(l.copy()));
        return copies;
    }

    public synchronized Map<Integer, LampGroup> groups() {
        return new TreeMap<>(groups);
    }

    public synchronized void apply(byte[] lampAddress, Consumer<Lamp> change) throws IOException {
        check();
        if (failures > 0) {
            failures--;
            throw new IOException("Connection to gateway " + name + " broken");
        }
        lamps.stream().filter(l -> Arrays.equals(l.address, lampAddress)).forEach(change);
    }

    /**
     * Announces the gateway as an http service named after it on its own address.
     */
    public synchronized void announce() throws IOException {
        jmdns = JmDNS.create(address);
        jmdns.registerService(ServiceInfo.create("_http._tcp.local.", name, 80, "Lightify gateway"));
    }

    public synchronized void stop() throws IOException {
        GATEWAYS.remove(address, this);
        if (jmdns != null) {
            jmdns.close();
            jmdns = null;
        }
    }
}
