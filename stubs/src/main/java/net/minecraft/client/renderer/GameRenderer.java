// Stand-in for Minecraft's GameRenderer: builds one frame (camera, entities, block entities, particles, hands, GUI) as recordings.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    /** What the last frame submitted for the world and the first-person hands. */
    public SubmitNodeStorage lastWorld = new SubmitNodeStorage();
    /** The particle quads of the last frame. */
    public QuadParticleRenderState lastParticles = new QuadParticleRenderState();
    /** The HUD and screen draws of the last frame. */
    public GuiGraphicsExtractor lastGui;
    public float lastFov;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.lastGui = new GuiGraphicsExtractor(minecraft.guiWidth, minecraft.guiHeight);
    }

    public Camera mainCamera() {
        return mainCamera;
    }

    /** Finds what the player looks at: the nearest block (by its outline) or entity within reach. */
    public HitResult pick(float partialTick) {
        LocalPlayer player = minecraft.player;
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 look = player.getViewVector(partialTick);
        double reach = player.blockInteractionRange();
        BlockHitResult block = player.level().clip(new ClipContext(eye, eye.add(look.scale(reach)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        HitResult best = block;
        double bestDistance = block.getType() == HitResult.Type.MISS ? Double.MAX_VALUE : eye.distanceTo(block.getLocation());
        double entityReach = player.entityInteractionRange();
        // Tests every living rendered entity except the player, whereas real Minecraft's pick only
        // considers pickable, non-spectator entities.
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == player || !entity.isAlive()) {
                continue;
            }
            double t = rayBox(eye, look, entity.getBoundingBox());
            if (t >= 0 && t <= entityReach && t < bestDistance) {
                bestDistance = t;
                best = new EntityHitResult(entity, eye.add(look.scale(t)));
            }
        }
        return best;
    }

    /** Distance along the unit ray to the box, or -1 when it misses. */
    private static double rayBox(Vec3 from, Vec3 dir, AABB box) {
        double near = 0, far = Double.MAX_VALUE;
        double[] o = {from.x, from.y, from.z}, d = {dir.x, dir.y, dir.z};
        double[] min = {box.minX, box.minY, box.minZ}, max = {box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9) {
                if (o[i] < min[i] || o[i] > max[i]) {
                    return -1;
                }
                continue;
            }
            double t1 = (min[i] - o[i]) / d[i], t2 = (max[i] - o[i]) / d[i];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        return near <= far ? near : -1;
    }

    public void render(DeltaTracker deltaTracker) {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        SubmitNodeStorage world = new SubmitNodeStorage();
        QuadParticleRenderState particles = new QuadParticleRenderState();
        if (player != null && level != null) {
            ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(mainCamera,
                    partialTick, Mth.lerp(partialTick, player.yRotO, player.getYRot()),
                    Mth.lerp(partialTick, player.xRotO, player.getXRot()), 0.0F));
            mainCamera.setup(player, partialTick, angles.getYaw(), angles.getPitch(), angles.getRoll());
            // Sprinting alone sets the base modifier here, while real Minecraft derives it from
            // the player's movement speed, flying and item use such as drawing a bow.
            ComputeFovModifierEvent modifier = NeoForge.EVENT_BUS.post(
                    new ComputeFovModifierEvent(player, player.isSprinting() ? 1.15F : 1.0F));
            lastFov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(partialTick,
                    minecraft.options.fov * modifier.getNewFovModifier())).getFOV();
            CameraRenderState camera = new CameraRenderState();
            camera.pos = mainCamera.position();
            submitLevel(level, player, camera, partialTick, world);
            minecraft.particleEngine.extract(particles, mainCamera, partialTick);
            if (minecraft.options.getCameraType().isFirstPerson()) {
                submitHands(player, partialTick, world);
            }
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(minecraft.guiWidth, minecraft.guiHeight);
        if (level != null) {
            minecraft.gui.render(graphics, deltaTracker);
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            int mouseX = (int) minecraft.mouseX, mouseY = (int) minecraft.mouseY;
            // Only the Pre event is posted; NeoForge also posts ScreenEvent.Render.Post after a
            // screen draws.
            if (!NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen)).isCanceled()) {
                screen.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }
        lastWorld = world;
        lastParticles = particles;
        lastGui = graphics;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void submitLevel(ClientLevel level, LocalPlayer player, CameraRenderState camera, float partialTick,
                             SubmitNodeStorage collector) {
        EntityRenderDispatcher dispatcher = minecraft.getEntityRenderDispatcher();
        Frustum frustum = new Frustum(camera.pos.x, camera.pos.y, camera.pos.z, 192);
        PoseStack poseStack = new PoseStack();
        for (Entity entity : level.entitiesForRendering()) {
            if (entity == player && minecraft.options.getCameraType().isFirstPerson()) {
                continue;
            }
            EntityRenderer renderer = dispatcher.getRenderer(entity);
            if (renderer != null && renderer.shouldRender(entity, frustum, camera.pos.x, camera.pos.y, camera.pos.z, partialTick)) {
                EntityRenderState state = renderer.createRenderState(entity, partialTick);
                poseStack.pushPose();
                poseStack.translate(state.x - camera.pos.x, state.y - camera.pos.y, state.z - camera.pos.z);
                renderer.submit(state, poseStack, collector, camera);
                poseStack.popPose();
            }
        }
        for (BlockEntity blockEntity : level.blockEntitiesForRendering()) {
            BlockEntityRenderer renderer = minecraft.getBlockEntityRenderer(blockEntity.getType());
            if (renderer == null || !renderer.shouldRenderOffScreen() && !renderer.shouldRender(blockEntity, camera.pos)) {
                continue;
            }
            BlockEntityRenderState state = renderer.createRenderState();
            // No crumbling overlay is passed, so break progress never shows, unlike real
            // Minecraft, which supplies it for blocks being mined.
            renderer.extractRenderState(blockEntity, state, partialTick, camera.pos, null);
            poseStack.pushPose();
            poseStack.translate(blockEntity.getBlockPos().getX() - camera.pos.x, blockEntity.getBlockPos().getY() - camera.pos.y,
                    blockEntity.getBlockPos().getZ() - camera.pos.z);
            renderer.submit(state, poseStack, collector, camera);
            poseStack.popPose();
        }
    }

    /** The first-person held items, placed by the item's client extension when it has one. */
    private void submitHands(LocalPlayer player, float partialTick, SubmitNodeStorage collector) {
        PlayerRenderState state = new PlayerRenderState();
        state.partialTick = partialTick;
        LivingEntity.Swing swing = player.getCurrentSwing();
        // A fixed six-tick swing is used, whereas real swings run longer under mining fatigue and
        // shorter under haste.
        float swingProgress = swing == null ? 0.0F : Math.min(1.0F, (player.tickCount - swing.startTick() + partialTick) / 6.0F);
        for (HumanoidArm arm : HumanoidArm.values()) {
            InteractionHand hand = arm == HumanoidArm.RIGHT ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
            ItemStack stack = player.getItemInHand(hand);
            if (stack.isEmpty()) {
                continue;
            }
            PoseStack poseStack = new PoseStack();
            float handSwing = swing != null && swing.hand() == hand ? swingProgress : 0.0F;
            if (!IClientItemExtensions.of(stack).applyForgeHandTransform(poseStack, state, arm, stack, partialTick, 0.0F, handSwing)) {
                poseStack.translate(arm == HumanoidArm.RIGHT ? 0.56F : -0.56F, -0.52F, -0.72F);
            }
            ItemStackRenderState item = new ItemStackRenderState();
            minecraft.getItemModelResolver().updateForTopItem(item, stack, arm == HumanoidArm.RIGHT
                    ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                    player.level(), player, player.getId());
            // Held items are always lit full bright here, while real Minecraft uses the light at
            // the player's position.
            item.submit(poseStack, collector, 0xF000F0, OverlayTexture.NO_OVERLAY, 0);
        }
    }
}
