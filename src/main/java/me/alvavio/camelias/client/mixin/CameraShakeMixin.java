/*
 * Runs at the tail of the camera update, so the shake is added on top of the rotation the update
 * just computed. The offsets change only when EffectManager ticks, so the frames rendered within
 * one tick reuse the same offsets.
 */
package me.alvavio.camelias.client.mixin;

import me.alvavio.camelias.client.EffectManager;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds EffectManager's shake offsets to the camera rotation, through setRotation so the rotation
 * used for rendering follows them.
 */
@Mixin(class_4184.class)
public abstract class CameraShakeMixin {

    @Shadow private float field_18717; // pitch
    @Shadow private float field_18718; // yaw

    @Shadow protected abstract void method_19325(float yaw, float pitch); // setRotation

    @Inject(method = "update", at = @At("TAIL"))
    private void onCameraUpdate(class_1922 area,
                                class_1297 focusedEntity,
                                boolean thirdPerson,
                                boolean inverse,
                                float tickDelta,
                                CallbackInfo ci) {
        float sx = EffectManager.INSTANCE.getCameraShakeX();
        float sy = EffectManager.INSTANCE.getCameraShakeY();

        // When both offsets are zero, the rotation computed by the update is left untouched.
        if (sx == 0f && sy == 0f) return;

        // Pitch goes through method_15363 with bounds -90 and 90 before reaching the setter; yaw
        // gets no bound.
        method_19325(field_18718 + sx, class_3532.method_15363(field_18717 + sy, -90f, 90f));
    }
}
