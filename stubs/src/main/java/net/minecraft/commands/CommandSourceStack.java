// Stand-in for Minecraft's CommandSourceStack: who runs a command (entity, position, level, permission) and the replies it got.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final String textName;
    private final Entity entity;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel, String textName, Entity entity) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getPosition */
    public Vec3 m_81371_() { return position; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { successes.add(message.get()); }

    /** sendFailure */
    public void m_81352_(Component message) { failures.add(message); }

    /** Host hook: replies sent through sendSuccess, in order. */
    public List<Component> successes() { return successes; }

    /** Host hook: replies sent through sendFailure, in order. */
    public List<Component> failures() { return failures; }
}
