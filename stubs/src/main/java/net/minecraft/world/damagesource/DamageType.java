// Stand-in for Minecraft's DamageType: a message id and the damage-type tags it carries.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/**
 * Tags are a field here; Minecraft's DamageType holds none and gets its tags from tag data.
 */
public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
    public DamageType(String msgId) {
        this(msgId, Set.of());
    }
}
