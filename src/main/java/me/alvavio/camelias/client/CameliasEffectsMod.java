/*
 * Wires up the client side of the effect system. Server-to-client effect payloads are decoded and
 * handed to EffectManager. EffectManager is then driven by the HUD render callback each frame and
 * by the end-of-tick event for its timers.
 */
package me.alvavio.camelias.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/**
 * Client-side entry point for Camelias Effects mod.
 */
public class CameliasEffectsMod implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        PayloadTypeRegistry.playS2C().register(EffectPayload.ID, EffectPayload.CODEC);

        // The receiver hands the payload to EffectManager through the client's execute. That way
        // EffectManager's unsynchronized map is changed by a task the client runs, not directly
        // inside the receiver callback.
        ClientPlayNetworking.registerGlobalReceiver(EffectPayload.ID, (payload, context) ->
                context.client().execute(() ->
                        EffectManager.INSTANCE.applyEffect(
                                payload.effectType(),
                                payload.durationMs(),
                                payload.intensity(),
                                payload.color()
                        )
                )
        );

        HudRenderCallback.EVENT.register((drawContext, tickCounter) ->
                EffectManager.INSTANCE.render(drawContext, tickCounter)
        );

        ClientTickEvents.END_CLIENT_TICK.register(client ->
                EffectManager.INSTANCE.tick(client)
        );
    }
}
