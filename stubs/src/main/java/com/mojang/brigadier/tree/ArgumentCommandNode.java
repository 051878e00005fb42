// Stand-in for brigadier's ArgumentCommandNode: parses a typed argument stored under its name.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.name = name;
        this.type = type;
    }

    public ArgumentType<T> getType() { return type; }
    @Override public String getName() { return name; }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        try {
            arguments.put(name, type.parse(reader));
            return true;
        } catch (CommandSyntaxException e) {
            reader.setCursor(start);
            return false;
        }
    }
}
