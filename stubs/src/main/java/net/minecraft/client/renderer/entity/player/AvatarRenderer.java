// Stand-in for Minecraft's AvatarRenderer: renders players, posting NeoForge's RenderPlayerEvent around the submit.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class AvatarRenderer<E extends AbstractClientPlayer> extends LivingEntityRenderer<E, AvatarRenderState, PlayerModel> {
    private final boolean slim;

    public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel(LayerDefinition.create(PlayerModel.createMesh(slim), 64, 64).bakeRoot(), slim), 0.5F);
        this.slim = slim;
        // Only armour and held items are added here; Minecraft's player renderer also adds layers
        // such as the cape, elytra, custom head and stuck arrows.
        addLayer(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(0.5F), 0.0F), 64, 32).bakeRoot()),
                new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32).bakeRoot())));
        addLayer(new ItemInHandLayer<>(this));
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public void extractRenderState(E player, AvatarRenderState state, float partialTick) {
        super.extractRenderState(player, state, partialTick);
        ArmedEntityRenderState.extractArmedEntityRenderState(player, state, itemModelResolver, partialTick);
        state.id = player.getId();
        state.isCrouching = player.isShiftKeyDown();
        state.headEquipment = player.getItemBySlot(EquipmentSlot.HEAD);
        state.chestEquipment = player.getItemBySlot(EquipmentSlot.CHEST);
        state.legsEquipment = player.getItemBySlot(EquipmentSlot.LEGS);
        state.feetEquipment = player.getItemBySlot(EquipmentSlot.FEET);
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        // Always the default wide or slim skin; Minecraft returns the skin texture carried in the
        // render state, so each player's own skin is drawn.
        return Identifier.withDefaultNamespace(slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }

    @Override
    public void submit(AvatarRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        RenderPlayerEvent.Pre pre = NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(state, state.partialTick, poseStack));
        if (pre.isCanceled()) {
            return;
        }
        super.submit(state, poseStack, collector, camera);
        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(state, state.partialTick, poseStack));
    }
}
