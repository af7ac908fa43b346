/*
 * Keeps a training dummy's hit record: a short combo counter with its total damage, the best
 * single hit, the angle of the last blow, and the last ten hits with their times. Melee swings
 * reach it through handleStrike and projectile hits through registerHit. registerHit updates the
 * record on the server, plays sounds and particles, and pushes the whole record to clients through
 * the update tag. Only the best hit is written to saved data.
 */
package com.rennemex.block.entity;

import com.rennemex.Compat;
import com.rennemex.block.TatamiDummyBlock;
import com.rennemex.combat.CombatState;
import com.rennemex.combat.WeaponSounds;
import com.rennemex.item.SamuraiWeaponItem;
import com.rennemex.registry.ModBlockEntities;
import com.rennemex.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Everything a dummy remembers about the pain it has been dealt.
 */
public class TatamiDummyBlockEntity extends BlockEntity {
    /** Ticks between blows before the short combo counter starts over. */
    public static final int COMBO_TIMEOUT = 40;
    /**
     * Size cap on the hits list; the oldest hits are dropped first.
     */
    public static final int MAX_SHOWN_HITS = 10;

    /** One blow on the board. {@code offset} spreads the marks apart. */
    public record Hit(float damage, boolean crit, long gameTime, float offset) {
    }

    private final List<Hit> hits = new ArrayList<>();
    private int combo;
    private float comboDamage;
    private float bestHit;
    /**
     * Starts far in the past, so the very first blow comes more than COMBO_TIMEOUT ticks later and
     * opens a fresh combo.
     */
    private long lastHitTime = -1000;
    private float lastHitAngle;

    public TatamiDummyBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TATAMI_DUMMY.get(), pos, state);
    }

    public List<Hit> hits() {
        return hits;
    }

    public int combo() {
        return combo;
    }

    public float comboDamage() {
        return comboDamage;
    }

    public float bestHit() {
        return bestHit;
    }

    public long lastHitTime() {
        return lastHitTime;
    }

    public float lastHitAngle() {
        return lastHitAngle;
    }

    /**
     * A player swung at the dummy, server side. Ignores swings from too far away,
     * then turns the swing into damage from attack strength, with a bonus for a
     * falling critical blow.
     */
    public static void handleStrike(ServerPlayer player, BlockPos clicked) {
        ServerLevel level = Compat.serverLevel(player);
        BlockState state = level.getBlockState(clicked);
        if (!(state.getBlock() instanceof TatamiDummyBlock)) {
            return;
        }
        BlockPos base = TatamiDummyBlock.basePos(state, clicked);
        if (!(level.getBlockEntity(base) instanceof TatamiDummyBlockEntity dummy)) {
            return;
        }
        // Swings are dropped when the player's eye is more than the block interaction range plus
        // two blocks from the base centre.
        if (player.getEyePosition().distanceTo(Vec3.atCenterOf(base)) > player.blockInteractionRange() + 2.0) {
            return;
        }

        // Damage scales with the square of the charge: attack damage times (0.2 plus 0.8 times
        // strength squared). A full charge gives full damage, and a half charge gives 0.4 of it.
        float strength = player.getAttackStrengthScale(0.5f);
        float damage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE)
                * (0.2f + strength * strength * 0.8f);
        // A crit needs a near-full charge while falling through the air, and not on a climbable
        // block, in water or in the climbing combat state. It multiplies damage by 1.5.
        boolean crit = strength > 0.9f
                && player.fallDistance > 0
                && !player.onGround()
                && !player.onClimbable()
                && !player.isInWater()
                && !CombatState.of(player).climbing;
        if (crit) {
            damage *= 1.5f;
        }
        // The charge used for this blow is stored on the player's combat state, then the ticker is
        // reset as a real attack would reset it.
        CombatState.of(player).lastAttackStrength = strength;
        player.resetAttackStrengthTicker();

        // Swing the arm and play the weapon's hit sound.
        player.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, true);
        if (player.getMainHandItem().getItem() instanceof SamuraiWeaponItem weapon) {
            WeaponSounds.playHit(player, weapon.profile(), strength);
        }

        // The angle points from the base centre toward the player, in degrees from atan2 of the z
        // and x offsets, the same convention projectile hits use.
        float angle = (float) Math.toDegrees(Math.atan2(
                player.getZ() - (base.getZ() + 0.5),
                player.getX() - (base.getX() + 0.5)));
        dummy.registerHit(damage, crit, angle);
    }

    public void registerHit(float damage, boolean crit, float fromAngle) {
        // Only the server keeps the record; calls on the client do nothing.
        if (!(level instanceof ServerLevel server)) {
            return;
        }
        long now = server.getGameTime();
        // The combo restarts only after a gap of more than 40 ticks, so blows exactly 40 ticks
        // apart still chain.
        if (now - lastHitTime > COMBO_TIMEOUT) {
            combo = 0;
            comboDamage = 0;
        }
        combo++;
        comboDamage += damage;
        bestHit = Math.max(bestHit, damage);
        lastHitTime = now;
        lastHitAngle = fromAngle;
        hits.add(new Hit(damage, crit, now, server.getRandom().nextFloat() - 0.5f));
        // Oldest hits are removed from the front until at most ten remain.
        while (hits.size() > MAX_SHOWN_HITS) {
            hits.remove(0);
        }

        BlockPos pos = getBlockPos();
        // Hit pitch rises 0.03 per combo blow and caps at 1.4 from the seventeenth blow. Every
        // fifth blow also plays the combo sound, pitched 1.2 at combo 10 and capped at 1.6.
        float pitch = 0.9f + Math.min(0.5f, combo * 0.03f);
        server.playSound(null, pos, ModSounds.DUMMY_HIT.get(), SoundSource.BLOCKS, 0.9f, pitch);
        if (combo % 5 == 0) {
            server.playSound(null, pos, ModSounds.DUMMY_COMBO.get(), SoundSource.BLOCKS, 1.0f,
                    1.0f + Math.min(0.6f, combo / 50f));
        }
        // Hay bursts out with every blow.
        server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.HAY_BLOCK.defaultBlockState()),
                pos.getX() + 0.5, pos.getY() + 1.3, pos.getZ() + 0.5,
                8 + (crit ? 8 : 0), 0.15, 0.35, 0.15, 0.1);
        if (crit) {
            server.sendParticles(ParticleTypes.CRIT,
                    pos.getX() + 0.5, pos.getY() + 1.4, pos.getZ() + 0.5, 12, 0.2, 0.3, 0.2, 0.3);
        }
        // Marking dirty gets the best hit saved, and the block update sends the full record from
        // getUpdateTag to clients.
        setChanged();
        server.sendBlockUpdated(pos, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        CompoundTag tag = new CompoundTag();
        try {
            super.saveAdditional(output);
            // Only the best hit is saved to disk.
            tag.putFloat("BestHit", bestHit);
        } finally {
            Compat.write(output, tag);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        CompoundTag tag = Compat.read(input);
        super.loadAdditional(input);
        bestHit = tag.getFloatOr("BestHit", 0f);
        // Only getUpdateTag writes the Combo key, so the combo, angle and hit list are replaced
        // only when the tag came from an update; saved data restores just the best hit.
        if (tag.contains("Combo")) {
            combo = tag.getIntOr("Combo", 0);
            comboDamage = tag.getFloatOr("ComboDamage", 0f);
            lastHitTime = tag.getLongOr("LastHit", 0);
            lastHitAngle = tag.getFloatOr("HitAngle", 0f);
            hits.clear();
            ListTag list = tag.getListOrEmpty("Hits");
            for (int i = 0; i < list.size(); i++) {
                CompoundTag h = list.getCompoundOrEmpty(i);
                hits.add(new Hit(h.getFloatOr("D", 0f), h.getBooleanOr("C", false),
                        h.getLongOr("T", 0), h.getFloatOr("O", 0f)));
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Every value the record holds is sent, with hits as a list of short D, C, T and O entries
        // that match the keys loadAdditional reads.
        CompoundTag tag = new CompoundTag();
        tag.putFloat("BestHit", bestHit);
        tag.putInt("Combo", combo);
        tag.putFloat("ComboDamage", comboDamage);
        tag.putLong("LastHit", lastHitTime);
        tag.putFloat("HitAngle", lastHitAngle);
        ListTag list = new ListTag();
        for (Hit hit : hits) {
            CompoundTag h = new CompoundTag();
            h.putFloat("D", hit.damage());
            h.putBoolean("C", hit.crit());
            h.putLong("T", hit.gameTime());
            h.putFloat("O", hit.offset());
            list.add(h);
        }
        tag.put("Hits", list);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
