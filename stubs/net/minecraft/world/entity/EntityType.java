// Stand-in for Minecraft (not served): a kind of entity.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = new EntityType<>(Display.TextDisplay.class);

    private final Class<T> entityClass;

    private EntityType(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /** The entity as this type, or null when it is of another. */
    public T tryCast(Entity entity) {
        return entityClass.isInstance(entity) ? entityClass.cast(entity) : null;
    }
}
