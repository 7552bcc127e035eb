package com.lorrerio.events;

import com.lorrerio.koth.KothPersistence;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/** Carga los datos guardados al arrancar el servidor y los guarda al pararlo. */
public class PersistenceHandler {

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        KothPersistence.load(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        KothPersistence.saveNow(event.getServer());
    }
}
