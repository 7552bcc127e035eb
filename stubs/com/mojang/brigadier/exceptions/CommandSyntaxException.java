// Stand-in for Mojang's Brigadier (com.mojang:brigadier, not served): a command that can't be parsed or run, with its message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
