// Stand-in for Brigadier (com.mojang:brigadier), which no reachable registry serves.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for a partly typed word. */
public record Suggestions(List<String> list) {
}
