/*
 * Three challenge kinds, with no data or behaviour attached.
 */
package dev.prirato.grimshadow.common.data;

public enum SciencebenchChallengeKind {
	CURSE,
	EVIL,
	SHADE
}
