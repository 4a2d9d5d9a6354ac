/*
 * Starts a Moquette MQTT broker inside this process, then opens a client connection to it on
 * localhost, and keeps both in fields so that a later stop or restart can close them.
 * startEmbeddedServer first tears down any running pair and builds the broker's in-memory
 * properties. It then starts the server with or without a single-user credential check, and only
 * after that connects the client with the same credentials. stopEmbeddedServer closes the client
 * before the server and clears both fields, so getConnection returns null once stopped.
 */
package org.eclipse.smarthome.io.mqttembeddedbroker.internal;

import java.io.IOException;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.smarthome.io.mqttembeddedbroker.Constants;
import org.eclipse.smarthome.io.transport.mqtt.MqttBrokerConnection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

/**
 * Runs a Moquette MQTT broker in this process and keeps a connection to it.
 */
@NonNullByDefault
public class EmbeddedBrokerServiceImpl implements EmbeddedBrokerService {
    private final Logger logger = LoggerFactory.getLogger(EmbeddedBrokerServiceImpl.class);
    /**
     * Set only after startServer has returned without throwing; null before the first start and
     * after a stop.
     */
    private @Nullable Server server;
    private @Nullable MqttBrokerConnection connection;
    private @Nullable String publishAs;

    @Override
    public void startEmbeddedServer(@Nullable Integer port, boolean clientsMustAuthenticate, @Nullable String user,
            @Nullable String password, String publishAs) throws IOException {
        // Stops any previous broker and connection first, so a second start replaces the running
        // pair rather than adding a new one beside it.
        stopEmbeddedServer();
        // A null port falls back to 1883, and the client connection below uses the same number.
        int brokerPort = port == null ? 1883 : port;
        Properties properties = new Properties();
        properties.put(BrokerConstants.PORT_PROPERTY_NAME, Integer.toString(brokerPort));
        properties.put(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        properties.put(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
        // Anonymous login is allowed exactly when authentication is not required: passing true
        // here stores "false".
        properties.put(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, Boolean.toString(!clientsMustAuthenticate));
        Server newServer = new Server();
        if (clientsMustAuthenticate) {
            // A null password is compared as an empty byte array, so it matches a client that
            // sends no password.
            byte[] secret = password == null ? new byte[0] : password.getBytes();
            // Accepts only the one configured user name with a byte-for-byte equal password; if
            // user is null, username.equals returns false, so no client gets in.
            newServer.startServer(new MemoryConfig(properties), Collections.emptyList(), null,
                    (clientId, username, pass) -> username != null && username.equals(user)
                            && java.util.Arrays.equals(pass == null ? new byte[0] : pass, secret),
                    null);
        } else {
            newServer.startServer(new MemoryConfig(properties));
        }
        server = newServer;
        this.publishAs = publishAs;

        MqttBrokerConnection newConnection = new MqttBrokerConnection("localhost", brokerPort, false,
                Constants.CLIENTID);
        if (clientsMustAuthenticate) {
            newConnection.setCredentials(user, password);
        }
        connection = newConnection;
        try {
            // Waits at most 10 seconds for the client to connect. A false result, a failure or a
            // timeout is only logged, so start still returns, and the connection stays in the
            // field in whatever state it reached.
            if (!newConnection.start().get(10, TimeUnit.SECONDS)) {
                logger.warn("Connection to the embedded broker on port {} failed", brokerPort);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            logger.warn("Connection to the embedded broker on port {} failed", brokerPort, e);
        }
        logger.info("Embedded MQTT broker started on port {}, published as {}", brokerPort, publishAs);
    }

    @Override
    public void stopEmbeddedServer() {
        // Each field is read into a local, so the null check and the stop act on the same object;
        // the client is stopped before the server it is connected to.
        MqttBrokerConnection oldConnection = connection;
        if (oldConnection != null) {
            oldConnection.stop();
            connection = null;
        }
        Server oldServer = server;
        if (oldServer != null) {
            oldServer.stopServer();
            server = null;
        }
    }

    @Override
    public @Nullable MqttBrokerConnection getConnection() {
        return connection;
    }
}
