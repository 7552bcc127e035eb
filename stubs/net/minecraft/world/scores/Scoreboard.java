// Stand-in for Minecraft (not served): the teams and which player is on which.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String teamName) {
        return teams.get(teamName);
    }

    public PlayerTeam addPlayerTeam(String teamName) {
        // Returns the existing team, while Minecraft throws when the name is taken.
        return teams.computeIfAbsent(teamName, PlayerTeam::new);
    }

    public boolean addPlayerToTeam(String playerName, PlayerTeam team) {
        teamsByPlayer.put(playerName, team);
        return true;
    }

    public PlayerTeam getPlayersTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }
}
