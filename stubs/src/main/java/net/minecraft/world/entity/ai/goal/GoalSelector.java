// Stand-in for Minecraft's GoalSelector: goals by priority; each tick stops finished goals, starts usable ones whose flags are free, ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<WrappedGoal> availableGoals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    /**
     * No method in this stub adds to this set, whereas Minecraft's selector has methods to disable
     * and enable flags.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
        availableGoals.sort(Comparator.comparingInt(WrappedGoal::getPriority));
    }

    private boolean hasDisabledFlag(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().m_7684_()) if (disabledFlags.contains(flag)) return true;
        return false;
    }

    private boolean flagsFreeFor(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != w && holder.isRunning() && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }

    /** tick */
    public void m_25373_() {
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        for (WrappedGoal w : goals) {
            if (w.isRunning() && (hasDisabledFlag(w) || !w.getGoal().m_8045_())) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : goals) {
            if (w.isRunning() || hasDisabledFlag(w) || !flagsFreeFor(w) || !w.getGoal().m_8036_()) continue;
            for (Goal.Flag flag : w.getGoal().m_7684_()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder != w) holder.stop();
                lockedFlags.put(flag, w);
            }
            w.start();
        }
        lockedFlags.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : goals) {
            // This stub ticks every running goal on each call and never reads m_183429_, which
            // Minecraft's selector checks when it ticks only the goals that need an update every
            // tick.
            if (w.isRunning()) w.getGoal().m_8037_();
        }
    }

    /** getAvailableGoals */
    public List<WrappedGoal> getAvailableGoals() {
        return List.copyOf(availableGoals);
    }

    /** getRunningGoals */
    public List<WrappedGoal> getRunningGoals() {
        return availableGoals.stream().filter(WrappedGoal::isRunning).toList();
    }

}
