// Stand-in for the Freeway platform (the host that loads these jobs): a plain in-memory replacement, not the real thing.
package com.brinovex.citylibrary.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the server's centers are found by their interface.
 */
public final class RegistryCenter {
    private static final Map<Class<?>, Object> CENTERS = new ConcurrentHashMap<Class<?>, Object>();

    private RegistryCenter() {
    }

    public static <T> void register(Class<T> type, T center) {
        CENTERS.put(type, center);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) CENTERS.get(type);
    }
}
