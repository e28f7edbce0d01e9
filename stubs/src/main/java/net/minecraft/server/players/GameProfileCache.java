// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/** Every player who has joined, online or not, by name (any case). */
public class GameProfileCache {
    private final Map<String, GameProfile> byName = new HashMap<>();

    public Optional<GameProfile> m_10996_(final String name) {
        return Optional.ofNullable(this.byName.get(name.toLowerCase(Locale.ROOT)));
    }

    public void add(final GameProfile profile) {
        this.byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }
}
