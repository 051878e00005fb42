/*
 * Sets the ordinary drop chance to 0.5 and checks that CommonEvents.ordinaryDropChance reads the
 * new value, restoring the old one afterwards.
 */
package dev.prirato.grimshadow.common.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.prirato.grimshadow.common.config.GrimConfig;

import net.minecraftforge.standin.Launcher;

import org.junit.jupiter.api.Test;

class ConfigReadTest {
    @Test
    void changedConfigValueIsWhatTheDropCodeReads() {
        // Called only for its side effect, so the config can be read and set.
        Launcher.get();
        double before = GrimConfig.ORDINARY_DROP_CHANCE.get();
        try {
            GrimConfig.ORDINARY_DROP_CHANCE.set(0.5D);
            // With 0.5 configured, argument 3 gives 0.53, which is 0.03 above the configured
            // chance.
            assertEquals(0.53D, CommonEvents.ordinaryDropChance(3), 1.0E-9);
        } finally {
            // Restores the saved value in finally, so other tests reading this chance see it
            // unchanged even if the assertion fails.
            GrimConfig.ORDINARY_DROP_CHANCE.set(before);
        }
    }
}
