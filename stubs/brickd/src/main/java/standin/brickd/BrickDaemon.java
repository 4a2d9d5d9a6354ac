/*
 * Stand-in for a brick daemon with its bricklets attached (the Tinkerforge device side), a device
 * that can't be had here: a small TCP server on 127.0.0.1 speaking the library's protocol for the
 * functions of the IO-16, Industrial Quad Relay and Real-Time Clock bricklets, with each bricklet's
 * state kept in memory.
 */
package standin.brickd;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrickDaemon implements Closeable {
    public static final int IO16 = 28;
    public static final int INDUSTRIAL_QUAD_RELAY = 225;
    public static final int REAL_TIME_CLOCK = 268;

    private static final String BASE58 = "123456789abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final long EPOCH_2000 = ZonedDateTime.of(2000, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC).toInstant()
            .toEpochMilli();
    private static final int FUNCTION_GET_IDENTITY = 255;
    private static final int ERROR_NOT_SUPPORTED = 2;

    private final Logger logger = LoggerFactory.getLogger(BrickDaemon.class);
    private final ServerSocket serverSocket;
    private final Map<Long, Bricklet> bricklets = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "brickd-callbacks");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Listens on 127.0.0.1 at the given port; 0 picks a free one.
     */
    public BrickDaemon(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "brickd-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Attaches a bricklet of the given device identifier under the given UID.
     */
    public void addBricklet(String uid, int deviceIdentifier) {
        Bricklet bricklet = new Bricklet(uid, deviceIdentifier);
        bricklets.put(base58Decode(uid), bricklet);
    }

    private static long base58Decode(String encoded) {
        BigInteger value = BigInteger.ZERO;
        for (char c : encoded.toCharArray()) {
            value = value.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(BASE58.indexOf(c)));
        }
        return value.longValue();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                clients.add(socket);
                Thread reader = new Thread(() -> serve(socket), "brickd-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            OutputStream out = socket.getOutputStream();
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                byte[] packet = new byte[header[4] & 0xFF];
                System.arraycopy(header, 0, packet, 0, 8);
                in.readFully(packet, 8, packet.length - 8);
                handle(packet, out);
            }
        } catch (IOException e) {
            clients.remove(socket);
        }
    }

    private void handle(byte[] packet, OutputStream out) throws IOException {
        ByteBuffer request = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        long uid = request.getInt() & 0xFFFFFFFFL;
        request.get();
        int function = request.get() & 0xFF;
        byte options = request.get();
        request.get();
        boolean responseExpected = (options & 0x08) != 0;
        Bricklet bricklet = bricklets.get(uid);
        if (bricklet == null) {
            return;
        }
        ByteBuffer response = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
        boolean supported;
        synchronized (bricklet) {
            supported = function == FUNCTION_GET_IDENTITY ? bricklet.identity(response)
                    : bricklet.call(function, request, response, out);
        }
        if (responseExpected || !supported) {
            send(out, uid, function, options, supported ? 0 : ERROR_NOT_SUPPORTED, response);
        }
    }

    private static void send(OutputStream out, long uid, int function, byte options, int error, ByteBuffer payload)
            throws IOException {
        payload.flip();
        ByteBuffer packet = ByteBuffer.allocate(8 + payload.remaining()).order(ByteOrder.LITTLE_ENDIAN);
        packet.putInt((int) uid).put((byte) packet.capacity()).put((byte) function).put(options)
                .put((byte) (error << 6)).put(payload);
        synchronized (out) {
            out.write(packet.array());
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        callbacks.shutdownNow();
        serverSocket.close();
        for (Socket socket : clients) {
            socket.close();
        }
    }

    /**
     * One bricklet's state.
     */
    private class Bricklet {
        private final String uid;
        private final int deviceIdentifier;
        // IO-16: values and directions (1 = input) of ports a and b; edge counters of pins a0 and a1
        private final int[] values = new int[2];
        private final int[] directions = { 0xFF, 0xFF };
        private final long[] edgeCounts = new long[2];
        private final int[] edgeTypes = new int[2];
        private final int[] edgeDebounce = { 100, 100 };
        // monoflops, per pin (IO-16: port * 8 + pin; relay: relay number)
        private final long[] monoflopTime = new long[16];
        private final long[] monoflopEnd = new long[16];
        // Industrial Quad Relay
        private int relays;
        // Real-Time Clock: offset of the clock from this machine's, and the callback period
        private long clockOffset;
        private long callbackPeriod;
        private ScheduledFuture<?> callback;

        Bricklet(String uid, int deviceIdentifier) {
            this.uid = uid;
            this.deviceIdentifier = deviceIdentifier;
        }

        boolean identity(ByteBuffer response) {
            putString(response, uid);
            putString(response, "0");
            // Every bricklet here reports the same fixed identity: connected UID "0", position
            // 'a', hardware 1.0.0 and firmware 2.0.10. A real bricklet reports its own connection
            // and versions.
            response.put((byte) 'a').put(new byte[] { 1, 0, 0 }).put(new byte[] { 2, 0, 10 });
            response.putShort((short) deviceIdentifier);
            return true;
        }

        private void putString(ByteBuffer response, String value) {
            byte[] bytes = new byte[8];
            byte[] text = value.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(text, 0, bytes, 0, Math.min(8, text.length));
            response.put(bytes);
        }

        boolean call(int function, ByteBuffer request, ByteBuffer response, OutputStream out) {
            switch (deviceIdentifier) {
                case IO16:
                    return io16(function, request, response);
                case INDUSTRIAL_QUAD_RELAY:
                    return relay(function, request, response);
                case REAL_TIME_CLOCK:
                    return clock(function, request, response, out);
                default:
                    return false;
            }
        }

        private int port(ByteBuffer request) {
            return request.get() == 'b' ? 1 : 0;
        }

        /**
         * Sets the selected pins of a port, counting the edges of pins a0 and a1.
         */
        private void write(int port, int selection, int value) {
            int old = values[port];
            // Pins are set whatever their direction, unlike the IO-16, where setting a value does
            // nothing to pins configured as input.
            values[port] = (old & ~selection) | (value & selection);
            // Edges are counted only from these writes, and the debounce time from function 15 is
            // stored but never applied. A real IO-16 counts edges on its input pins after
            // debouncing.
            for (int pin = 0; port == 0 && pin < 2; pin++) {
                boolean before = (old & (1 << pin)) != 0;
                boolean after = (values[port] & (1 << pin)) != 0;
                if (before != after && (edgeTypes[pin] == 2 || (edgeTypes[pin] == 0) == after)) {
                    edgeCounts[pin]++;
                }
            }
        }

        private void startMonoflops(int selection, long time, int first, int count) {
            for (int i = 0; i < count; i++) {
                if ((selection & (1 << i)) != 0) {
                    monoflopTime[first + i] = time;
                    monoflopEnd[first + i] = System.currentTimeMillis() + time;
                }
            }
        }

        private long remaining(int index) {
            return Math.max(0, monoflopEnd[index] - System.currentTimeMillis());
        }

        /**
         * Ends the monoflops whose time is up: their pins or relays flip back.
         */
        private void expireMonoflops() {
            for (int i = 0; i < 16; i++) {
                if (monoflopEnd[i] != 0 && remaining(i) == 0) {
                    // A monoflop ends only when the next request for this bricklet comes in, and
                    // no monoflop-done callback is sent. A real device flips the pin when the time
                    // is up and reports it.
                    monoflopEnd[i] = 0;
                    if (deviceIdentifier == IO16) {
                        write(i / 8, 1 << (i % 8), ~values[i / 8]);
                    } else {
                        relays ^= 1 << i;
                    }
                }
            }
        }

        private boolean io16(int function, ByteBuffer request, ByteBuffer response) {
            expireMonoflops();
            int port;
            switch (function) {
                case 1: // set port
                    port = port(request);
                    // A running monoflop is left as it is, so it still flips the pin when it ends.
                    // On the IO-16, setting a port aborts running monoflops.
                    write(port, 0xFF, request.get());
                    return true;
                case 2: // get port
                    response.put((byte) values[port(request)]);
                    return true;
                case 3: // set port configuration
                    port = port(request);
                    int selection = request.get() & 0xFF;
                    boolean input = request.get() == 'i';
                    boolean value = request.get() != 0;
                    directions[port] = input ? directions[port] | selection : directions[port] & ~selection;
                    write(port, selection, value ? 0xFF : 0);
                    return true;
                case 4: // get port configuration
                    port = port(request);
                    response.put((byte) directions[port]).put((byte) values[port]);
                    return true;
                case 10: // set port monoflop
                    port = port(request);
                    int monoflopSelection = request.get() & 0xFF;
                    write(port, monoflopSelection, request.get());
                    startMonoflops(monoflopSelection, request.getInt() & 0xFFFFFFFFL, port * 8, 8);
                    return true;
                case 11: // get port monoflop
                    port = port(request);
                    int pin = request.get();
                    int index = port * 8 + pin;
                    response.put((byte) ((values[port] >> pin) & 1)).putInt((int) monoflopTime[index])
                            .putInt((int) remaining(index));
                    return true;
                case 13: // set selected values
                    port = port(request);
                    write(port, request.get() & 0xFF, request.get());
                    return true;
                case 14: // get edge count
                    int edgePin = request.get();
                    response.putInt((int) edgeCounts[edgePin]);
                    if (request.get() != 0) {
                        edgeCounts[edgePin] = 0;
                    }
                    return true;
                case 15: // set edge count config
                    int configPin = request.get();
                    edgeTypes[configPin] = request.get();
                    edgeDebounce[configPin] = request.get() & 0xFF;
                    edgeCounts[configPin] = 0;
                    return true;
                case 16: // get edge count config
                    int readPin = request.get();
                    response.put((byte) edgeTypes[readPin]).put((byte) edgeDebounce[readPin]);
                    return true;
                default:
                    return false;
            }
        }

        private boolean relay(int function, ByteBuffer request, ByteBuffer response) {
            expireMonoflops();
            switch (function) {
                case 1: // set value
                    // Running monoflops are not cleared here, unlike the Industrial Quad Relay,
                    // where setting the value aborts them.
                    relays = request.getShort() & 0xF;
                    return true;
                case 2: // get value
                    response.putShort((short) relays);
                    return true;
                case 3: // set monoflop
                    int selection = request.getShort() & 0xF;
                    int value = request.getShort();
                    relays = (relays & ~selection) | (value & selection);
                    startMonoflops(selection, request.getInt() & 0xFFFFFFFFL, 0, 4);
                    return true;
                case 4: // get monoflop
                    int pin = request.get();
                    response.putShort((short) ((relays >> pin) & 1)).putInt((int) monoflopTime[pin])
                            .putInt((int) remaining(pin));
                    return true;
                case 9: // set selected values
                    int selected = request.getShort() & 0xF;
                    relays = (relays & ~selected) | (request.getShort() & selected);
                    return true;
                default:
                    return false;
            }
        }

        private ZonedDateTime now() {
            return Instant.ofEpochMilli(System.currentTimeMillis() + clockOffset).atZone(ZoneOffset.UTC);
        }

        private void putDateTime(ByteBuffer buffer, ZonedDateTime time) {
            buffer.putShort((short) time.getYear()).put((byte) time.getMonthValue()).put((byte) time.getDayOfMonth())
                    .put((byte) time.getHour()).put((byte) time.getMinute()).put((byte) time.getSecond())
                    .put((byte) (time.getNano() / 10_000_000)).put((byte) time.getDayOfWeek().getValue());
        }

        private boolean clock(int function, ByteBuffer request, ByteBuffer response, OutputStream out) {
            switch (function) {
                case 1: // set date time
                    ZonedDateTime time = ZonedDateTime.of(request.getShort(), request.get(), request.get(),
                            request.get(), request.get(), request.get(), request.get() * 10_000_000, ZoneOffset.UTC);
                    clockOffset = time.toInstant().toEpochMilli() - System.currentTimeMillis();
                    return true;
                case 2: // get date time
                    putDateTime(response, now());
                    return true;
                case 3: // get timestamp
                    response.putLong(now().toInstant().toEpochMilli() - EPOCH_2000);
                    return true;
                case 6: // set date time callback period
                    callbackPeriod = request.getInt() & 0xFFFFFFFFL;
                    if (callback != null) {
                        callback.cancel(false);
                        callback = null;
                    }
                    if (callbackPeriod > 0) {
                        callback = callbacks.scheduleAtFixedRate(() -> sendDateTime(out), callbackPeriod,
                                callbackPeriod, TimeUnit.MILLISECONDS);
                    }
                    return true;
                case 7: // get date time callback period
                    response.putInt((int) callbackPeriod);
                    return true;
                default:
                    return false;
            }
        }

        private void sendDateTime(OutputStream out) {
            ByteBuffer payload = ByteBuffer.allocate(17).order(ByteOrder.LITTLE_ENDIAN);
            synchronized (this) {
                ZonedDateTime time = now();
                putDateTime(payload, time);
                payload.putLong(time.toInstant().toEpochMilli() - EPOCH_2000);
            }
            try {
                send(out, base58Decode(uid), 10, (byte) 0, 0, payload);
            } catch (IOException e) {
                logger.debug("Date time callback of {} not sent: {}", uid, e.getMessage());
                callback.cancel(false);
            }
        }
    }
}
