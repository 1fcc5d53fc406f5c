/* Stand-in for the host (Minecraft), written for GallaRex: not the real class. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = new SoundEvent(ResourceLocation.parse("entity.experience_orb.pickup"));
    public static final SoundEvent VILLAGER_NO = new SoundEvent(ResourceLocation.parse("entity.villager.no"));

    private SoundEvents() {
    }
}
