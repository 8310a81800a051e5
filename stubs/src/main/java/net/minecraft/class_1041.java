package net.minecraft;

/**
 * Stand-in for the game's window: empty.
 */
public class class_1041 {
}
