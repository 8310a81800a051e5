/*
 * Defines the server-to-client message that starts an effect: a type string, a duration in
 * milliseconds, an intensity and a packed color. Its codec writes and reads these fields in a
 * fixed order.
 */
package me.alvavio.camelias.client;

import java.nio.charset.StandardCharsets;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record EffectPayload(String effectType, int durationMs, float intensity, int color)
        implements class_8710 {

    public static final class_2960 CHANNEL_ID = class_2960.method_60655("camelias", "effects");

    public static final class_9154<EffectPayload> ID =
            new class_9154<>(CHANNEL_ID);

    public static final class_9139<class_2540, EffectPayload> CODEC =
            class_9139.method_56438(
                    (payload, buf) -> {
                        // The length prefix counts UTF-8 bytes, not characters. "shake" is 5, but
                        // each two-byte character adds 2.
                        byte[] typeBytes = payload.effectType().getBytes(StandardCharsets.UTF_8);
                        buf.method_52998(typeBytes.length);
                        buf.method_52983(typeBytes);
                        buf.method_53002(payload.durationMs());
                        buf.method_52941(payload.intensity());
                        buf.method_53002(payload.color());
                    },
                    buf -> {
                        // Fields are read back in exactly the order they were written: length,
                        // type bytes, duration, intensity, color. Changing one side without the
                        // other shifts every later field.
                        int typeLen = buf.readShort();
                        byte[] typeBytes = new byte[typeLen];
                        buf.method_52979(typeBytes);
                        String effectType = new String(typeBytes, StandardCharsets.UTF_8);
                        int durationMs  = buf.readInt();
                        float intensity = buf.readFloat();
                        int color       = buf.readInt();
                        return new EffectPayload(effectType, durationMs, intensity, color);
                    }
            );

    @Override
    public class_9154<? extends class_8710> method_56479() {
        return ID; // method_56479 = getId()
    }
}
