// Stand-in for Minecraft's MinecraftServer: levels by dimension key, player list, advancements, data resources, commands and the server tick.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private ResourceManager resourceManager = new ClasspathResourceManager("data");
    private int tickCount;

    /** A server over the classpath "data" folder; advancements are loaded from it at once. */
    public MinecraftServer() {
        advancements.reload(resourceManager);
    }

    /** Host hook: adds a level under its own dimension key. */
    public void addLevel(ServerLevel level) {
        levels.put(level.m_46472_(), level);
    }

    /** Host hook: swaps the data resource manager (and reloads advancements from it). */
    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
        advancements.reload(resourceManager);
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    /** levelKeys */
    public Set<ResourceKey<Level>> m_129784_() { return levels.keySet(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** getResourceManager */
    public ResourceManager m_177941_() { return resourceManager; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** tickServer: posts the server tick events around ticking every level (each wrapped in level tick events). */
    public void m_5705_(BooleanSupplier haveTime) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
            level.m_8793_(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, this));
    }
}
