package net.minecraft.client.main;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import me.alvavio.camelias.client.EffectPayload;
import me.alvavio.camelias.client.mixin.CameraShakeMixin;
import me.alvavio.camelias.client.mixin.SkyColorMixin;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_2540;
import net.minecraft.class_279;
import net.minecraft.class_310;
import net.minecraft.class_332;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.joml.Vector4fc;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for the game's own start. It loads the mod as the loader does, plays the server with
 * one effect per argument (type:durationMs:intensity[:0xRRGGBB]) and runs the client at 20 ticks a
 * second, doing what the woven mixins do, until the longest effect has ended and one second more.
 */
public class Main {
    public static final Vector4fc VANILLA_SKY = new Vector4f(0.47f, 0.65f, 1.0f, 1.0f);

    public static void main(String[] args) throws Exception {
        class_310 client = start();
        long longest = 0;
        for (String arg : args) {
            String[] part = arg.split(":");
            int durationMs = Integer.parseInt(part[1]);
            int colour = part.length > 3 ? Integer.decode(part[3]) : -1;
            send(new EffectPayload(part[0], durationMs, Float.parseFloat(part[2]), colour));
            longest = Math.max(longest, durationMs);
        }

        Camera camera = new Camera();
        long began = System.currentTimeMillis();
        for (int tick = 0; System.currentTimeMillis() - began <= longest + 1000; tick++) {
            client.runTasks();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            class_332 hud = new class_332(427, 240);
            class_279 blur = client.method_62887().last;
            int draws = blur == null ? 0 : blur.draws;
            HudRenderCallback.EVENT.invoker().onHudRender(hud, ignoreFreeze -> 0f);
            float[] view = updateCamera(camera, 0f, 0f);
            Vector4fc sky = skyColour(VANILLA_SKY);

            if (tick % 5 == 0) {
                System.out.printf("%5d ms  pitch %6.2f  yaw %6.2f  sky %.2f %.2f %.2f  vignette %-4s  blur %s%n",
                        System.currentTimeMillis() - began, view[0], view[1], sky.x(), sky.y(), sky.z(),
                        hud.fills.isEmpty() ? "none" : hud.fills.get(0)[4] >>> 24,
                        blur != null && blur.draws > draws ? "drawn" : "-");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Creates the client, then creates each client entry point that fabric.mod.json names and
     * calls onInitializeClient, as the loader does.
     */
    public static class_310 start() throws Exception {
        class_310 client = new class_310();
        try (Reader json = new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entry : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString())
                        .getConstructor().newInstance()).onInitializeClient();
            }
        }
        return client;
    }

    /**
     * Plays the server: writes the payload with its codec and hands the bytes to the game's
     * receiving side.
     */
    public static void send(EffectPayload payload) throws InterruptedException {
        ByteBuf bytes = Unpooled.buffer();
        EffectPayload.CODEC.encode(new class_2540(bytes), payload);
        ClientPlayNetworking.receive(EffectPayload.CHANNEL_ID, ByteBufUtil.getBytes(bytes));
    }

    /**
     * The camera as the game weaves CameraShakeMixin into it: setRotation (method_19325) sets the
     * pitch and yaw fields and the rotation that the world is rendered with.
     */
    public static class Camera extends CameraShakeMixin {
        public final Quaternionf rotation = new Quaternionf();

        @Override
        protected void method_19325(float yaw, float pitch) {
            try {
                field("field_18717").setFloat(this, pitch);
                field("field_18718").setFloat(this, yaw);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            rotation.rotationYXZ((float) Math.toRadians(yaw), (float) Math.toRadians(pitch), 0f);
        }

        private static Field field(String name) throws NoSuchFieldException {
            Field field = CameraShakeMixin.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        }
    }

    /**
     * Sets the camera's rotation as Camera.update does, then runs CameraShakeMixin's TAIL handler
     * on it. Returns the pitch and yaw of the rotation it renders with.
     */
    public static float[] updateCamera(Camera camera, float pitch, float yaw) throws Exception {
        Method handler = CameraShakeMixin.class.getDeclaredMethod("onCameraUpdate", class_1922.class,
                class_1297.class, boolean.class, boolean.class, float.class, CallbackInfo.class);
        handler.setAccessible(true);
        camera.method_19325(yaw, pitch);
        handler.invoke(camera, null, null, false, false, 0f, new CallbackInfo("update", false));
        Vector3f angles = camera.rotation.getEulerAnglesYXZ(new Vector3f());
        return new float[] { (float) Math.toDegrees(angles.x) + 0f, (float) Math.toDegrees(angles.y) + 0f };
    }

    /**
     * Passes the top-sky colour through SkyColorMixin's handler, as the woven renderTopSky does.
     */
    public static Vector4fc skyColour(Vector4fc colour) throws Exception {
        Method handler = SkyColorMixin.class.getDeclaredMethod("modifySkyColor", Vector4fc.class);
        handler.setAccessible(true);
        return (Vector4fc) handler.invoke(new SkyColorMixin(), colour);
    }
}
