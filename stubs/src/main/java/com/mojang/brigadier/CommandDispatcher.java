// Stand-in for brigadier's CommandDispatcher: registers literal trees and parses/executes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the tree word by word (only through nodes the source may use) and runs the command of the last node. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = resolve(root, reader, source, arguments);
        if (node == null) {
            // Every failure ends here with this one message, including a malformed argument such
            // as a non-integer. Brigadier instead reports the argument's own error when parsing
            // stopped at it.
            throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    private CommandNode<S> resolve(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        if (!reader.canRead()) {
            return node.getCommand() != null ? node : null;
        }
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            Map<String, Object> attempt = new HashMap<>(arguments);
            if (child.parse(reader, attempt) && (!reader.canRead() || reader.peek() == ' ')) {
                CommandNode<S> found = resolve(child, reader, source, attempt);
                if (found != null) {
                    arguments.putAll(attempt);
                    return found;
                }
            }
            reader.setCursor(start);
        }
        return null;
    }
}
