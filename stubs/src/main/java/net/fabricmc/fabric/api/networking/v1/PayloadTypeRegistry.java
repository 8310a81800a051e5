package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Stand-in for the loader API's payload type registry: keeps a codec per payload id.
 */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();

    /**
     * Read by the game's receiving side, keyed by channel id.
     */
    public final Map<class_2960, class_9139<class_2540, ? extends class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_2540, T> codec) {
        codecs.put(id.id(), codec);
    }
}
