// Stand-in for Minecraft (not served): the packet that shows a player a title.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundSetTitleTextPacket(Component text) {
    @Override
    public String toString() {
        return "title: " + text.getString();
    }
}
