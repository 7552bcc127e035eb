// Stand-in for Minecraft (not served): a boss bar shown to some players; each is shown its name and progress (in tens of percent) when they change.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private String shown = "";

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) player.show("boss bar: " + describe());
    }

    public void removeAllPlayers() {
        for (ServerPlayer p : players) p.show("boss bar removed");
        players.clear();
    }

    public Collection<ServerPlayer> getPlayers() {
        return players;
    }

    @Override
    public void setName(Component name) {
        super.setName(name);
        changed();
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        changed();
    }

    private void changed() {
        String now = describe();
        // Unchanged text after rounding sends nothing here; Minecraft sends an update whenever
        // progress or name differs.
        if (now.equals(shown)) return;
        shown = now;
        for (ServerPlayer p : players) p.show("boss bar: " + now);
    }

    private String describe() {
        return getName().getString() + " (" + (int) (getProgress() * 10) * 10 + "%)";
    }
}
