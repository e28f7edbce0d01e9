// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

/** Builds a command node with its children, command and redirect. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    protected Command<S> command;
    protected CommandNode<S> target;

    protected abstract T getThis();

    public T then(final ArgumentBuilder<S, ?> argument) {
        // Brigadier refuses children on a redirected node and a redirect on a node with children;
        // this stub checks neither.
        this.arguments.add(argument);
        return getThis();
    }

    public T executes(final Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T redirect(final CommandNode<S> target) {
        this.target = target;
        return getThis();
    }

    protected abstract CommandNode<S> createNode();

    public CommandNode<S> build() {
        CommandNode<S> node = createNode();
        for (ArgumentBuilder<S, ?> argument : this.arguments) {
            node.addChild(argument.build());
        }
        return node;
    }
}
