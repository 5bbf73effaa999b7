// Stand-in for DataFixerUpper: how one data format (Java objects, NBT, ...) builds and reads values. Readers throw IllegalArgumentException on a wrong type.
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createMap(Map<T, T> map);

    /**
     * DataFixerUpper returns a DataResult here, not a bare value.
     */
    String getStringValue(T input);

    Number getNumberValue(T input);

    Map<T, T> getMapValues(T input);
}
