/*
 * Stand-in for the framework's MQTT transport (org.eclipse.smarthome.io.transport.mqtt), which
 * can't be had: a connection to one broker, handing the work on to the Paho client.
 */
package org.eclipse.smarthome.io.transport.mqtt;

import java.util.concurrent.CompletableFuture;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttBrokerConnection {
    private final String host;
    private final int port;
    private final boolean secure;
    private final String clientId;
    private String user;
    private String password;
    private MqttAsyncClient client;

    public MqttBrokerConnection(String host, Integer port, boolean secure, String clientId) {
        this.host = host;
        this.port = port == null ? (secure ? 8883 : 1883) : port;
        this.secure = secure;
        this.clientId = clientId;
    }

    public void setCredentials(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * Connects; the future completes with true once connected, false when the broker refuses.
     */
    public synchronized CompletableFuture<Boolean> start() {
        CompletableFuture<Boolean> result = new CompletableFuture<>();
        try {
            client = new MqttAsyncClient((secure ? "ssl://" : "tcp://") + host + ":" + port, clientId,
                    new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            if (user != null) {
                options.setUserName(user);
            }
            if (password != null) {
                options.setPassword(password.toCharArray());
            }
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    result.complete(true);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    result.complete(false);
                }
            });
        } catch (MqttException e) {
            result.complete(false);
        }
        return result;
    }

    public synchronized MqttConnectionState connectionState() {
        if (client == null) {
            return MqttConnectionState.DISCONNECTED;
        }
        // A refused or failed connect leaves the client set, so this stub reports CONNECTING from
        // then on, while the framework's connection tracks the broker's callbacks and reports
        // DISCONNECTED once an attempt fails.
        return client.isConnected() ? MqttConnectionState.CONNECTED : MqttConnectionState.CONNECTING;
    }

    /**
     * Disconnects and frees the client; the future completes with true when that worked.
     */
    public synchronized CompletableFuture<Boolean> stop() {
        if (client == null) {
            return CompletableFuture.completedFuture(true);
        }
        boolean done = true;
        try {
            if (client.isConnected()) {
                client.disconnect().waitForCompletion(5000);
            }
            client.close();
        } catch (MqttException e) {
            done = false;
        }
        client = null;
        return CompletableFuture.completedFuture(done);
    }
}
