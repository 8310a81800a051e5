package net.minecraft;

/**
 * Stand-in for the game's math helper: clamps.
 */
public class class_3532 {
    public static int method_15340(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float method_15363(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
