// Stand-in for brigadier's CommandSyntaxException: a parse or execution failure with its input position.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
