/*
 * Mod entry point that wires the KOTH feature into NeoForge: the constructor subscribes this
 * object and one instance each of the tick, block-protection and persistence handlers to the game
 * event bus.
 */
package com.lorrerio;

import com.lorrerio.commands.KothCommand;
import com.lorrerio.events.PersistenceHandler;
import com.lorrerio.events.ProtectionHandler;
import com.lorrerio.events.ServerTickHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod(LorreRio.MOD_ID)
public class LorreRio {
    public static final String MOD_ID = "lorrerio";

    public LorreRio(IEventBus modEventBus) {
        // Registering this instance is what lets onRegisterCommands receive the command event, so
        // the KOTH commands get added.
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new ServerTickHandler());
        NeoForge.EVENT_BUS.register(new ProtectionHandler());
        NeoForge.EVENT_BUS.register(new PersistenceHandler());
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        KothCommand.register(event.getDispatcher());
    }
}
