package com.lorrerio.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/** Team and faction helpers: prefix handling, color preservation, and faction keys. */
public class TeamUtil {

    public static PlayerTeam getTeam(ServerPlayer player) {
        // Returns null for a player on no team.
        return player.level().getScoreboard().getPlayersTeam(player.getScoreboardName());
    }

    /**
     * A key used as a faction identity: {@code "team:<name>"} for players on a team,
     * {@code "player:<uuid>"} for lone players. Team membership is resolved live.
     */
    public static String factionKey(ServerPlayer player) {
        PlayerTeam team = getTeam(player);
        // The "team:" and "player:" prefixes keep the two kinds of key apart, so a team named like
        // a UUID cannot match a lone player.
        return team != null ? "team:" + team.getName() : "player:" + player.getUUID();
    }

    /**
     * A team's human-readable name: its trimmed prefix with styles kept if it has one,
     * otherwise a copy of its display name colored with the team color.
     */
    public static Component displayName(PlayerTeam team) {
        // Null when the prefix is empty or only whitespace, so the display name is used instead.
        Component prefix = trimmed(team.getPlayerPrefix());
        if (prefix != null) return prefix; // team has a prefix: use it, colors/boldness kept

        MutableComponent name = team.getDisplayName().copy();
        ChatFormatting color = team.getColor();
        // Teams without a color carry a non-color format such as RESET. Only real colors are
        // applied.
        if (color.isColor()) name.withStyle(color);
        return name;
    }

    /** {@link #displayName(PlayerTeam)} by team name, falling back to the raw name if gone. */
    public static Component displayName(Scoreboard scoreboard, String teamName) {
        PlayerTeam team = scoreboard.getPlayerTeam(teamName);
        // Falls back to the raw name when the team no longer exists, such as a team removed after
        // winning.
        return team != null ? displayName(team) : Component.literal(teamName);
    }

    private record Part(String text, Style style) {}

    /**
     * Returns a copy of {@code component} with leading/trailing whitespace removed while keeping
     * color, bold, and every other style of the remaining text intact, or null if nothing remains.
     */
    private static Component trimmed(Component component) {
        List<Part> parts = new ArrayList<>();
        // Flattens the component into styled text runs. Empty runs are skipped so the trim loops
        // only see text. Returning empty keeps the visit going.
        component.visit((style, text) -> {
            if (!text.isEmpty()) parts.add(new Part(text, style));
            return Optional.empty();
        }, Style.EMPTY);

        // Trim trailing whitespace.
        while (!parts.isEmpty()) {
            int last = parts.size() - 1;
            // A run that is all whitespace is dropped and the next run inward is trimmed. For
            // example, ["  ", "Red ", " "] becomes ["Red"].
            String t = parts.get(last).text().stripTrailing();
            if (t.isEmpty()) parts.remove(last);
            else { parts.set(last, new Part(t, parts.get(last).style())); break; }
        }
        // Trim leading whitespace.
        while (!parts.isEmpty()) {
            String t = parts.get(0).text().stripLeading();
            if (t.isEmpty()) parts.remove(0);
            else { parts.set(0, new Part(t, parts.get(0).style())); break; }
        }

        // Null tells displayName there is no usable prefix.
        if (parts.isEmpty()) return null;

        MutableComponent result = Component.empty();
        for (Part part : parts) {
            // Each run is rebuilt as a literal with its resolved style, so the result is a flat
            // list of styled text.
            result.append(Component.literal(part.text()).withStyle(part.style()));
        }
        return result;
    }
}
