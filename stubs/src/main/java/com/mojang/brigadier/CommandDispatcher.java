// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

/** Holds the registered command tree, runs typed lines against it and completes partial ones. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> register(final LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        this.root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return this.root;
    }

    /** Runs one command line (without its slash) for {@code source}. */
    public int execute(final String input, final S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = walk(input, context);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /** The completions for the last, partly typed word of {@code input}. */
    public List<String> complete(final String input, final S source) throws CommandSyntaxException {
        // Brigadier has no such method; it completes from a parse result through
        // getCompletionSuggestions, which returns a future.
        int space = input.lastIndexOf(' ');
        String partial = input.substring(space + 1);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = space < 0 ? this.root : walk(input.substring(0, space), context);
        CommandNode<S> target = node.getRedirect() != null ? node.getRedirect() : node;
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : target.getChildren()) {
            if (child.getType() == null) {
                // Literal names match case-sensitively here, whereas Brigadier's literal nodes
                // suggest on a lower-cased prefix.
                if (child.getName().startsWith(partial)) {
                    result.add(child.getName());
                }
            } else if (child.getSuggestions() != null) {
                result.addAll(child.getSuggestions().getSuggestions(context,
                        new com.mojang.brigadier.suggestion.SuggestionsBuilder(partial)).join().list());
            }
        }
        return result;
    }

    /** Follows the words of {@code input} from the root and returns the node reached. */
    private CommandNode<S> walk(final String input, final CommandContext<S> context) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = this.root;
        while (reader.canRead()) {
            if (node != this.root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected a space at position " + reader.getCursor());
                }
                reader.skip();
            }
            node = next(node.getRedirect() != null ? node.getRedirect() : node, reader, context);
        }
        return node;
    }

    /** The child of {@code node} that matches at the cursor: a literal word first, then an argument. */
    private CommandNode<S> next(final CommandNode<S> node, final StringReader reader, final CommandContext<S> context)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // The first child in registration order that parses is taken with no backtracking;
        // Brigadier instead tries only a matching literal when one exists, otherwise every
        // argument, and keeps the best parse.
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            try {
                if (child.getType() == null) {
                    if (reader.readUnquotedString().equals(child.getName())) {
                        return child;
                    }
                } else {
                    Object value = child.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        context.putArgument(child.getName(), value);
                        return child;
                    }
                }
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        reader.setCursor(start);
        if (error != null) {
            throw error;
        }
        throw new CommandSyntaxException("Unknown command at '" + reader.readUnquotedString() + "'");
    }
}
