// Stand-in for PlayerAnimator's KeyframeAnimation: a loaded player animation, its name and length in ticks.
package dev.kosmx.playerAnim.core.data;

public record KeyframeAnimation(String name, int endTick) {
}
