// Stand-in for Minecraft (not served): the packet that shows a player a subtitle.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundSetSubtitleTextPacket(Component text) {
    @Override
    public String toString() {
        return "subtitle: " + text.getString();
    }
}
