// Stand-in for Minecraft (not served): chat colours and formats.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, BOLD, RESET;

    public boolean isColor() {
        return ordinal() <= WHITE.ordinal();
    }

    /** The text without its § codes. */
    public static String stripFormatting(String text) {
        return text.replaceAll("§.", "");
    }
}
