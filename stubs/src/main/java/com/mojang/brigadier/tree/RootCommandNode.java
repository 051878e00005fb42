// Stand-in for brigadier's RootCommandNode: the nameless top of the dispatcher's tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override public String getName() { return ""; }
    @Override public boolean parse(StringReader reader, Map<String, Object> arguments) { return true; }
}
