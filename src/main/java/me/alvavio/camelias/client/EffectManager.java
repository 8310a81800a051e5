/*
 * Tracks timed screen effects keyed by type string and turns them into state that other code
 * reads. That state is shake offsets for the camera mixin, a sky color and blend for the sky
 * mixin, a blur delegated to BlurEffectHandler, and a black vignette drawn on the HUD. applyEffect
 * stores or replaces an entry. tick drops expired entries and recomputes shake and sky from each
 * entry's progress, and render draws the blur and vignette. All of this state is shared through
 * the single INSTANCE.
 */
package me.alvavio.camelias.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_9779;

public class EffectManager {
    public static final EffectManager INSTANCE = new EffectManager();

    /**
     * Holds at most one effect per type; applying a type again replaces its entry and restarts its
     * timer.
     */
    private final Map<String, ActiveEffect> activeEffects = new HashMap<>();
    private final Random random = new Random();

    private float shakeX = 0f;
    private float shakeY = 0f;
    private int   skyColor = -1;
    private float skyBlend = 0f;

    public float getCameraShakeX() { return shakeX; }
    public float getCameraShakeY() { return shakeY; }
    public boolean hasSkyOverride() { return skyColor != -1; }
    public int getSkyColor() { return skyColor; }
    public float getSkyBlend() { return skyBlend; }

    public void applyEffect(String type, int durationMs, float intensity, int color) {
        long endTime = System.currentTimeMillis() + durationMs;
        activeEffects.put(type, new ActiveEffect(type, endTime, intensity, color, durationMs));

        switch (type) {
            // A payload color of -1 selects the default 0xFF4400. Types such as "shake" and
            // "vignette" need no setup here, because tick and render act on the stored entry.
            case "sky"   -> skyColor = color == -1 ? 0xFF4400 : color;
            case "blur"  -> BlurEffectHandler.INSTANCE.activate(durationMs, intensity);
        }
    }

    public void tick(class_310 client) {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, ActiveEffect>> it = activeEffects.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, ActiveEffect> entry = it.next();
            ActiveEffect effect = entry.getValue();

            if (now > effect.endTime) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the walk. The end hook runs after removal, so the map no longer holds that type
                // when it runs.
                it.remove();
                onEffectEnd(entry.getKey());
                continue;
            }

            float progress = effect.progress(now);
            switch (entry.getKey()) {
                case "shake" -> updateShake(effect, progress);
                case "sky"   -> updateSky(effect, progress);
            }
        }

        // While no shake is active, the offsets shrink by a quarter each tick and snap to zero
        // below 0.001. Starting from 1.0, this takes 25 ticks.
        if (!activeEffects.containsKey("shake")) {
            shakeX *= 0.75f;
            shakeY *= 0.75f;
            if (Math.abs(shakeX) < 0.001f) shakeX = 0f;
            if (Math.abs(shakeY) < 0.001f) shakeY = 0f;
        }

        BlurEffectHandler.INSTANCE.tick();
    }

    private void updateShake(ActiveEffect effect, float progress) {
        // Strength stays full until 80% of the duration, then fades linearly. At progress 0.9 the
        // fade is 0.5, so intensity 1 yields offsets in [-1.75, 1.75).
        float fade = progress > 0.8f ? (1f - progress) / 0.2f : 1f;
        float strength = effect.intensity * fade * 3.5f;
        shakeX = (random.nextFloat() * 2f - 1f) * strength;
        shakeY = (random.nextFloat() * 2f - 1f) * strength;
    }

    private void updateSky(ActiveEffect effect, float progress) {
        // Blend ramps in over the first 10% of the duration and out over the last 10%. Progress
        // 0.05 and progress 0.95 both give half the intensity.
        if      (progress < 0.10f) skyBlend = (progress / 0.10f) * effect.intensity;
        else if (progress > 0.90f) skyBlend = ((1f - progress) / 0.10f) * effect.intensity;
        else                       skyBlend = effect.intensity;
    }

    private void onEffectEnd(String type) {
        switch (type) {
            case "sky"   -> { skyColor = -1; skyBlend = 0f; }
            case "shake" -> { shakeX = 0f; shakeY = 0f; }
            case "blur"  -> BlurEffectHandler.INSTANCE.deactivate();
        }
    }

    public void render(class_332 ctx,
                       class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        if (client.method_22683() == null) return;

        float tickDelta = tickCounter.method_60637(false);

        int w = ctx.method_51421();
        int h = ctx.method_51443();
        long now = System.currentTimeMillis();

        BlurEffectHandler.INSTANCE.render(tickDelta);
        renderVignette(ctx, w, h, now);
    }

    private void renderVignette(class_332 ctx,
                                 int w, int h, long now) {
        ActiveEffect vignette = activeEffects.get("vignette");
        if (vignette == null) return;

        float progress = vignette.progress(now);
        float fade = progress < 0.1f ? progress / 0.1f
                : progress > 0.9f ? (1f - progress) / 0.1f
                : 1f;

        // Intensity 0.5 at full fade gives alpha 127, so the fill color is 0x7F000000, a
        // half-transparent black.
        int alpha = (int) (vignette.intensity * fade * 255f);
        // Full-screen black overlay with the computed alpha
        ctx.method_25294(0, 0, w, h, alpha << 24 | 0);
    }

    private static int argb(float alpha, int r, int g, int b) {
        // Alpha is scaled by 255 and passed through method_15340 with bounds 0 and 255 before
        // going into the top byte. r, g and b are shifted in without masking, so each must already
        // lie in 0..255.
        int a = class_3532.method_15340((int)(alpha * 255), 0, 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static class ActiveEffect {
        public final String type;
        public final long   endTime;
        public final long   startTime;
        public final float  intensity;
        public final int    color;
        public final int    durationMs;

        public ActiveEffect(String type, long endTime, float intensity, int color, int durationMs) {
            this.type       = type;
            this.endTime    = endTime;
            this.intensity  = intensity;
            this.color      = color;
            this.durationMs = durationMs;
            this.startTime  = endTime - durationMs;
        }

        /**
         * Returns the fraction of the duration elapsed, passed through method_15363 with bounds 0
         * and 1. With durationMs 2000, 500 ms after start gives 0.25. Because startTime is derived
         * from endTime, the value is 0 at creation.
         */
        public float progress(long now) {
            return class_3532.method_15363(
                    (float)(now - startTime) / durationMs, 0f, 1f);
        }
    }
}
