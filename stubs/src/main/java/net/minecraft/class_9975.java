package net.minecraft;

/**
 * Stand-in for the game's sky rendering: only named by SkyColorMixin.
 */
public class class_9975 {
}
