// Stand-in for Minecraft's SoundManager: records every sound played and ticks the tickable ones; no audio.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    /** Every sound handed to {@link #play}, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        if (sound instanceof TickableSoundInstance tickable) {
            if (!tickable.isStopped()) {
                active.add(sound);
            }
        }
    }

    public List<SoundInstance> getActive() {
        return List.copyOf(active);
    }

    public void tick() {
        for (SoundInstance sound : List.copyOf(active)) {
            TickableSoundInstance tickable = (TickableSoundInstance) sound;
            tickable.tick();
            if (tickable.isStopped()) {
                active.remove(sound);
            }
        }
    }
}
