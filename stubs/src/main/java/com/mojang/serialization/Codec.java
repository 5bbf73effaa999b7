// Stand-in for DataFixerUpper: turns values of A into a DynamicOps format and back.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> T write(DynamicOps<T> ops, String value) {
            return ops.createString(value);
        }

        @Override
        public <T> String read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> T write(DynamicOps<T> ops, Integer value) {
            return ops.createInt(value);
        }

        @Override
        public <T> Integer read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).intValue();
        }
    };

    // Stand-in primitives; they throw on bad data. encodeStart/parse wrap them in a DataResult.
    <T> T write(DynamicOps<T> ops, A value);

    <T> A read(DynamicOps<T> ops, T input);

    /**
     * Only RuntimeExceptions become an error result here; DataFixerUpper codecs report failures
     * through DataResult without throwing.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(write(ops, value));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Cannot encode " + value + ": " + e.getMessage());
        }
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        try {
            return DataResult.success(read(ops, input));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Cannot decode " + input + ": " + e.getMessage());
        }
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> T write(DynamicOps<T> ops, S value) {
                return self.write(ops, from.apply(value));
            }

            @Override
            public <T> S read(DynamicOps<T> ops, T input) {
                return to.apply(self.read(ops, input));
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            @Override
            public <T> T write(DynamicOps<T> ops, Map<K, V> map) {
                Map<T, T> out = new LinkedHashMap<>();
                map.forEach((k, v) -> out.put(keyCodec.write(ops, k), valueCodec.write(ops, v)));
                return ops.createMap(out);
            }

            @Override
            public <T> Map<K, V> read(DynamicOps<T> ops, T input) {
                Map<K, V> out = new LinkedHashMap<>();
                ops.getMapValues(input).forEach((k, v) -> out.put(keyCodec.read(ops, k), valueCodec.read(ops, v)));
                return out;
            }
        };
    }
}
