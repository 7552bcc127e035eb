/*
 * Tracks victories per arena for individual players and for teams, in two nested maps keyed by
 * lower-cased arena name. It ranks them per arena or summed across all arenas. addWin and
 * addTeamWin add one win at a time. The persistence loader writes whole counts through loadEntry
 * and loadTeamEntry after clear(), and reads the live maps back through getRaw and getTeamRaw.
 */
package com.lorrerio.koth;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;

public class LeaderboardManager {

    private static final LeaderboardManager INSTANCE = new LeaderboardManager();

    public static LeaderboardManager get() {
        return INSTANCE;
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    public static class Entry {
        public final UUID    uuid;
        public       String  name;
        public       int     wins;

        public Entry(UUID uuid, String name, int wins) {
            this.uuid  = uuid;
            this.name  = name;
            this.wins  = wins;
        }
    }

    /** kothName (lowercase) → (uuid → Entry) */
    private final Map<String, Map<UUID, Entry>> winsByKoth = new HashMap<>();

    public void addWin(String kothName, UUID uuid, String playerName) {
        String key = kothName.toLowerCase(Locale.ROOT);
        Map<UUID, Entry> map = winsByKoth.computeIfAbsent(key, k -> new HashMap<>());
        // A new player starts at 0 and the increment below makes it 1, and the stored name is
        // refreshed on every win.
        Entry entry = map.computeIfAbsent(uuid, u -> new Entry(uuid, playerName, 0));
        entry.name = playerName; // actualizar si cambió el nombre
        entry.wins++;
        LOGGER.info("[KOTH] Victoria registrada -> koth='{}' jugador='{}' totalVictoriasEnEsteKoth={}", kothName, playerName, entry.wins);
    }

    public List<Entry> getTopForKoth(String kothName, int limit) {
        String key = kothName.toLowerCase(Locale.ROOT);
        // An unknown arena yields an empty list rather than null.
        Map<UUID, Entry> map = winsByKoth.getOrDefault(key, Collections.emptyMap());
        List<Entry> list = new ArrayList<>(map.values());
        // Highest wins come first; List.sort is stable, so players with equal wins keep the
        // HashMap's iteration order, which is undefined.
        list.sort((a, b) -> Integer.compare(b.wins, a.wins));
        // The result is a view onto a fresh list, cut to limit; a limit larger than the list
        // returns every entry, and a negative limit makes subList throw.
        return list.subList(0, Math.min(limit, list.size()));
    }

    /** Top global: suma todas las victorias de todos los koths. */
    public List<Entry> getGlobalTop(int limit) {
        // Wins for the same UUID across arenas are summed, e.g. 3 on one hill and 2 on another
        // give 5, and the name shown comes from whichever entry is visited last.
        Map<UUID, Entry> aggregated = new HashMap<>();
        for (Map<UUID, Entry> map : winsByKoth.values()) {
            for (Entry e : map.values()) {
                Entry agg = aggregated.computeIfAbsent(e.uuid, u -> new Entry(e.uuid, e.name, 0));
                agg.name = e.name;
                agg.wins += e.wins;
            }
        }
        List<Entry> list = new ArrayList<>(aggregated.values());
        list.sort((a, b) -> Integer.compare(b.wins, a.wins));
        return list.subList(0, Math.min(limit, list.size()));
    }

    // ── Team leaderboard ──────────────────────────────────────────────────────

    public static class TeamEntry {
        public final String team;
        public       int    wins;
        public TeamEntry(String team, int wins) { this.team = team; this.wins = wins; }
    }

    /**
     * Orden para el top: más victorias primero; ante empate se desempata
     * alfabéticamente por nombre de equipo (determinista entre koths).
     */
    private static final Comparator<TeamEntry> TEAM_ORDER =
        (a, b) -> {
            // The reversed argument order sorts wins descending, so teams with 5, 2 and 2 wins
            // come out as 5 first, then the two 2s by name ignoring case.
            int c = Integer.compare(b.wins, a.wins);
            return c != 0 ? c : a.team.compareToIgnoreCase(b.team);
        };

    /** kothName (lowercase) → (team → TeamEntry) */
    private final Map<String, Map<String, TeamEntry>> teamWinsByKoth = new HashMap<>();

    public void addTeamWin(String kothName, String teamName) {
        String key = kothName.toLowerCase(Locale.ROOT);
        Map<String, TeamEntry> map = teamWinsByKoth.computeIfAbsent(key, k -> new HashMap<>());
        // Team names are keys exactly as given, so names that differ only in case count as
        // separate teams, while the arena key is lower-cased.
        TeamEntry entry = map.computeIfAbsent(teamName, t -> new TeamEntry(t, 0));
        entry.wins++;
        LOGGER.info("[KOTH] Victoria de team registrada -> koth='{}' team='{}' totalVictoriasEnEsteKoth={}", kothName, teamName, entry.wins);
    }

    public List<TeamEntry> getTeamTopForKoth(String kothName, int limit) {
        String key = kothName.toLowerCase(Locale.ROOT);
        Map<String, TeamEntry> map = teamWinsByKoth.getOrDefault(key, Collections.emptyMap());
        List<TeamEntry> list = new ArrayList<>(map.values());
        list.sort(TEAM_ORDER);
        return list.subList(0, Math.min(limit, list.size()));
    }

    public List<TeamEntry> getTeamGlobalTop(int limit) {
        Map<String, TeamEntry> aggregated = new HashMap<>();
        for (Map<String, TeamEntry> map : teamWinsByKoth.values()) {
            for (TeamEntry e : map.values()) {
                // Each team's per-arena wins are folded into one total keyed by the case-sensitive
                // team name.
                aggregated.computeIfAbsent(e.team, t -> new TeamEntry(t, 0)).wins += e.wins;
            }
        }
        List<TeamEntry> list = new ArrayList<>(aggregated.values());
        list.sort(TEAM_ORDER);
        return list.subList(0, Math.min(limit, list.size()));
    }

    /** Vista directa del mapa de victorias de equipo para persistencia. */
    public Map<String, Map<String, TeamEntry>> getTeamRaw() { return teamWinsByKoth; }

    /** Inserta una entrada de equipo cargada desde disco. */
    public void loadTeamEntry(String kothName, String team, int wins) {
        // Replaces any existing count for the same arena and team instead of adding to it.
        teamWinsByKoth
            .computeIfAbsent(kothName.toLowerCase(Locale.ROOT), k -> new HashMap<>())
            .put(team, new TeamEntry(team, wins));
    }

    // ── Métodos internos para persistencia ────────────────────────────────────

    /** Vista directa del mapa interno para que KothSavedData pueda serializar. */
    public Map<String, Map<UUID, Entry>> getRaw() {
        // Returns the live map, not a copy, so callers see and can change the stored data.
        return winsByKoth;
    }

    /** Limpia todos los datos. */
    public void clear() { winsByKoth.clear(); teamWinsByKoth.clear(); }

    /** Inserta una entrada cargada desde disco. */
    public void loadEntry(String kothName, UUID uuid, String name, int wins) {
        String key = kothName.toLowerCase(Locale.ROOT);
        // A new Entry is built each time, so a repeated UUID for the same arena replaces the
        // earlier wins rather than adding to them.
        winsByKoth.computeIfAbsent(key, k -> new HashMap<>())
                  .put(uuid, new Entry(uuid, name, wins));
    }
}
