/*
 * Keeps one blur post effect alive for a timed window. EffectManager calls activate when a "blur"
 * payload arrives. It calls tick once per client tick, which closes the effect after its end time,
 * and it calls render from the HUD callback to apply the effect each frame. The loaded effect
 * object is owned here and is closed whenever it is replaced or deactivated.
 */
package me.alvavio.camelias.client;

import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.jetbrains.annotations.Nullable;

public class BlurEffectHandler {
    public static final BlurEffectHandler INSTANCE = new BlurEffectHandler();

    private static final class_2960 BLUR_ID = class_2960.method_60655("camelias_effects", "post_effect/blur");

    @Nullable private class_279 postEffect;
    private boolean   active    = false;
    private long      endTime   = 0L;
    private long      startTime = 0L;
    private int       durationMs = 0;
    private float     intensity = 5.0f;

    /**
     * Intensity is scaled by 10 and held to 0.5..10, so 0.3 gives 3.0, 0.02 gives 0.5 and 2 gives
     * 10. A second call restarts the timer and reloads the effect.
     */
    public void activate(int durationMs, float intensity) {
        this.durationMs = durationMs;
        this.endTime    = System.currentTimeMillis() + durationMs;
        this.startTime  = System.currentTimeMillis();
        this.intensity  = Math.max(0.5f, Math.min(10.0f, intensity * 10.0f));
        this.active     = true;
        loadShader();
    }

    public void deactivate() {
        active = false;
        if (postEffect != null) {
            postEffect.close();
            postEffect = null;
        }
    }

    /**
     * The comparison is strictly greater-than, so the effect still counts as active on the
     * millisecond equal to endTime.
     */
    public void tick() {
        if (!active) return;
        if (System.currentTimeMillis() > endTime) deactivate();
    }

    public void render(float tickDelta) {
        if (!active || postEffect == null) return;

        class_310 client = class_310.method_1551();
        if (client.method_22683() == null) return;

        postEffect.method_1258(
                client.method_1522(),
                class_9922.field_52741
        );
    }

    /**
     * Any previous effect is closed before loading, so repeated activate calls keep at most one
     * open instance.
     */
    private void loadShader() {
        class_310 client = class_310.method_1551();
        if (client == null) return;
        if (postEffect != null) { postEffect.close(); postEffect = null; }
        postEffect = client.method_62887()
                .method_62941(BLUR_ID, class_9960.field_53902);
    }

    public boolean isActive() {
        return active;
    }
}
