// Stand-in for Minecraft (not served): the colour and boldness of a piece of chat text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style(null, false);

    private final ChatFormatting color;
    private final boolean bold;

    private Style(ChatFormatting color, boolean bold) {
        this.color = color;
        this.bold  = bold;
    }

    public ChatFormatting getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) return new Style(format, bold);
        return format == ChatFormatting.BOLD ? new Style(color, true) : EMPTY;
    }

    /** This style over a parent: what this one leaves unset comes from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold || parent.bold);
    }
}
