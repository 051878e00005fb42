/*
 * Renders a dropped shadow item. The item stack is drawn as one to five ground-display copies that
 * bob and spin. For the first 30 ticks of age, a translucent dark-tinted mob silhouette is added,
 * chosen by the entity's special shadow type. Silhouette models are built once in the constructor
 * and paired with TEXTURES by ShadowType. The shared random source is reseeded from the stack
 * before each draw, so copy offsets are identical from frame to frame, and player-shadow entities
 * bob and spin at 8 percent of the usual amount.
 */
package dev.prirato.grimshadow.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.prirato.grimshadow.common.data.ShadowType;
import dev.prirato.grimshadow.common.entity.ShadowItemEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.PhantomModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.WardenModel;
import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class ShadowItemEntityRenderer extends EntityRenderer<ShadowItemEntity> {

    /**
     * Age in ticks, partial ticks included, at which the silhouette stops; it is also the divisor
     * for its fade.
     */
    private static final int SILHOUETTE_TICKS = 30;
    /**
     * Holds the same nine types as silhouettes, so every type that has a model also has a texture
     * here.
     */
    private static final Map<ShadowType, ResourceLocation> TEXTURES = Map.of(
            ShadowType.CREEPER, vanilla("textures/entity/creeper/creeper.png"),
            ShadowType.SPIDER, vanilla("textures/entity/spider/spider.png"),
            ShadowType.ENDERMAN, vanilla("textures/entity/enderman/enderman.png"),
            ShadowType.IRON_GOLEM, vanilla("textures/entity/iron_golem/iron_golem.png"),
            ShadowType.WARDEN, vanilla("textures/entity/warden/warden.png"),
            ShadowType.PLAYER, DefaultPlayerSkin.m_118626_(),
            ShadowType.PHANTOM, vanilla("textures/entity/phantom.png"),
            ShadowType.BAT, vanilla("textures/entity/bat.png"),
            ShadowType.ZOMBIE, vanilla("textures/entity/zombie/zombie.png")
    );
    private final ItemRenderer itemRenderer;
    /**
     * Reseeded at the start of each item draw, so the offsets depend only on the stack, not on
     * earlier frames.
     */
    private final RandomSource random = RandomSource.m_216327_();
    private final EnumMap<ShadowType, Model> silhouettes = new EnumMap<>(ShadowType.class);

    public ShadowItemEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.15f;
        this.f_114478_ = 0.75f;
        silhouettes.put(ShadowType.CREEPER, new CreeperModel(context.m_174023_(ModelLayers.f_171285_)));
        silhouettes.put(ShadowType.SPIDER, new SpiderModel(context.m_174023_(ModelLayers.f_171245_)));
        silhouettes.put(ShadowType.ENDERMAN, new EndermanModel(context.m_174023_(ModelLayers.f_171142_)));
        silhouettes.put(ShadowType.IRON_GOLEM, new IronGolemModel(context.m_174023_(ModelLayers.f_171192_)));
        silhouettes.put(ShadowType.WARDEN, new WardenModel(context.m_174023_(ModelLayers.f_233548_)));
        silhouettes.put(ShadowType.PLAYER, new PlayerModel(context.m_174023_(ModelLayers.f_171162_), false));
        silhouettes.put(ShadowType.PHANTOM, new PhantomModel(context.m_174023_(ModelLayers.f_171204_)));
        silhouettes.put(ShadowType.BAT, new BatModel(context.m_174023_(ModelLayers.f_171265_)));
        silhouettes.put(ShadowType.ZOMBIE, new ZombieModel(context.m_174023_(ModelLayers.f_171223_)));
    }

    @Override
    public void m_7392_(ShadowItemEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        renderItem(entity, partialTicks, pose, buffers, packedLight);
        renderManifestingSilhouette(entity, yaw, partialTicks, pose, buffers);
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, packedLight);
    }

    private void renderItem(ShadowItemEntity entity, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        ItemStack stack = entity.m_32055_();
        if (stack.m_41619_()) return;

        pose.m_85836_();
        // The seed sums the item's Item.m_41393_ value and the stack's m_41773_ value, so equal
        // stacks scatter their copies identically.
        int seed = Item.m_41393_(stack.m_41720_()) + stack.m_41773_();
        random.m_188584_(seed);
        BakedModel model = itemRenderer.m_174264_(stack, entity.m_9236_(), null, entity.m_19879_());
        boolean threeDimensional = model.m_7539_();
        int copies = renderAmount(stack);
        // Player shadows keep 8 percent of the bob and spin; for example, a full bob of 0.2
        // becomes 0.016.
        float weight = entity.isPlayerShadow() ? 0.08f : 1.0f;
        // The bob is (wave * 0.1 + 0.1) * weight. Example: a wave value of 0 lifts a normal item
        // 0.1 and a player shadow 0.008.
        float bob = (Mth.m_14031_((entity.m_32059_() + partialTicks) / 10.0f + entity.f_31983_) * 0.1f + 0.1f) * weight;
        float groundScale = model.m_7442_().m_269404_(ItemDisplayContext.GROUND).f_111757_.y();

        // Adds a quarter of the ground transform's y value to the bob; a value of 0.5 lifts the
        // item an extra 0.125.
        pose.m_252880_(0.0f, bob + 0.25f * groundScale, 0.0f);
        pose.m_252781_(Axis.f_252436_.m_252961_(entity.m_32008_(partialTicks) * weight));
        // Flat items are spaced 0.09375 apart along z, and this first shift centres the row.
        // Example: 5 copies start at -0.1875 and end at +0.1875.
        if (!threeDimensional) pose.m_252880_(0.0f, 0.0f, -0.09375f * (copies - 1) * 0.5f);

        for (int copy = 0; copy < copies; copy++) {
            pose.m_85836_();
            // The first copy stays centred. Later copies get random offsets up to 0.15 on every
            // axis for 3D models, or up to 0.075 in x and y only for flat ones.
            if (copy > 0) {
                if (threeDimensional) {
                    pose.m_252880_(randomOffset(), randomOffset(), randomOffset());
                } else {
                    pose.m_85837_(randomOffset() * 0.5f, randomOffset() * 0.5f, 0.0);
                }
            }
            itemRenderer.m_115143_(stack, ItemDisplayContext.GROUND, false, pose, buffers, packedLight, OverlayTexture.f_118083_, model);
            pose.m_85849_();
            // The z step follows the per-copy restore, so it accumulates across copies while the
            // random jitter does not.
            if (!threeDimensional) pose.m_85837_(0.0, 0.0, 0.09375);
        }
        pose.m_85849_();
    }

    private float randomOffset() {
        // Maps a value v to (2v - 1) * 0.15, so v from 0 to 1 gives -0.15 to 0.15.
        return (random.m_188501_() * 2.0f - 1.0f) * 0.15f;
    }

    /**
     * Example: counts of 1, 2 to 16, 17 to 32, 33 to 48 and 49 or more give 1, 2, 3, 4 and 5
     * copies. A count of 0 or less also gives 1.
     */
    private static int renderAmount(ItemStack stack) {
        if (stack.m_41613_() > 48) return 5;
        if (stack.m_41613_() > 32) return 4;
        if (stack.m_41613_() > 16) return 3;
        return stack.m_41613_() > 1 ? 2 : 1;
    }

    private void renderManifestingSilhouette(ShadowItemEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers) {
        float age = entity.m_32059_() + partialTicks;
        // Once age reaches 30, later frames skip all silhouette work.
        if (age >= SILHOUETTE_TICKS) return;
        ShadowType type = entity.specialShadowType();
        // Entities with no special type, or with a type lacking a model, show only the item.
        if (type == null) return;
        Model model = silhouettes.get(type);
        if (model == null) return;

        // Alpha falls linearly from 0.72 at age 0 to 0 at age 30; age 15 gives 0.36. Emerge is age
        // / 6 bounded by 0.35 and 1, so the figure grows from 0.126 to 0.36 of model size by age
        // 6.
        float alpha = (1.0f - age / SILHOUETTE_TICKS) * 0.72f;
        float emerge = Mth.m_14036_(age / 6.0f, 0.35f, 1.0f);
        float scale = 0.36f * emerge;
        pose.m_85836_();
        pose.m_85837_(0.0, 0.05, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0f - yaw));
        // Negating x and y flips the model, whose geometry is authored with y pointing down, so it
        // stands upright. The -1.501 shift then moves its base to the pivot.
        pose.m_85841_(-scale, -scale, scale);
        pose.m_252880_(0.0f, -1.501f, 0.0f);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(TEXTURES.get(type)));
        // Drawn with the given packed light and a dark tint of red 0.12, green 0.025 and blue
        // 0.17, faded by alpha.
        model.m_7695_(pose, consumer, 0xF000F0, OverlayTexture.f_118083_, 0.12f, 0.025f, 0.17f, alpha);
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(ShadowItemEntity entity) {
        return TextureAtlas.f_118259_;
    }

    private static ResourceLocation vanilla(String path) {
        return new ResourceLocation("minecraft", path);
    }
}
