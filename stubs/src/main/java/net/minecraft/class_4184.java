package net.minecraft;

/**
 * Stand-in for the game's camera: only named by CameraShakeMixin.
 */
public class class_4184 {
}
