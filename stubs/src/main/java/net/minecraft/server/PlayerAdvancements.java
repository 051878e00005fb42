// Stand-in for Minecraft's PlayerAdvancements: one player's progress per advancement, with criterion awards.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress fresh = new AdvancementProgress();
            fresh.m_8198_(a.m_138325_(), a.m_138329_());
            return fresh;
        });
    }

    /** award: grants one criterion; true when it was newly granted. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        return m_135996_(advancement).m_8196_(criterion);
    }

}
