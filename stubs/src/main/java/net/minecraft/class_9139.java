package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Stand-in for the game's packet codec: the encoder takes (value, buf), the decoder takes buf.
 */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> class_9139<B, V> method_56438(BiConsumer<V, B> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) { return decoder.apply(buf); }
            public void encode(B buf, V value) { encoder.accept(value, buf); }
        };
    }
}
