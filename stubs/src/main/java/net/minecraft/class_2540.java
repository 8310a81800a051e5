package net.minecraft;

import io.netty.buffer.ByteBuf;

/**
 * Stand-in for the game's packet byte buffer: hands each call on to the netty ByteBuf it wraps.
 */
public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public class_2540 method_52998(int value) { buf.writeShort(value); return this; }
    public class_2540 method_52983(byte[] bytes) { buf.writeBytes(bytes); return this; }
    public class_2540 method_53002(int value) { buf.writeInt(value); return this; }
    public class_2540 method_52941(float value) { buf.writeFloat(value); return this; }
    public class_2540 method_52979(byte[] bytes) { buf.readBytes(bytes); return this; }
    public short readShort() { return buf.readShort(); }
    public int readInt() { return buf.readInt(); }
    public float readFloat() { return buf.readFloat(); }
}
