// Stand-in for Minecraft (not served): a team: name, display name, prefix and colour.
package net.minecraft.world.scores;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class PlayerTeam {
    private final String name;
    private final Component displayName;
    private Component playerPrefix = Component.empty();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(String name) {
        this.name        = name;
        this.displayName = Component.literal(name);
    }

    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public Component getPlayerPrefix() {
        return playerPrefix;
    }

    /**
     * Stores the prefix as given, while Minecraft turns null into empty and notifies the
     * scoreboard.
     */
    public void setPlayerPrefix(Component prefix) {
        this.playerPrefix = prefix;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public void setColor(ChatFormatting color) {
        this.color = color;
    }
}
