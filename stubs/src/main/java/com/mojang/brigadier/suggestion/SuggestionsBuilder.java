// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Collects the completions for the partly typed word {@code remaining} that start with it. */
public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(final String remaining) {
        this.remaining = remaining.toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(final String text) {
        if (text.toLowerCase(Locale.ROOT).startsWith(this.remaining)) {
            this.result.add(text);
        }
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(List.copyOf(this.result)));
    }
}
