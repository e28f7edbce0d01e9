// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of a command tree: a literal word (no argument type), an argument (with its type), or
 * the root (named ""). Literal children come before argument children.
 */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final CommandNode<S> redirect;
    private final SuggestionProvider<S> suggestions;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(final String name, final ArgumentType<?> type, final Command<S> command,
                       final CommandNode<S> redirect, final SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.redirect = redirect;
        this.suggestions = suggestions;
    }

    public String getName() {
        return this.name;
    }

    /** The argument type, or null for a literal. */
    public ArgumentType<?> getType() {
        return this.type;
    }

    public Command<S> getCommand() {
        return this.command;
    }

    public CommandNode<S> getRedirect() {
        return this.redirect;
    }

    public SuggestionProvider<S> getSuggestions() {
        return this.suggestions;
    }

    public CommandNode<S> getChild(final String name) {
        return this.children.get(name);
    }

    /** Children, literals first, each group in the order added. */
    public Collection<CommandNode<S>> getChildren() {
        List<CommandNode<S>> ordered = new ArrayList<>(this.children.values());
        ordered.sort((a, b) -> Boolean.compare(a.type != null, b.type != null));
        return ordered;
    }

    public void addChild(final CommandNode<S> child) {
        this.children.put(child.name, child);
    }
}
