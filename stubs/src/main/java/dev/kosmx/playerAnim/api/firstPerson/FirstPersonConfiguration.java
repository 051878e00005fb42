// Stand-in for PlayerAnimator's FirstPersonConfiguration: which arms and items show in first person.
package dev.kosmx.playerAnim.api.firstPerson;

public record FirstPersonConfiguration(boolean showRightArm, boolean showLeftArm, boolean showRightItem, boolean showLeftItem) {
}
