/*
 * Drives the mod through the stub Main. play sends a payload and drains the client queue, endTick
 * fires the tick listeners, and frame renders one HUD and returns its recorded fills.
 * Main.updateCamera and Main.skyColour run the mixin handlers directly. Timings use real sleeps,
 * so each check sits well inside or well past an effect's duration, and every alpha is read from
 * the top byte of a fill's argb.
 */
package me.alvavio.camelias.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_279;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;
import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each effect through the mod as the loader starts it: payloads through the game's receiving side,
 * ticks and frames through the events the game fires, and the mixin handlers as the host calls them.
 * Each test waits until its effects have ended, so the next starts from the vanilla state.
 */
class EffectsTest {
    /**
     * Created once in startGame, which also runs the mod's client entry points, so every test
     * shares the same registered listeners.
     */
    private static class_310 client;

    @BeforeAll
    static void startGame() throws Exception {
        client = Main.start();
    }

    /**
     * Receives the payload and lets the client run the task it queued.
     */
    private static void play(String type, int durationMs, float intensity, int colour) throws Exception {
        Main.send(new EffectPayload(type, durationMs, intensity, colour));
        // Until this runs, the queued effect is not applied, as the first test shows with its
        // empty frame.
        client.runTasks();
    }

    /**
     * Tests call this after sleeping past an effect's end, before checking that its output is
     * gone.
     */
    private static void endTick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private static class_332 frame() {
        // 427 by 240 is the scaled screen size that the vignette's full-screen fill is checked
        // against.
        class_332 hud = new class_332(427, 240);
        // The tick counter always reports a delta of 0.
        HudRenderCallback.EVENT.invoker().onHudRender(hud, ignoreFreeze -> 0f);
        return hud;
    }

    @Test
    void deliveryWaitsForTheClientThreadAndTheSameTypeReplacesAndRestarts() throws Exception {
        Main.send(new EffectPayload("vignette", 2000, 0.5f, -1));
        assertTrue(frame().fills.isEmpty());
        client.runTasks();
        Thread.sleep(500);
        // 500 ms into a 2000 ms effect at intensity 0.5: 0.5 × 255 = 127.5, expected as 127.
        assertEquals(127, frame().fills.get(0)[4] >>> 24);

        Thread.sleep(700);
        play("vignette", 2000, 0.25f, -1);
        // 2500 ms after the first, which would have ended at 2000.
        Thread.sleep(1300);
        endTick();
        // The replacement's intensity of 0.25 gives 63.75, expected as 63.
        assertEquals(63, frame().fills.get(0)[4] >>> 24);

        // The replacement is now 2300 ms into its 2000, so nothing may be drawn.
        Thread.sleep(1000);
        endTick();
        assertTrue(frame().fills.isEmpty());
    }

    @Test
    void shakeMovesTheCameraWithinItsStrengthKeepsPitchInRangeThenLeavesIt() throws Exception {
        Main.Camera camera = new Main.Camera();
        play("shake", 1000, 1.0f, -1);
        boolean moved = false;
        for (int i = 0; i < 40; i++) {
            endTick();
            float[] view = Main.updateCamera(camera, 0f, 0f);
            // With strength 1.0, each angle may move at most 3.5 degrees from the zero input.
            assertTrue(Math.abs(view[0]) <= 3.5f && Math.abs(view[1]) <= 3.5f);
            moved |= view[0] != 0f || view[1] != 0f;
            // Starting from a pitch of 89, a shake could cross 90; the result must stay within
            // [-90, 90].
            float pitch = Main.updateCamera(camera, 89f, 0f)[0];
            assertTrue(pitch >= -90f && pitch <= 90f);
        }
        assertTrue(moved);

        Thread.sleep(1300);
        endTick();
        // After the end, the camera must return its input angles unchanged.
        assertArrayEquals(new float[] { 10f, 20f }, Main.updateCamera(camera, 10f, 20f), 1e-4f);
    }

    @Test
    void skyTintsTowardTheDefaultOrTheGivenColourThenPassesVanillaThrough() throws Exception {
        // A colour of -1 means none was given; the expected default target is (1, 0x44/255, 0, 1).
        assertSkyTint(-1, new Vector4f(1f, 0x44 / 255f, 0f, 1f));
        assertSkyTint(0x3366FF, new Vector4f(0x33 / 255f, 0x66 / 255f, 1f, 1f));
    }

    private static void assertSkyTint(int colour, Vector4f target) throws Exception {
        play("sky", 1000, 0.8f, colour);
        Thread.sleep(500);
        endTick();
        // Intensity 0.8 is the lerp fraction from vanilla toward the target.
        Vector4f expected = new Vector4f(Main.VANILLA_SKY).lerp(target, 0.8f);
        assertTrue(expected.equals(Main.skyColour(Main.VANILLA_SKY), 1e-4f));

        Thread.sleep(800);
        endTick();
        // After the end, the handler must return the very instance it was passed, not an equal
        // copy.
        assertSame(Main.VANILLA_SKY, Main.skyColour(Main.VANILLA_SKY));
    }

    @Test
    void vignetteFillsTheWholeHudAtItsAlphaThenNothing() throws Exception {
        play("vignette", 1000, 0.5f, -1);
        Thread.sleep(500);
        class_332 hud = frame();
        assertEquals(1, hud.fills.size());
        // One fill covering the whole HUD, with alpha 127 and zero RGB, so black.
        assertArrayEquals(new int[] { 0, 0, 427, 240, 127 << 24 }, hud.fills.get(0));

        Thread.sleep(800);
        endTick();
        assertTrue(frame().fills.isEmpty());
    }

    @Test
    void blurDrawsItsPostEffectEveryFrameThenStopsAndClosesIt() throws Exception {
        play("blur", 1000, 0.3f, -1);
        // last is the newest post effect the stub loader made, so the blur must be loaded while
        // the payload is handled.
        class_279 blur = client.method_62887().last;
        assertNotNull(blur);
        frame();
        frame();
        // One draw per frame.
        assertEquals(2, blur.draws);

        Thread.sleep(1300);
        endTick();
        frame();
        // The count is unchanged after the end, so no frame draws it, and it has been closed.
        assertEquals(2, blur.draws);
        assertTrue(blur.closed);
    }
}
