// Stand-in for Minecraft (not served): display entities; a text display shows the text of its "text" tag.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public abstract class Display extends Entity {
    protected Display(EntityType<?> type, ServerLevel level) {
        super(level);
    }

    public static class TextDisplay extends Display {
        public TextDisplay(EntityType<?> type, ServerLevel level) {
            super(type, level);
        }

        public Component getText() {
            return data.contains("text") ? Component.Serializer.fromJson(data.getString("text"), level.registryAccess())
                                         : Component.empty();
        }
    }
}
