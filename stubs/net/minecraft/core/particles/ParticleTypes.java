// Stand-in for Minecraft (not served): the particle kinds the mod sends, named as the game names them.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions FLAME           = named("flame");
    public static final ParticleOptions SOUL_FIRE_FLAME = named("soul_fire_flame");
    public static final ParticleOptions HAPPY_VILLAGER  = named("happy_villager");

    private static ParticleOptions named(String name) {
        return new ParticleOptions() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
