/*
 * Draws a player's current pose as a flattened, tinted copy lying on the ground under them, driven
 * from Forge player render events. The three public entry points differ only in horizontal offset,
 * opacity and whether a forced arm swing is mixed in. All of them route to renderGroundModel,
 * which poses the renderer's own player model from interpolated entity state and then draws it
 * squashed flat with a fixed dark tint. The pose-stack changes are opened and closed inside that
 * one method.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.RenderPlayerEvent;

public final class ShadowPlayerRenderer {
  private ShadowPlayerRenderer() {
  }

  public static void renderFinalShadow(RenderPlayerEvent.Pre event) {
    // Uses no offset and opacity 0.92, with the forced swing on.
    renderGroundModel(event, 0.0D, 0.0D, 0.92F, true);
  }

  public static void renderTransitShadow(RenderPlayerEvent.Pre event) {
    // Same as the final shadow but slightly more opaque (0.95) and with the player's real swing
    // only.
    renderGroundModel(event, 0.0D, 0.0D, 0.95F, false);
  }

  public static void renderCorruption(RenderPlayerEvent.Post event, int stage) {
    AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
    // Low bits of the UUID give each player their own shake speed and phase, so several corrupted
    // players don't move in step.
    long seed = player.m_20148_().getLeastSignificantBits();

    float ticks = player.f_19797_ + event.getPartialTick();

    // Shake amplitude and backward drift both grow linearly with stage. For stage 3 this gives
    // spread 0.105, forward -0.075 and alpha 0.36.
    double spread = 0.035D * stage;

    // The low three bits add 0 to 0.007, so speed ranges from 0.035 to 0.042.
    double speed = 0.035D + (seed & 7L) * 0.001D;

    double shakeX = Math.sin(ticks * speed + (seed & 255L)) * spread;

    // The 0.83 factor makes the Z wobble run at a different rate than X, so the path doesn't trace
    // a plain circle.
    double shakeZ = Math.cos((ticks * speed + (seed & 255L)) * 0.83D) * spread;

    double forward = -0.025D * stage;

    // Reaches 1.0 at stage 11; higher stages are clamped when drawn.
    float alpha = 0.12F + stage * 0.08F;

    // The forced swing only starts from stage 5.
    renderGroundModel(event, shakeX, shakeZ + forward, alpha, stage >= 5);
  }

  private static void renderGroundModel(
      RenderPlayerEvent event,
      double offsetX,
      double offsetZ,
      float alpha,
      boolean falseSwing
  ) {
    if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
      return;
    }

    PlayerModel<AbstractClientPlayer> model =
        event.getRenderer().m_7200_();

    float tick = event.getPartialTick();

    float bodyYaw = Mth.m_14189_(tick, player.f_20884_, player.f_20883_);

    float limbSwing = player.f_267362_.m_267590_(tick);

    float limbSwingAmount = Math.min(1.0F, player.f_267362_.m_267711_(tick));

    float ageInTicks = player.f_19797_ + tick;

    // Yaw is expressed relative to bodyYaw because the whole model is later rotated by bodyYaw.
    float yawOffset = Mth.m_14189_(tick, player.f_20886_, player.f_20885_) - bodyYaw;

    float pitch = Mth.m_14179_(tick, player.f_19860_, player.m_146909_());

    // With falseSwing the swing value never drops below (value + 1) * 0.45, so the arm keeps
    // moving even when the player isn't attacking.
    model.f_102608_ =
        falseSwing
            ? Math.max(player.m_21324_(tick), (Mth.m_14031_(ageInTicks * 0.42F) + 1.0F) * 0.45F)
            : player.m_21324_(tick);

    model.f_102609_ = false;

    model.f_102610_ = false;

    model.m_6839_(player, limbSwing, limbSwingAmount, tick);

    model.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, yawOffset, pitch);

    PoseStack poseStack = event.getPoseStack();

    poseStack.m_85836_();

    // Lay the model flat on the ground, squashed into a thin shadow
    poseStack.m_85837_(offsetX, 0.035D, offsetZ);

    poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));

    poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));

    poseStack.m_85841_(-0.9375F, -0.9375F, 0.065F);

    // The shift is applied after scaling, so it is in model units.
    poseStack.m_252880_(0.0F, -1.501F, 0.0F);

    VertexConsumer overlay =
        event.getMultiBufferSource().m_6299_(RenderType.m_110473_(player.m_108560_()));

    int overlayCoords = LivingEntityRenderer.m_115338_(player, 0.0F);

    model.m_7695_(
        poseStack,
        overlay,
        event.getPackedLight(),
        overlayCoords,
        0.07F,
        0.025F,
        0.10F,
        Mth.m_14036_(alpha, 0.0F, 1.0F)
    );

    poseStack.m_85849_();
  }
}
