// Stand-in for Mojang's authlib (com.mojang.authlib), which no reachable registry serves.
package com.mojang.authlib;

import java.util.UUID;

/** A player's id and name. */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(final UUID id, final String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
