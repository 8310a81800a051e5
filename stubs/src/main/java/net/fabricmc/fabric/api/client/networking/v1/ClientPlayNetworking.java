package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Stand-in for the loader API's client networking: keeps a receiver per payload id. receive is the
 * game's receiving side.
 */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                      PlayPayloadHandler<T> handler) {
        RECEIVERS.put(id.id(), handler);
    }

    /**
     * Host side: decodes a packet with the codec registered for its channel and hands it to the
     * receiver on a network thread, as the game does, and waits for that thread.
     */
    @SuppressWarnings("unchecked")
    public static void receive(class_2960 channel, byte[] bytes) throws InterruptedException {
        Thread network = new Thread(() -> {
            class_8710 payload = PayloadTypeRegistry.playS2C().codecs.get(channel)
                    .decode(new class_2540(Unpooled.wrappedBuffer(bytes)));
            ((PlayPayloadHandler<class_8710>) RECEIVERS.get(channel)).receive(payload, class_310::method_1551);
        }, "Netty Client IO");
        network.start();
        network.join();
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
