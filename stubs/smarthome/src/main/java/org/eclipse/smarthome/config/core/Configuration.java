/*
 * Stand-in for the framework's class of this name (org.eclipse.smarthome.config.core), outside code that can't be had:
 * a small working replacement with the members its callers here use.
 */
package org.eclipse.smarthome.config.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Configuration parameters of a thing or channel, by name.
 */
public class Configuration {
    private final Map<String, Object> properties = new HashMap<>();

    public Configuration() {
    }

    public Configuration(Map<String, Object> properties) {
        if (properties != null) {
            properties.forEach(this::put);
        }
    }

    public synchronized Object get(String key) {
        return properties.get(key);
    }

    public synchronized Object put(String key, Object value) {
        return properties.put(key, normalize(value));
    }

    public synchronized Object remove(String key) {
        return properties.remove(key);
    }

    public synchronized boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    public synchronized Set<String> keySet() {
        return new HashMap<>(properties).keySet();
    }

    /**
     * The copy returned here can be changed freely without touching this configuration, whereas
     * the framework's getProperties returns an unmodifiable map.
     */
    public synchronized Map<String, Object> getProperties() {
        return new HashMap<>(properties);
    }

    /**
     * Numbers are kept as BigDecimal, as the framework keeps them.
     */
    private static Object normalize(Object value) {
        // Any value that is not a number is stored as given here, while the framework's
        // Configuration also normalizes collections element by element and rejects other
        // unsupported types with an IllegalArgumentException.
        if (value instanceof Number && !(value instanceof BigDecimal)) {
            return new BigDecimal(value.toString());
        }
        return value;
    }

    /**
     * A new object of the given class whose fields hold this configuration's values of the same
     * name; a field without a value keeps its default.
     */
    public synchronized <T> T as(Class<T> configurationClass) {
        try {
            java.lang.reflect.Constructor<T> constructor = configurationClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            for (Class<?> type = configurationClass; type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    Object value = properties.get(field.getName());
                    if (value == null || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(result, convert(value, field.getType()));
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot fill " + configurationClass.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (type.isInstance(value)) {
            return value;
        }
        String text = value.toString();
        if (type == Integer.class || type == int.class) {
            return new BigDecimal(text).intValue();
        } else if (type == Long.class || type == long.class) {
            return new BigDecimal(text).longValue();
        } else if (type == Short.class || type == short.class) {
            return new BigDecimal(text).shortValue();
        } else if (type == Double.class || type == double.class) {
            return new BigDecimal(text).doubleValue();
        } else if (type == Float.class || type == float.class) {
            return new BigDecimal(text).floatValue();
        } else if (type == BigDecimal.class) {
            return new BigDecimal(text);
        } else if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(text);
        } else if (type == String.class) {
            return text;
        }
        throw new IllegalArgumentException("Cannot convert " + value + " to " + type.getName());
    }

    @Override
    public synchronized boolean equals(Object obj) {
        return obj instanceof Configuration && ((Configuration) obj).getProperties().equals(properties);
    }

    @Override
    public synchronized int hashCode() {
        return properties.hashCode();
    }

    @Override
    public synchronized String toString() {
        return properties.toString();
    }
}
