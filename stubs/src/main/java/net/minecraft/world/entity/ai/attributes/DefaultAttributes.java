// Stand-in for Minecraft's DefaultAttributes: the attribute suppliers per entity type: the vanilla ones, and the mod's from EntityAttributeCreationEvent.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityTypes.PLAYER, Player.createAttributes().build());
        put(EntityTypes.ZOMBIE, Monster.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 35.0).add(Attributes.ARMOR, 2.0).build());
        put(EntityTypes.SKELETON, Monster.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 2.0).build());
        put(EntityTypes.CREEPER, Monster.createMobAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 2.0).build());
        put(EntityTypes.ENDER_DRAGON, Monster.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0).build());
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    @Nullable
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        // Only the five types above have suppliers here, unlike Minecraft, which has one for every
        // living entity type.
        return SUPPLIERS.get(type);
    }
}
