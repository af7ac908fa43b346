// Stand-in for Minecraft's Util: only what the stand-in calls.
package net.minecraft;

import java.util.List;

import net.minecraft.util.RandomSource;

public class Util {
    /** One element picked at random; an empty list throws. */
    public static <T> T getRandom(List<T> list, RandomSource random) {
        return list.get(random.nextInt(list.size()));
    }
}
