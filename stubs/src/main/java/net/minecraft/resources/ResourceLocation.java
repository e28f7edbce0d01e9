// Stand-in for Minecraft (the host), which cannot be had here.
package net.minecraft.resources;

/** An id "namespace:path"; the namespace defaults to minecraft. */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(final String id) {
        int colon = id.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
        if (!this.namespace.matches("[a-z0-9_.-]+") || !this.path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id " + id);
        }
    }

    /** The parsed id, or null when {@code id} is not a valid one. */
    public static ResourceLocation m_135820_(final String id) {
        try {
            return new ResourceLocation(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(this.namespace) && r.path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
