// Stand-in for Minecraft 26.1 (net.minecraft.world.level.storage.ValueInput): read side of saved data.
package net.minecraft.world.level.storage;

import java.util.Optional;
import java.util.stream.Stream;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    boolean getBooleanOr(String key, boolean fallback);

    String getStringOr(String key, String fallback);

    Optional<ValueInput> child(String key);

    ValueInput childOrEmpty(String key);

    ValueInputList childrenListOrEmpty(String key);

    interface ValueInputList extends Iterable<ValueInput> {
        boolean isEmpty();

        Stream<ValueInput> stream();
    }
}
