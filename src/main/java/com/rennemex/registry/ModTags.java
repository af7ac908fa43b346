/*
 * Defines three item tag keys, each built by itemTag in the item registry from an id formed by
 * RenneMexMod.id. Which items belong to each tag is decided by data, not by this code.
 */
package com.rennemex.registry;

import com.rennemex.RenneMexMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Material repair tags.
 */
public final class ModTags {
    private ModTags() {}

    public static final TagKey<Item> REPAIRS_TAMAHAGANE = itemTag("repairs_tamahagane");
    public static final TagKey<Item> REPAIRS_FORGED_IRON = itemTag("repairs_forged_iron");
    public static final TagKey<Item> REPAIRS_DRAGON_SCALE = itemTag("repairs_dragon_scale");

    /**
     * A TagKey is only a name; creating one does not check that a tag with this id exists.
     */
    private static TagKey<Item> itemTag(String name) {
        return TagKey.create(Registries.ITEM, RenneMexMod.id(name));
    }
}
