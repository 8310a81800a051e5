package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the game client: its window, framebuffer and shader loader, and the tasks queued
 * for the client thread.
 */
public class class_310 {
    private static class_310 instance;

    private final class_1041    window       = new class_1041();
    private final class_276     framebuffer  = new class_276();
    private final class_10151   shaderLoader = new class_10151();
    private final Queue<Runnable> tasks      = new ConcurrentLinkedQueue<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() { return instance; }
    public class_1041 method_22683() { return window; }
    public class_276 method_1522() { return framebuffer; }
    public class_10151 method_62887() { return shaderLoader; }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Host side: the client thread runs the queued tasks at the start of each tick.
     */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
