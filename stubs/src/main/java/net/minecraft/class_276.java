package net.minecraft;

/**
 * Stand-in for the game's main framebuffer: empty.
 */
public class class_276 {
}
