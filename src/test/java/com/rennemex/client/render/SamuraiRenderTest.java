/*
 * Renders third-person frames with the mod's content in view and inspects the submissions recorded
 * in lastWorld: the textures, items, models and vertex positions that were drawn. frame() places
 * the server and client player, ticks, switches to the back camera, renders at partial tick 0.5,
 * and checks that every drawn samurai texture ships as a resource. The other helpers filter
 * submissions, compare model poses and read drawn text back. restartRenderers clears the vanilla
 * renderer providers by reflection and reruns the mod's registration, so config-gated renderers
 * can be switched inside one test. The tests that use it restore both flags to true in finally.
 * restore() resets the camera, equipment, sheath and the blocks on row z = 3 after each test.
 */
package com.rennemex.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennemex.GameTestSupport;
import com.rennemex.SamuraiConfig;
import com.rennemex.armor.ArmorSet;
import com.rennemex.block.SamuraiForgeBlock;
import com.rennemex.block.TatamiDummyBlock;
import com.rennemex.block.entity.SamuraiForgeBlockEntity;
import com.rennemex.block.entity.TatamiDummyBlockEntity;
import com.rennemex.client.SamuraiClient;
import com.rennemex.client.input.SamuraiKeys;
import com.rennemex.client.model.OniModel;
import com.rennemex.client.model.SamuraiArmorModel;
import net.minecraft.client.model.player.PlayerModel;
import com.rennemex.client.render.feudal.FeudalGearLayer;
import com.rennemex.client.render.feudal.FeudalZombieRenderer;
import com.rennemex.combat.SamuraiGear;
import com.rennemex.data.SamuraiData;
import com.rennemex.entity.OniEntity;
import com.rennemex.registry.ModBlocks;
import com.rennemex.registry.ModEntities;
import com.rennemex.registry.ModItems;
import com.rennemex.registry.ModSounds;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.SubmitNodeStorage.Submission;
import net.minecraft.client.renderer.SubmitNodeStorage.Vertex;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState.Quad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Issue 11: the mod's entity, block-entity and player renderers and its particles, drawn through the stand-in client. */
class SamuraiRenderTest extends GameTestSupport {
    /**
     * The same client instance serves every test, so restore() must undo what each test changes.
     */
    private static final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void restore() {
        // Runs only after each test. The block loop clears x from -3 to 3 at heights FLOOR and
        // FLOOR + 1 on row z = 3, where the dummy and forge test places its blocks.
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        localPlayer().getInventory().clearContent();
        for (EquipmentSlot slot : EquipmentSlot.values()) localPlayer().setItemSlot(slot, ItemStack.EMPTY);
        SamuraiData.of(localPlayer()).gear.setStackInSlot(SamuraiGear.SHEATH_SLOT, ItemStack.EMPTY);
        for (int x = -3; x <= 3; x++) for (int y = 0; y < 2; y++) level.setBlock(new BlockPos(x, FLOOR + y, 3), Blocks.AIR.defaultBlockState(), 3);
    }

    /** The local player stands at (x, z) facing +z, the client ticks, and one third-person frame is drawn. */
    private static SubmitNodeStorage frame(double x, double z, int ticks) {
        // The server copy and the client copy are both moved, so the two agree on the spot before
        // ticking.
        localPlayer().snapTo(x, FLOOR, z, 0, 0);
        mc.player.snapTo(x, FLOOR, z, 0, 0);
        mc.player.setDeltaMovement(Vec3.ZERO);
        for (int i = 0; i < ticks; i++) mc.runTick();
        // The back camera is used so that the local player's own model and layers appear in the
        // frame.
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        mc.render(0.5F);
        SubmitNodeStorage world = mc.gameRenderer.lastWorld;
        for (Submission s : world.submissions) {
            // Every texture of every render type submitted in the frame is checked, not only the
            // ones a test asks about.
            if (s.renderType() != null) s.renderType().textures().forEach(SamuraiRenderTest::assertShipped);
        }
        return world;
    }

    /** Every texture of the mod that is drawn ships as a resource. */
    private static void assertShipped(Identifier texture) {
        if (texture.getNamespace().equals("samurai")) {
            assertNotNull(SamuraiRenderTest.class.getClassLoader().getResource("assets/samurai/" + texture.getPath()), texture.toString());
        }
    }

    private static List<Submission> drawn(SubmitNodeStorage world, Predicate<Submission> which) {
        // Submissions with no vertices are skipped, so a render type that was set up but drew
        // nothing does not count as drawn.
        return world.submissions.stream().filter(s -> !s.vertices().isEmpty() && which.test(s)).toList();
    }

    private static List<Submission> drawn(SubmitNodeStorage world, Identifier texture) {
        return drawn(world, s -> s.renderType() != null && s.renderType().textures().contains(texture));
    }

    private static List<Item> items(SubmitNodeStorage world) {
        return world.of("item").stream().map(s -> ((ItemStackRenderState) s.subject()).item.getItem()).toList();
    }

    /** The pose of each drawn model of the given class, as its vertices' distances from its first vertex. */
    private static List<List<Double>> shapes(SubmitNodeStorage world, Class<?> model) {
        // Each vertex is reduced to its distance from the model's first vertex. These distances do
        // not change when the whole model moves or turns, so only limbs moving against the first
        // vertex show up.
        return drawn(world, s -> model.isInstance(s.subject())).stream().map(s -> {
            Vertex o = s.vertices().get(0);
            return s.vertices().stream().map(v -> Math.sqrt(Math.pow(v.x() - o.x(), 2) + Math.pow(v.y() - o.y(), 2)
                    + Math.pow(v.z() - o.z(), 2))).toList();
        }).toList();
    }

    /** How far the furthest vertex moved between two poses of one model. */
    private static double moved(List<Double> from, List<Double> to) {
        double most = 0;
        // The two poses are compared index by index, so both must have the same vertices in the
        // same order. For example, [0, 1, 2] against [0, 1.3, 2] gives 0.3.
        for (int i = 0; i < from.size(); i++) most = Math.max(most, Math.abs(to.get(i) - from.get(i)));
        return most;
    }

    /** The text drawn in the given colour, read back from the glyph cells (spaces are not drawn). */
    private static String text(SubmitNodeStorage world, int rgb) {
        // The text is read back from drawn glyph data, keeping only glyphs whose colour matches
        // rgb in its low 24 bits, so alpha is ignored.
        StringBuilder out = new StringBuilder();
        for (Submission s : drawn(world, s -> s.renderType() != null && s.renderType().name().startsWith("text"))) {
            // A glyph is a quad, so every fourth vertex starts a new glyph. Its UV gives the
            // glyph's cell, and the character is column + 16 × row. For example, u = 0.5625 and v
            // = 0.1875 give 9 + 16 × 3 = 57.
            for (int i = 0; i < s.vertices().size(); i += 4) {
                Vertex v = s.vertices().get(i);
                if ((v.color() & 0xFFFFFF) == rgb) out.append((char) (Math.round(v.u() * 16) + 16 * Math.round(v.v() * 16)));
            }
        }
        return out.toString();
    }

    /**
     * Spawns two oni, a tengu and a kitsune. Their textures and glow textures must be drawn. Only
     * the oni holding the kanabo swings its arms after the smash event.
     */
    @Test
    void yokaiRenderersAnimateAndGlow() {
        OniEntity resting = spawn(ModEntities.ONI.get(), -3, 15);
        OniEntity smashing = spawn(ModEntities.ONI.get(), 3, 15);
        spawn(ModEntities.TENGU.get(), -6, 8);
        spawn(ModEntities.KITSUNE.get(), 6, 8);
        for (OniEntity oni : List.of(resting, smashing)) {
            // This goal always applies and claims every flag. Added at priority -1, ahead of the
            // others, it keeps each oni's other goals from running, so both stand still.
            Goal still = new Goal() {
                @Override
                public boolean canUse() {
                    return true;
                }
            };
            still.setFlags(EnumSet.allOf(Goal.Flag.class));
            oni.goalSelector.addGoal(-1, still);
            oni.targetSelector.addGoal(-1, still);
        }
        smashing.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.KANABO.get()));
        SubmitNodeStorage world = frame(0, 0, 1);
        for (String name : List.of("oni", "oni_glow", "tengu", "tengu_glow", "kitsune", "kitsune_glow")) {
            assertFalse(drawn(world, Identifier.fromNamespaceAndPath("samurai", "textures/entity/" + name + ".png")).isEmpty(), name);
        }
        // The kanabo must be the only item drawn in the whole frame.
        assertEquals(List.of(ModItems.KANABO.get()), items(world));
        List<List<Double>> rest = shapes(world, OniModel.class);
        level.broadcastEntityEvent(smashing, OniEntity.EVENT_SMASH);
        List<List<Double>> now = shapes(frame(0, 0, 10), OniModel.class);
        // The poses are taken in submission order, resting oni first and smashing oni second.
        // After ten ticks, the smashing one must move more than 0.2 and the resting one less than
        // 0.01.
        double idle = moved(rest.get(0), now.get(0)), smash = moved(rest.get(1), now.get(1));
        assertTrue(smash > 0.2 && idle < 0.01, "the smashing oni swings its arms up: " + smash + " vs " + idle);
    }

    /** Rebuilds the entity renderers as a restart with these config flags would. */
    @SuppressWarnings("unchecked")
    private static void restartRenderers(boolean ryuDragon, boolean feudalMobs) throws ReflectiveOperationException {
        // The flags are set before registration runs again, so that the mod's handlers read the
        // new values.
        SamuraiConfig.RYU_DRAGON.set(ryuDragon);
        SamuraiConfig.FEUDAL_MOBS.set(feudalMobs);
        // PROVIDERS is static, so it is read with a null target. It is emptied before the mod's
        // renderer and layer handlers run again with fresh events.
        Field providers = EntityRenderers.class.getDeclaredField("PROVIDERS");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
        SamuraiClient.onRegisterRenderers(new EntityRenderersEvent.RegisterRenderers());
        SamuraiClient.onAddLayers(new EntityRenderersEvent.AddLayers());
    }

    /**
     * Spawns three projectiles five blocks ahead. The shuriken must be drawn as its item, the
     * foxfire with its texture, and the wave slash with a lightning render type.
     */
    @Test
    void projectilesAndTheRyuDragonByConfig() throws Exception {
        List<Entity> shots = List.of(spawn(ModEntities.SHURIKEN.get(), -2, 5), spawn(ModEntities.FOXFIRE.get(), 0, 5),
                spawn(ModEntities.WAVE_SLASH.get(), 2, 5));
        SubmitNodeStorage world = frame(0, 0, 1);
        assertTrue(items(world).contains(ModItems.SHURIKEN.get()));
        assertFalse(drawn(world, FoxfireRenderer.TEXTURE).isEmpty());
        assertFalse(drawn(world, s -> s.renderType() != null && s.renderType().name().equals("lightning")).isEmpty());
        // The projectiles are discarded so that they are not in the dragon frames.
        shots.forEach(Entity::discard);

        Entity dragon = spawn(EntityTypes.ENDER_DRAGON, 0, 12);
        // Particles are cleared so that any holy_light quad seen in the next frame comes from the
        // dragon's three ticks.
        mc.particleEngine.particles.clear();
        world = frame(0, 0, 3);
        assertInstanceOf(RyuDragonRenderer.class, mc.getEntityRenderDispatcher().getRenderer(dragon));
        assertFalse(drawn(world, RyuDragonRenderer.TEXTURE).isEmpty());
        assertTrue(mc.gameRenderer.lastParticles.quads.stream().anyMatch(q -> q.sprite().getPath().equals("holy_light")));
        try {
            // With the dragon option off, the vanilla renderer takes over and no Ryu texture is
            // drawn. finally restores both flags even if this part fails.
            restartRenderers(false, true);
            world = frame(0, 0, 1);
            assertFalse((Object) mc.getEntityRenderDispatcher().getRenderer(dragon) instanceof RyuDragonRenderer);
            assertTrue(drawn(world, RyuDragonRenderer.TEXTURE).isEmpty());
        } finally {
            restartRenderers(true, true);
        }
    }

    /** The Ryu dragon's jaw (the box drawn after the head's four), as its vertices' distances from the head's first vertex. */
    private static List<Double> ryuJaw(SubmitNodeStorage world) {
        // The first Ryu submission holds the head. Each box has 24 vertices (6 faces × 4), so
        // vertices 96 to 119 form the fifth box, the jaw.
        List<Vertex> head = drawn(world, RyuDragonRenderer.TEXTURE).get(0).vertices();
        Vertex o = head.get(0);
        return head.subList(4 * 24, 5 * 24).stream().map(v -> Math.sqrt(Math.pow(v.x() - o.x(), 2) + Math.pow(v.y() - o.y(), 2)
                + Math.pow(v.z() - o.z(), 2))).toList();
    }

    private static long heard(SoundEvent sound) {
        // Counts the plays, not only whether one happened, so the test can require a single roar
        // and a single beam.
        return mc.getSoundManager().played.stream().filter(s -> s.getSound() == sound).count();
    }

    /**
     * The dragon is drawn with its jaw shut, then put in the scanning phase: it must roar once and
     * open its jaw by more than 0.1. The flaming phase must give one beam sound and dragon_beam
     * particles. At zero health, every Ryu submission must use the dissolve render type.
     */
    @Test
    void theRyuDragonsCopyRoarsBeamsAndOpensItsJawByItsPhase() {
        EnderDragon dragon = spawn(EntityTypes.ENDER_DRAGON, 0, 12);
        List<Double> shut = ryuJaw(frame(0, 0, 3));
        mc.getSoundManager().played.clear();
        dragon.getPhaseManager().setPhase(EnderDragonPhase.SITTING_SCANNING);
        List<Double> open = ryuJaw(frame(0, 0, 1));
        assertEquals(1, heard(ModSounds.RYU_ROAR.get()), "the copy roars as it starts scanning");
        assertTrue(moved(shut, open) > 0.1, "the jaw opens: " + moved(shut, open));
        mc.particleEngine.particles.clear();
        dragon.getPhaseManager().setPhase(EnderDragonPhase.SITTING_FLAMING);
        frame(0, 0, 1);
        assertEquals(1, heard(ModSounds.RYU_BEAM.get()));
        assertTrue(mc.gameRenderer.lastParticles.quads.stream().anyMatch(q -> q.sprite().getPath().equals("dragon_beam")), "it breathes the beam");
        dragon.setHealth(0.0F);
        List<Submission> dying = drawn(frame(0, 0, 2), RyuDragonRenderer.TEXTURE);
        // No vertex of the dying dragon may carry colour -1. Together with the render-type check,
        // this means only the dissolving pass is drawn.
        assertTrue(!dying.isEmpty() && dying.stream().allMatch(s -> s.renderType().name().equals("entity_cutout_dissolve")
                && s.vertices().stream().noneMatch(v -> v.color() == -1)), "a dying dragon is drawn once, dissolving");
    }

    /**
     * The zombie, skeleton and creeper must use the feudal textures and gear layer while the
     * vanilla zombie texture goes unused. After a restart with feudal mobs off, the reverse must
     * hold.
     */
    @Test
    void feudalSkinsAndGearByConfig() throws Exception {
        spawn(EntityTypes.ZOMBIE, -3, 5);
        spawn(EntityTypes.SKELETON, 0, 5);
        spawn(EntityTypes.CREEPER, 3, 5);
        SubmitNodeStorage world = frame(0, 0, 1);
        for (String name : List.of("zombie", "skeleton", "creeper")) {
            assertFalse(drawn(world, Identifier.fromNamespaceAndPath("samurai", "textures/entity/feudal/" + name + ".png")).isEmpty(), name);
        }
        assertFalse(drawn(world, FeudalGearLayer.TEXTURE).isEmpty());
        Identifier vanilla = Identifier.withDefaultNamespace("textures/entity/zombie/zombie.png");
        assertTrue(drawn(world, vanilla).isEmpty());
        try {
            restartRenderers(true, false);
            world = frame(0, 0, 1);
            assertFalse(drawn(world, vanilla).isEmpty());
            assertTrue(drawn(world, FeudalZombieRenderer.TEXTURE).isEmpty());
            assertTrue(drawn(world, FeudalGearLayer.TEXTURE).isEmpty());
        } finally {
            restartRenderers(true, true);
        }
    }

    @Test
    void aSamuraiWhoWalksOutOfViewAndBackIsDrawnWithWingsAndSaya() {
        // The other player stands four blocks ahead with wings and a saya in their gear slots.
        ServerPlayer other = newPlayer(0, 4);
        SamuraiData.of(other).gear.setStackInSlot(SamuraiGear.BACK_SLOT, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        SamuraiData.of(other).gear.setStackInSlot(SamuraiGear.SHEATH_SLOT, new ItemStack(ModItems.KATANA_SAYA.get()));
        frame(0, 0, 1);
        // At z = 204 the other player is out of view and their client copy goes away, so no saya
        // is drawn. After moving back, the gear must reach the newly created copy.
        other.snapTo(0, FLOOR, 204, 0, 0);
        assertTrue(drawn(frame(0, 0, 1), SayaLayer.TEXTURE).isEmpty(), "out of view, its copy is gone");
        other.snapTo(0, FLOOR, 4, 0, 0);
        SubmitNodeStorage world = frame(0, 0, 1);
        assertFalse(drawn(world, DragonWingsLayer.TEXTURE).isEmpty());
        assertFalse(drawn(world, SayaLayer.TEXTURE).isEmpty());
    }

    @Test
    void playerWearsWingsSayaAndArmourAndFlips() {
        ServerPlayer me = localPlayer();
        // Wings, a helmet from the first armour set, a katana and a saya are fitted, and 20 ticks
        // pass so that all of them show on the model.
        me.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.SAMURAI_ELYTRA.get()));
        me.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.armor(ArmorSet.values()[0], ArmorType.HELMET)));
        me.getInventory().add(new ItemStack(ModItems.KATANA.get()));
        SamuraiData.of(me).gear.setStackInSlot(SamuraiGear.SHEATH_SLOT, new ItemStack(ModItems.KATANA_SAYA.get()));
        SubmitNodeStorage world = frame(0, 0, 20);
        assertFalse(drawn(world, DragonWingsLayer.TEXTURE).isEmpty());
        assertFalse(drawn(world, SayaLayer.TEXTURE).isEmpty());
        assertFalse(drawn(world, s -> s.renderType() != null && s.renderType().textures().get(0).getPath().startsWith("textures/entity/equipment/humanoid/")).isEmpty());
        Submission body = drawn(world, s -> s.subject() instanceof PlayerModel).get(0);
        // When the body stands upright, the absolute value of m11 in its pose is 1.
        assertEquals(1.0, Math.abs(body.pose().m11()), 1e-4);

        mc.options.keyLeft.setDown(true);
        try {
            SamuraiKeys.DODGE.click();
            for (int i = 0; i < 5; i++) mc.runTick();
        } finally {
            mc.options.keyLeft.setDown(false);
        }
        mc.render(0.5F);
        body = drawn(mc.gameRenderer.lastWorld, s -> s.subject() instanceof PlayerModel).get(0);
        // After five ticks of a left side flip, |m11| below 0.9 means the body has tilted by more
        // than about 26 degrees.
        assertTrue(Math.abs(body.pose().m11()) < 0.9, "the body rolls in the side flip");

        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.render(0.5F);
        // In first person, the first item drawn is the katana in hand. One tick after a swing, its
        // pose's m00 must differ from the resting pose.
        Matrix4f rest = mc.gameRenderer.lastWorld.of("item").get(0).pose();
        mc.player.swing(InteractionHand.MAIN_HAND);
        mc.runTick();
        mc.render(0.5F);
        Matrix4f swung = mc.gameRenderer.lastWorld.of("item").get(0).pose();
        assertNotEquals(rest.m00(), swung.m00(), 1e-3, "the katana turns in the first-person swing");
    }

    @Test
    void ironHelmetIsDrawnAsTheModsKabuto() {
        localPlayer().setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        SubmitNodeStorage world = frame(0, 0, 2);
        Identifier iron = Identifier.withDefaultNamespace("textures/entity/equipment/humanoid/iron.png");
        // The vanilla iron texture must be drawn on the mod's armour model, not on the vanilla
        // one.
        assertFalse(drawn(world, s -> s.subject() instanceof SamuraiArmorModel && s.renderType().textures().contains(iron)).isEmpty());
    }

    @Test
    void dummyShowsItsComboAndTheForgeItsWork() {
        BlockPos dummyPos = new BlockPos(-2, FLOOR, 3);
        BlockState dummyState = ModBlocks.TATAMI_DUMMY.get().defaultBlockState();
        level.setBlock(dummyPos, dummyState, 3);
        // The dummy's upper half is placed by hand, since setBlock only places the lower half.
        level.setBlock(dummyPos.above(), dummyState.setValue(TatamiDummyBlock.HALF, DoubleBlockHalf.UPPER), 3);
        BlockPos forgePos = new BlockPos(2, FLOOR, 3);
        level.setBlock(forgePos, ModBlocks.SAMURAI_FORGE.get().defaultBlockState(), 3);
        SubmitNodeStorage world = frame(0, 0, 1);
        assertFalse(drawn(world, TatamiDummyRenderer.TEXTURE).isEmpty());
        assertFalse(drawn(world, SamuraiForgeRenderer.TEXTURE).isEmpty());
        assertTrue(drawn(world, SamuraiForgeRenderer.EMBERS).isEmpty());
        // Before any strikes, nothing is written in this colour, and the forge draws no embers.
        assertEquals("", text(world, 0x9EF0FF));

        // Three strikes land on the dummy's upper half. Then the forge's slots 0 to 4 are filled
        // in list order, ending with the blueprint and four coal.
        for (int i = 0; i < 3; i++) TatamiDummyBlockEntity.handleStrike(localPlayer(), dummyPos.above());
        SamuraiForgeBlockEntity forge = (SamuraiForgeBlockEntity) level.getBlockEntity(forgePos);
        List<ItemStack> inputs = List.of(new ItemStack(Items.STICK), new ItemStack(ModItems.SILK_CLOTH.get()),
                new ItemStack(ModItems.TAMAHAGANE_INGOT.get(), 3), new ItemStack(ModItems.KATANA_BLUEPRINT.get()), new ItemStack(Items.COAL, 4));
        for (int slot = 0; slot < inputs.size(); slot++) forge.items().setStackInSlot(slot, inputs.get(slot));
        world = frame(0, 0, 3);
        assertTrue(forge.isWorking() && level.getBlockState(forgePos).getValue(SamuraiForgeBlock.LIT));
        assertFalse(drawn(world, SamuraiForgeRenderer.EMBERS).isEmpty());
        assertTrue(items(world).contains(ModItems.KATANA.get()), "the katana being forged lies under the hammers");
        // After three ticks the forge is working and lit, so embers and the katana being forged
        // are drawn, and the dummy's combo text reads back in this colour.
        assertEquals("3hitcombo", text(world, 0x9EF0FF));
    }

    @Test
    void everyParticleTypeIsDrawnThenFadesAway() {
        // One frame places the player, then the particles are cleared so that only the ones added
        // below remain.
        frame(0, 0, 1);
        mc.particleEngine.particles.clear();
        Set<String> types = new HashSet<>();
        for (ParticleType<?> type : BuiltInRegistries.PARTICLE_TYPE) {
            Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
            if (!id.getNamespace().equals("samurai")) continue;
            types.add(id.getPath());
            // Each samurai particle type is added at x = count - 8, so the first lands at -7 and
            // the fifteenth at 7, in a row four blocks ahead, drifting upward by 0.01.
            mc.level.addParticle((SimpleParticleType) type, types.size() - 8, FLOOR + 1.5, 4, 0, 0.01, 0);
        }
        assertEquals(15, types.size());
        assertEquals(15, mc.particleEngine.particles.size());
        // Quads are keyed by sprite path, so the key set matches the set of type names only if
        // each type's sprite shares its id path.
        Map<String, Quad> first = new HashMap<>(), last = new HashMap<>();
        Map<String, Integer> peak = new HashMap<>();
        // The loop renders, then ticks, for at most 500 ticks or until every particle has expired.
        for (int tick = 0; tick < 500 && !mc.particleEngine.particles.isEmpty(); tick++) {
            mc.render(0.0F);
            for (Quad quad : mc.gameRenderer.lastParticles.quads) {
                assertShipped(Identifier.fromNamespaceAndPath("samurai", "textures/particle/" + quad.sprite().getPath() + ".png"));
                first.putIfAbsent(quad.sprite().getPath(), quad);
                last.put(quad.sprite().getPath(), quad);
                // color() >>> 24 is the quad's alpha, and peak keeps each sprite's highest alpha.
                peak.merge(quad.sprite().getPath(), quad.color() >>> 24, Math::max);
            }
            mc.runTick();
        }
        assertTrue(mc.particleEngine.particles.isEmpty());
        assertEquals(types, first.keySet());
        for (String type : types) {
            Quad a = first.get(type), b = last.get(type);
            // Each particle's last quad must have faded below its peak alpha or changed size since
            // its first quad.
            assertTrue(b.color() >>> 24 < peak.get(type) || b.size() != a.size(), type);
        }
    }
}
