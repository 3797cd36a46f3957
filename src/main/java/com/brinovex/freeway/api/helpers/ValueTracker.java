package com.brinovex.freeway.api.helpers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps, per key, the latest value and the lowest and highest values set since the last clear.
 */
public class ValueTracker {
    private final Map<String, double[]> values = new LinkedHashMap<String, double[]>();

    /**
     * The latest value, or 0 when none has been set.
     */
    public double get(String key) {
        double[] v = values.get(key);
        return v == null ? 0 : v[0];
    }

    public void set(String key, double value) {
        double[] v = values.get(key);
        if (v == null) {
            values.put(key, new double[]{value, value, value});
        } else {
            v[0] = value;
            v[1] = Math.min(v[1], value);
            v[2] = Math.max(v[2], value);
        }
    }

    public double min(String key) {
        return values.get(key)[1];
    }

    public double max(String key) {
        return values.get(key)[2];
    }

    public Set<String> keys() {
        return values.keySet();
    }

    public void clear() {
        values.clear();
    }
}
