// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

/** The source that runs a command line, and the argument values parsed from it by name. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(final S source) {
        this.source = source;
    }

    public S getSource() {
        return this.source;
    }

    public <V> V getArgument(final String name, final Class<V> type) {
        Object value = this.arguments.get(name);
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("No argument " + name + " of type " + type.getSimpleName());
        }
        return type.cast(value);
    }

    public void putArgument(final String name, final Object value) {
        this.arguments.put(name, value);
    }
}
