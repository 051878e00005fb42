/*
 * Client-side effects for the Shrapax item. A shared map of transitions, keyed by entity id,
 * drives a ring of soul particles that is started by phase() and animated or expired once per
 * client tick. While an entity has a transition, its normal player render is replaced by the
 * transit shadow, and the local player's hand is hidden. While the local player is using a
 * ShrapaxItem, the HUD shows the charge and whether the traced path is valid, and the world pass
 * draws that path and a box at its end.
 */
package dev.prirato.grimshadow.client.shrapax;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.prirato.grimshadow.client.render.ShadowPlayerRenderer;
import dev.prirato.grimshadow.common.item.ShrapaxItem;
import dev.prirato.grimshadow.common.item.shrapax.ShrapaxTrajectory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "grimshadow", value = Dist.CLIENT)
public final class ShrapaxClient {
  /**
   * Holds at most one transition per entity id. An entry is replaced by the next phase() call and
   * removed by tick() once it expires.
   */
  private static final Map<Integer, Transition> TRANSITIONS = new HashMap<>();

  private ShrapaxClient() {
  }

  public static void openSettings(InteractionHand hand, UUID id, int color) {
    Minecraft.m_91087_().m_91152_(new ShrapaxColorScreen(hand, id, color));
  }

  public static void phase(int entityId, int phase, Vec3 position) {
    Minecraft mc = Minecraft.m_91087_();
    // Any existing ring for the entity is cleared first, so every call ends the old effect, even
    // one with a phase above 1 that starts nothing new.
    Transition old = TRANSITIONS.remove(entityId);
    if (old != null) {
      for (Particle particle : old.souls) {
        if (particle != null) {
          particle.m_107274_();
        }
      }
    }
    // Only phases 0 and 1 (or lower) start a ring; phase 1 marks it as an arrival.
    if (phase > 1 || mc.f_91073_ == null) {
      return;
    }
    Particle[] souls = new Particle[20];
    for (int i = 0; i < souls.length; i++) {
      souls[i] = mc.f_91061_.m_107370_(
          ParticleTypes.f_235898_,
          position.f_82479_,
          position.f_82480_ + 0.4D,
          position.f_82481_,
          0.0D,
          0.0D,
          0.0D
      );
      if (souls[i] != null) {
        // Gives each particle 22, the same tick age at which tick() discards the transition.
        souls[i].m_107257_(22);
      }
    }
    TRANSITIONS.put(
        entityId,
        new Transition(
            mc.f_91073_,
            position.m_82520_(0.0D, 0.25D, 0.0D),
            mc.f_91073_.m_46467_(),
            phase == 1,
            souls
        )
    );
  }

  @SubscribeEvent
  public static void tick(TickEvent.ClientTickEvent event) {
    if (event.phase != TickEvent.Phase.END) {
      return;
    }
    Minecraft mc = Minecraft.m_91087_();
    TRANSITIONS.values().removeIf(transition -> {
      // With no level loaded, an age of 100 forces every transition to expire.
      int age = mc.f_91073_ == null
          ? 100
          : (int) (mc.f_91073_.m_46467_() - transition.start);
      // Transitions also expire when the level object changes or when the level clock reads
      // earlier than the start time. Their particles are removed with them, so none are left
      // behind.
      if (mc.f_91073_ != transition.level || age >= 22 || age < 0) {
        for (Particle particle : transition.souls) {
          if (particle != null) {
            particle.m_107274_();
          }
        }
        return true;
      }
      // Over 20 ticks t goes from 0 to 1, and ages 20 and 21 hold at 1. Arrivals run the same
      // curve backwards.
      double t = Math.min(1.0D, age / 20.0D);
      if (transition.arrival) {
        t = 1.0D - t;
      }
      // Ring widens for the first 40% of the animation, then collapses
      double radius = t < 0.4D ? (t / 0.4D) * 1.8D : ((1.0D - t) / 0.6D) * 1.8D;
      for (int i = 0; i < transition.souls.length; i++) {
        Particle particle = transition.souls[i];
        if (particle == null) {
          continue;
        }
        // The 20 particles sit 18 degrees apart around the ring.
        double angle = Math.PI * 2.0D * i / transition.souls.length;
        // Heights cycle through 0.15, 0.33, 0.51, 0.69 and 0.87. They are scaled by radius, so the
        // ring also sinks to the centre as it shrinks.
        double elevation = 0.15D + (i % 5) * 0.18D;
        // Motion is zeroed every tick so the particle's own movement can't drift it away from the
        // computed ring position.
        particle.m_172260_(0.0D, 0.0D, 0.0D);
        particle.m_107264_(
            transition.center.f_82479_ + Math.cos(angle) * radius,
            transition.center.f_82480_ + elevation * radius,
            transition.center.f_82481_ + Math.sin(angle) * radius
        );
      }
      return false;
    });
  }

  @SubscribeEvent
  public static void player(RenderPlayerEvent.Pre event) {
    if (!TRANSITIONS.containsKey(event.getEntity().m_19879_())) {
      return;
    }
    // The normal player render is cancelled and replaced by the transit shadow for as long as the
    // transition exists.
    event.setCanceled(true);
    ShadowPlayerRenderer.renderTransitShadow(event);
  }

  @SubscribeEvent
  public static void hand(RenderHandEvent event) {
    LocalPlayer player = Minecraft.m_91087_().f_91074_;
    if (player != null && TRANSITIONS.containsKey(player.m_19879_())) {
      event.setCanceled(true);
    }
  }

  @SubscribeEvent
  public static void hud(RenderGuiOverlayEvent.Post event) {
    // Draws only once, after the crosshair overlay, so the text sits just below it.
    if (!event.getOverlay().id().m_135815_().equals("crosshair")) {
      return;
    }
    Minecraft mc = Minecraft.m_91087_();
    if (mc.f_91074_ == null || !(mc.f_91074_.m_21211_().m_41720_() instanceof ShrapaxItem)) {
      return;
    }
    // Charge and path are computed the same way as in trajectory(), so the HUD and the drawn line
    // agree.
    int charge = ShrapaxItem.chargeLevel(mc.f_91074_.m_21252_());
    ShrapaxTrajectory.Path path =
        ShrapaxTrajectory.trace(mc.f_91074_, charge);
    Component text = Component.m_237110_(
        "hud.grimshadow.shrapax_charge",
        charge,
        Component.m_237115_(
            path.destination() == null
                ? "hud.grimshadow.shrapax_invalid"
                : "hud.grimshadow.shrapax_ready"
        )
    );
    // When there is no destination, the text uses a fixed colour; otherwise it uses the item's
    // chosen colour.
    int color =
        path.destination() == null
            ? 0xF07885
            : ShrapaxItem.color(mc.f_91074_.m_21211_());
    event.getGuiGraphics().m_280653_(
        mc.f_91062_,
        text,
        mc.m_91268_().m_85445_() / 2,
        mc.m_91268_().m_85446_() / 2 + 20,
        color
    );
  }

  @SubscribeEvent
  public static void trajectory(RenderLevelStageEvent event) {
    Minecraft mc = Minecraft.m_91087_();
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES
        || mc.f_91074_ == null
        || !(mc.f_91074_.m_21211_().m_41720_() instanceof ShrapaxItem)) {
      return;
    }
    ShrapaxTrajectory.Path path = ShrapaxTrajectory
        .trace(mc.f_91074_, ShrapaxItem.chargeLevel(mc.f_91074_.m_21252_()));
    int rgb = ShrapaxItem.color(mc.f_91074_.m_21211_());
    // Unpacks 0xRRGGBB into 0–1 floats. For example, 0xAB64E8 gives about 0.67, 0.39 and 0.91.
    float red = ((rgb >> 16) & 255) / 255.0F;
    float green = ((rgb >> 8) & 255) / 255.0F;
    float blue = (rgb & 255) / 255.0F;
    PoseStack poseStack = event.getPoseStack();
    Vec3 camera = event.getCamera().m_90583_();
    poseStack.m_85836_();
    // Path points are in world space, so the pose is shifted by the negative camera position to
    // draw them relative to the viewer.
    poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
    MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
    VertexConsumer buffer = buffers.m_6299_(RenderType.m_110504_());
    // Each segment emits its two endpoints with the segment's direction as their normal. A path
    // with fewer than two points draws no line.
    for (int i = 1;
         i < path.points().size(); i++) {
      Vec3 a = path.points().get(i - 1);
      Vec3 b = path.points().get(i);
      Vec3 normal = b.m_82546_(a).m_82541_();
      for (Vec3 point : new Vec3[]{a, b}) {
        buffer.m_252986_(
            poseStack.m_85850_().m_252922_(),
            (float) point.f_82479_,
            (float) point.f_82480_,
            (float) point.f_82481_
        ).m_85950_(red, green, blue, 0.85F).m_252939_(
            poseStack.m_85850_().m_252943_(),
            (float) normal.f_82479_,
            (float) normal.f_82480_,
            (float) normal.f_82481_
        ).m_5752_();
      }
    }
    // Without a valid destination, the box marks the last traced point instead, drawn in a fixed
    // red in place of the item colour.
    Vec3 end = path.destination() == null
        ? path.points().get(path.points().size() - 1)
        : path.destination();
    // The box is a 0.025-high slab, centred on the end point, whose width comes from the player.
    float half = mc.f_91074_.m_20205_() / 2.0F;
    LevelRenderer.m_109608_(
        poseStack,
        buffer,
        end.f_82479_ - half,
        end.f_82480_ + 0.015D,
        end.f_82481_ - half,
        end.f_82479_ + half,
        end.f_82480_ + 0.04D,
        end.f_82481_ + half,
        path.destination() == null ? 1.0F : red,
        path.destination() == null ? 0.2F : green,
        path.destination() == null ? 0.3F : blue,
        1.0F
    );
    // Flushes the line batch here, while the camera-relative pose is still pushed.
    buffers.m_109912_(RenderType.m_110504_());
    poseStack.m_85849_();
  }

  /**
   * Keeps the level it started in, so a level change ends it. The souls array can hold nulls where
   * spawning returned none.
   */
  private record Transition(
      ClientLevel level,
      Vec3 center,
      long start,
      boolean arrival,
      Particle[] souls
  ) {
  }
}
