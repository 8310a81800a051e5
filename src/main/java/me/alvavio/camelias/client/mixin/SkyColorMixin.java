/*
 * Tints the sky by replacing the color argument that the top-sky renderer passes to the uniform
 * write. While an override is set, the color is blended toward EffectManager's sky color by its
 * current blend; otherwise the original vector is returned.
 */
package me.alvavio.camelias.client.mixin;

import me.alvavio.camelias.client.EffectManager;

import net.minecraft.class_9975;

import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(class_9975.class)
public class SkyColorMixin {

    @ModifyArg(
            method = "renderTopSky",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gl/DynamicUniforms;write(Lorg/joml/Matrix4fc;Lorg/joml/Vector4fc;" +
                    "Lorg/joml/Vector3fc;Lorg/joml/Matrix4fc;F)" +
                    "Lcom/mojang/blaze3d/buffers/GpuBufferSlice;"
            ),
            index = 1
    )
    private Vector4fc modifySkyColor(Vector4fc currentColour) {
        if (!EffectManager.INSTANCE.hasSkyOverride()) {
            return currentColour;
        }

        int   packed = EffectManager.INSTANCE.getSkyColor();
        float blend  = EffectManager.INSTANCE.getSkyBlend();

        // The packed RGB is split into 0..1 channels and the top byte is ignored, so 0x00FF00
        // gives (0, 1, 0).
        float tr = ((packed >> 16) & 0xFF) / 255f;
        float tg = ((packed >> 8)  & 0xFF) / 255f;
        float tb = (packed         & 0xFF) / 255f;

        // Each channel is interpolated linearly: a current value of 0.5 toward a target of 1.0 at
        // blend 0.5 gives 0.75. Since blend follows updateSky's ramp, the tint eases in and out;
        // alpha is forced to 1.
        return new Vector4f(
                currentColour.x() + (tr - currentColour.x()) * blend,
                currentColour.y() + (tg - currentColour.y()) * blend,
                currentColour.z() + (tb - currentColour.z()) * blend,
                1.0f
        );
    }
}
