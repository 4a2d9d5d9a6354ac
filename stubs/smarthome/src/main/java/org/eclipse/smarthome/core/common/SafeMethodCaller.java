/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.core.common), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.core.common;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Runs an action under a time limit.
 */
public class SafeMethodCaller {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "safeCall");
        thread.setDaemon(true);
        return thread;
    });

    public interface ActionWithException<V> {
        V call() throws Exception;
    }

    /**
     * The action's result; a TimeoutException when it takes longer than timeout milliseconds, the
     * action's own exception when it throws.
     */
    public static <V> V call(ActionWithException<V> action, int timeout) throws TimeoutException, Exception {
        Future<V> future = EXECUTOR.submit(action::call);
        try {
            return future.get(timeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
