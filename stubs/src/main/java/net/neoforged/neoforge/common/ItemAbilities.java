// Stand-in for NeoForge's ItemAbilities: the abilities the mod names.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility SWORD_SWEEP = ItemAbility.get("sword_sweep");

    private ItemAbilities() {
    }
}
