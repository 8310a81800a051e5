package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's HUD draw context: the scaled screen size, and its fills kept in order as
 * {x1, y1, x2, y2, argb}.
 */
public class class_332 {
    public final List<int[]> fills = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width  = width;
        this.height = height;
    }

    public int method_51421() { return width; }
    public int method_51443() { return height; }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        fills.add(new int[] { x1, y1, x2, y2, argb });
    }
}
