/*
 * Checks that EffectPayload's codec reads back an equal payload, and that the string's length
 * prefix, a short at offset 0, counts UTF-8 bytes rather than chars.
 */
package me.alvavio.camelias.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;
import org.junit.jupiter.api.Test;

class EffectPayloadTest {

    @Test
    void codecReadsBackWhatItWroteAfterAPrefixThatCountsUtf8Bytes() {
        EffectPayload sent = new EffectPayload("é", 1200, 0.3f, 0x3366FF);
        ByteBuf bytes = Unpooled.buffer();
        EffectPayload.CODEC.encode(new class_2540(bytes), sent);

        // "é" is one char but two UTF-8 bytes, so the prefix must read 2.
        assertEquals(2, bytes.getShort(0));
        // getShort is an absolute read and leaves the reader index at 0, so decoding starts at the
        // prefix.
        assertEquals(sent, EffectPayload.CODEC.decode(new class_2540(bytes)));
    }
}
