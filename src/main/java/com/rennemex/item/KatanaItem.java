package com.rennemex.item;

import net.minecraft.world.item.ToolMaterial;

/**
 * 刀 — the katana. Guards with a perfect parry, draws from the saya for the
 * iaijutsu strike, and its finisher leaves a deep, slowing cut.
 */
public class KatanaItem extends SamuraiWeaponItem {
    public KatanaItem(ToolMaterial tier, Properties props) {
        super(tier, WeaponProfile.KATANA, props);
    }
}
