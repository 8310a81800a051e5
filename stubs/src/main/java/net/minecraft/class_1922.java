package net.minecraft;

/**
 * Stand-in for the game's block view: only named by CameraShakeMixin.
 */
public class class_1922 {
}
