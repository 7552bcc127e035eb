// Stand-in for Mojang's Brigadier (com.mojang:brigadier, not served): the command tree, its parsing, execution and tab completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = parse(root, new StringReader(input), context);
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }

    /** Suggestions for the last word of the input, from the children of the node the words before it reach. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        ArgumentBuilder<S, ?> node = root;
        try {
            if (start > 0) node = parse(root, new StringReader(input.substring(0, start - 1)), context);
        } catch (CommandSyntaxException e) {
            node = null;
        }
        if (node != null) {
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child.getRequirement().test(source)) child.listSuggestions(context, builder);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Reads one word (or argument) from the reader into a child of node and goes on from there;
     * a literal that matches wins over the arguments. Returns the node where the input ends, or null.
     */
    private ArgumentBuilder<S, ?> parse(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() == ' ') return null;
        int start = reader.getCursor();
        for (boolean literals : new boolean[] {true, false}) {
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                reader.setCursor(start);
                if (child.isLiteral() != literals || !child.getRequirement().test(context.getSource())
                        || !child.parse(reader, context)) continue;
                if (!reader.canRead()) return child;
                if (reader.peek() != ' ') continue;
                reader.skip();
                return parse(child, reader, context);
            }
        }
        return null;
    }
}
