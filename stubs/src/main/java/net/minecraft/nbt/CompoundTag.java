// Stand-in for Minecraft's NBT compound: named values in a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public Optional<Boolean> getBoolean(String key) {
        return tags.get(key) instanceof Boolean value ? Optional.of(value) : Optional.empty();
    }

    public void remove(String key) {
        tags.remove(key);
    }

    @Override
    public String toString() {
        // Prints {key=true}, where Minecraft prints SNBT such as {key:1b}.
        return tags.toString();
    }
}
