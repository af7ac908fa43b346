// Stand-in for Minecraft's GoalSelector: runs goals by priority; a goal takes the flags it needs from running goals of a worse priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).priority <= priority) i++;
        goals.add(i, new Wrapped(priority, goal));
    }

    private void stop(Wrapped w) {
        w.running = false;
        w.goal.stop();
        w.goal.getFlags().forEach(flag -> locked.remove(flag, w));
    }

    /**
     * No control flag can be disabled in this stub, unlike the game, which stops and holds back
     * goals that use a disabled flag.
     */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.canContinueToUse()) stop(w);
        }
        for (Wrapped w : goals) {
            if (w.running || !canTakeFlags(w) || !w.goal.canUse()) continue;
            for (Goal.Flag flag : w.goal.getFlags()) {
                Wrapped holder = locked.get(flag);
                if (holder != null) stop(holder);
                locked.put(flag, w);
            }
            w.running = true;
            w.goal.start();
        }
        for (Wrapped w : goals) {
            if (w.running) w.goal.tick();
        }
    }

    private boolean canTakeFlags(Wrapped w) {
        for (Goal.Flag flag : w.goal.getFlags()) {
            Wrapped holder = locked.get(flag);
            if (holder != null && (holder.priority <= w.priority || !holder.goal.isInterruptable())) return false;
        }
        return true;
    }
}
