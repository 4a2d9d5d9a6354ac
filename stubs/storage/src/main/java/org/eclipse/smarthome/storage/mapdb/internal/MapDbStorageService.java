/*
 * Stand-in for the framework's MapDB storage service (org.eclipse.smarthome.storage.mapdb.internal),
 * outside code that can't be had: storages kept in one MapDB file, handing on to the served MapDB.
 * The file lies in the folder of the system property smarthome.userdata (default: userdata).
 */
package org.eclipse.smarthome.storage.mapdb.internal;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.smarthome.core.storage.Storage;
import org.eclipse.smarthome.core.storage.StorageService;
import org.mapdb.DB;
import org.mapdb.DBMaker;
import org.mapdb.Serializer;

public class MapDbStorageService implements StorageService {
    private static final Object LOCK = new Object();
    private File file;

    public void activate() {
        File folder = new File(System.getProperty("smarthome.userdata", "userdata"), "mapdb");
        folder.mkdirs();
        file = new File(folder, "storage.mapdb");
    }

    @Override
    public <T> Storage<T> getStorage(String name) {
        return new MapDbStorage<>(name);
    }

    /**
     * One storage; each call opens the file, does its work and closes it again, so that a later
     * run of the same process finds what an earlier one wrote.
     */
    private class MapDbStorage<T> implements Storage<T> {
        private final String name;

        MapDbStorage(String name) {
            this.name = name;
        }

        @SuppressWarnings("unchecked")
        private <R> R withMap(Function<Map<String, T>, R> action) {
            synchronized (LOCK) {
                DB db = DBMaker.fileDB(file).closeOnJvmShutdown().make();
                try {
                    Map<String, T> map = (Map<String, T>) db.hashMap(name, Serializer.STRING, Serializer.JAVA)
                            .createOrOpen();
                    R result = action.apply(map);
                    db.commit();
                    return result;
                } finally {
                    db.close();
                }
            }
        }

        @Override
        public T put(String key, T value) {
            return withMap(map -> map.put(key, value));
        }

        @Override
        public T remove(String key) {
            return withMap(map -> map.remove(key));
        }

        @Override
        public T get(String key) {
            return withMap(map -> map.get(key));
        }

        @Override
        public Collection<String> getKeys() {
            return withMap(map -> new ArrayList<>(map.keySet()));
        }

        @Override
        public Collection<T> getValues() {
            return withMap(map -> new ArrayList<>(map.values()));
        }
    }
}
