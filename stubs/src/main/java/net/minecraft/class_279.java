package net.minecraft;

/**
 * Stand-in for the game's post-effect processor: counts its draws and notes when it is closed.
 */
public class class_279 {
    public int     draws  = 0;
    public boolean closed = false;

    public void method_1258(class_276 framebuffer, class_9922 allocator) {
        draws++;
    }

    public void close() {
        closed = true;
    }
}
