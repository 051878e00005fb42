// Stand-in for Minecraft's WrappedGoal: a goal with its priority and running state inside a GoalSelector.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** Whether this (running) goal may be replaced by a goal of the given priority. */
    public boolean canBeReplacedBy(WrappedGoal other) {
        return goal.m_6767_() && other.priority < priority;
    }

    public void start() {
        if (!running) {
            running = true;
            goal.m_8056_();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            goal.m_8041_();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public int getPriority() {
        return priority;
    }

    public Goal getGoal() {
        return goal;
    }
}
