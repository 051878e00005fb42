// Stand-in for PlayerAnimator's IAnimation: something that animates a player each tick while active.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();

    void tick();
}
