// Stand-in for Minecraft's SoundManager: records every sound played and ticks the tickable ones; no audio.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    /** Every sound handed to {@link #play}, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<TickableSoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        if (sound instanceof TickableSoundInstance tickable && !tickable.isStopped()) {
            active.add(tickable);
        }
    }

    public List<SoundInstance> getActive() {
        return List.copyOf(active);
    }

    public void tick() {
        for (TickableSoundInstance tickable : List.copyOf(active)) {
            tickable.tick();
            if (tickable.isStopped()) {
                active.remove(tickable);
            }
        }
    }
}
