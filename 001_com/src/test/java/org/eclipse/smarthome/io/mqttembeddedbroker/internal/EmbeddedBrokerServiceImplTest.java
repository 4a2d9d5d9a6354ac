/*
 * Exercises EmbeddedBrokerServiceImpl against a real broker on a free local port, using Paho
 * clients as outside MQTT clients. Each test starts the service and checks that the service's own
 * connection reports CONNECTED. The @After hook stops the service, so the port is released before
 * the next test runs.
 */
package org.eclipse.smarthome.io.mqttembeddedbroker.internal;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.smarthome.io.transport.mqtt.MqttConnectionState;
import org.junit.After;
import org.junit.Test;

public class EmbeddedBrokerServiceImplTest {
    private final EmbeddedBrokerServiceImpl service = new EmbeddedBrokerServiceImpl();

    @After
    public void stop() {
        service.stopEmbeddedServer();
    }

    /**
     * Binds port 0 so the system picks an unused port, then closes the socket and returns that
     * number for the broker to bind next.
     */
    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * Uses in-memory persistence, so no files are written; credentials are set only when a user is
     * given, and in that case password must be non-null.
     */
    private static MqttClient connect(int port, String id, String user, String password) throws MqttException {
        MqttClient client = new MqttClient("tcp://127.0.0.1:" + port, id, new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        if (user != null) {
            options.setUserName(user);
            options.setPassword(password.toCharArray());
        }
        client.connect(options);
        return client;
    }

    /**
     * True when a TCP connect succeeds; used to check that the broker is listening, or that it has
     * released the port.
     */
    private static boolean portOpen(int port) {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void authenticatedBrokerRoutesMessagesAndRefusesWrongPassword() throws Exception {
        int port = freePort();
        assertNull(service.getConnection());
        service.startEmbeddedServer(port, true, "user", "secret", "embedded");
        assertEquals(MqttConnectionState.CONNECTED, service.getConnection().connectionState());

        // Capacity one, for the single expected message; the poll below waits up to 10 seconds for
        // it.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        MqttClient subscriber = connect(port, "sub", "user", "secret");
        // Subscribes before publishing, so the QoS 1 message published next is routed to this
        // client.
        subscriber.subscribe("home/lamp", (topic, message) -> received.add(new String(message.getPayload())));
        MqttClient publisher = connect(port, "pub", "user", "secret");
        publisher.publish("home/lamp", "ON".getBytes(), 1, false);
        assertEquals("ON", received.poll(10, TimeUnit.SECONDS));
        publisher.disconnect();
        subscriber.disconnect();

        try {
            // The right user name with a wrong password must be refused with the
            // authentication-failure reason code.
            connect(port, "intruder", "user", "wrong");
            fail("wrong password accepted");
        } catch (MqttException e) {
            assertEquals(MqttException.REASON_CODE_FAILED_AUTHENTICATION, e.getReasonCode());
        }

        service.stopEmbeddedServer();
        assertNull(service.getConnection());
        // After the stop, the port no longer accepts connections, which shows that the broker
        // released it.
        assertFalse(portOpen(port));
    }

    @Test
    public void anonymousClientsAllowedWithoutAuthentication() throws Exception {
        int port = freePort();
        service.startEmbeddedServer(port, false, null, null, "embedded");
        assertEquals(MqttConnectionState.CONNECTED, service.getConnection().connectionState());
        // No user name is set; the broker accepts this because anonymous login is on when
        // authentication is off.
        MqttClient client = connect(port, "anon", null, null);
        assertTrue(client.isConnected());
        client.disconnect();
    }

    @Test
    public void nullPortMeans1883() throws Exception {
        // A null port means 1883, so this test needs that port to be free on the machine.
        service.startEmbeddedServer(null, false, null, null, "embedded");
        assertTrue(portOpen(1883));
        assertEquals(MqttConnectionState.CONNECTED, service.getConnection().connectionState());
    }
}
