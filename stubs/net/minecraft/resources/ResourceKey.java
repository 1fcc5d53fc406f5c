/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.resources;

/** Keys are constants, compared by identity as the game's interned keys are. */
public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    public static <T> ResourceKey<T> create(String path) { return new ResourceKey<>(ResourceLocation.parse(path)); }

    public ResourceLocation location() { return location; }
    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
