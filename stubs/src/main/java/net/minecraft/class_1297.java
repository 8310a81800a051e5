package net.minecraft;

/**
 * Stand-in for the game's entity: only named by CameraShakeMixin.
 */
public class class_1297 {
}
