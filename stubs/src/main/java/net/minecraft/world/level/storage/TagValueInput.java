// Stand-in for Minecraft 26.1 (net.minecraft.world.level.storage.TagValueInput): ValueInput reading a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Iterator;
import java.util.List;
import net.minecraft.nbt.CompoundTag;

public class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * This takes only the tag, while vanilla's create also takes a problem reporter and a registry
     * lookup.
     */
    public static ValueInput create(CompoundTag tag) {
        return new TagValueInput(tag);
    }

    @Override
    public int getIntOr(String key, int fallback) {
        return tag.getIntOr(key, fallback);
    }

    @Override
    public String getStringOr(String key, String fallback) {
        return tag.getStringOr(key, fallback);
    }

    @Override
    public ValueInputList childrenListOrEmpty(String key) {
        List<ValueInput> children = tag.getList(key).stream().flatMap(List::stream)
                .filter(CompoundTag.class::isInstance).map(element -> (ValueInput) new TagValueInput((CompoundTag) element)).toList();
        return new ValueInputList() {
            @Override
            public Iterator<ValueInput> iterator() {
                return children.iterator();
            }
        };
    }
}
