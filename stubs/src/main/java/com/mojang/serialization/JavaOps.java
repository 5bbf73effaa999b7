// Stand-in for DataFixerUpper: data as plain Java objects (String, Integer, Map).
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JavaOps implements DynamicOps<Object> {
    public static final JavaOps INSTANCE = new JavaOps();

    private JavaOps() {
    }

    @Override
    public Object createString(String value) {
        return value;
    }

    @Override
    public Object createInt(int value) {
        return value;
    }

    @Override
    public Object createMap(Map<Object, Object> map) {
        return new LinkedHashMap<>(map);
    }

    @Override
    public String getStringValue(Object input) {
        // These readers throw; DataFixerUpper's JavaOps returns an error DataResult instead.
        if (input instanceof String s) {
            return s;
        }
        throw new IllegalArgumentException("Not a string: " + input);
    }

    @Override
    public Number getNumberValue(Object input) {
        if (input instanceof Number n) {
            return n;
        }
        throw new IllegalArgumentException("Not a number: " + input);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<Object, Object> getMapValues(Object input) {
        if (input instanceof Map<?, ?> map) {
            return (Map<Object, Object>) map;
        }
        throw new IllegalArgumentException("Not a map: " + input);
    }
}
