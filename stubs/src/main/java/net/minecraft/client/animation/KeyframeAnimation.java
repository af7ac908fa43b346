// Stand-in for Minecraft's KeyframeAnimation: an animation definition bound to a model's parts.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.AnimationState;

import org.joml.Vector3f;

public class KeyframeAnimation {
    private final AnimationDefinition definition;
    private final List<Entry> entries;

    private record Entry(ModelPart part, AnimationChannel channel) {}

    private KeyframeAnimation(AnimationDefinition definition, List<Entry> entries) {
        this.definition = definition;
        this.entries = entries;
    }

    static KeyframeAnimation bake(ModelPart root, AnimationDefinition definition) {
        List<Entry> entries = new ArrayList<>();
        definition.boneAnimations().forEach((bone, channels) ->
                root.getAnyDescendantWithName(bone).ifPresent(part -> channels.forEach(c -> entries.add(new Entry(part, c)))));
        return new KeyframeAnimation(definition, entries);
    }

    public void apply(AnimationState state, float ageInTicks) {
        apply(state, ageInTicks, 1.0F);
    }

    public void apply(AnimationState state, float ageInTicks, float speed) {
        if (state.isStarted()) {
            apply(state.getTimeInMillis(ageInTicks), speed);
        }
    }

    public void applyWalk(float walkPos, float walkSpeed, float timeMultiplier, float speedMultiplier) {
        apply((long) (walkPos * 50.0F * timeMultiplier), Math.min(walkSpeed * speedMultiplier, 1.0F));
    }

    public void apply(long millis, float scale) {
        float length = definition.lengthInSeconds();
        // The loop length is cut to whole milliseconds before the remainder is taken, where
        // Minecraft takes the float remainder of the elapsed seconds. A 0.0417 s length therefore
        // loops at 0.041 s here.
        float seconds = definition.looping() && length > 0 ? (float) (millis % (long) (length * 1000.0F)) / 1000.0F
                : millis / 1000.0F;
        Vector3f value = new Vector3f();
        for (Entry entry : entries) {
            Keyframe[] keys = entry.channel().keyframes();
            int current = 0;
            while (current + 1 < keys.length && keys[current + 1].timestamp() <= seconds) {
                current++;
            }
            int target = Math.min(keys.length - 1, current + 1);
            float span = keys[target].timestamp() - keys[current].timestamp();
            float alpha = target == current || span <= 0 ? 0.0F
                    : Math.min(1.0F, Math.max(0.0F, (seconds - keys[current].timestamp()) / span));
            keys[target].interpolation().apply(value, alpha, keys, current, target, scale);
            entry.channel().target().apply(entry.part(), value);
        }
    }
}
