package com.lorrerio.koth;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Guarda y carga KothSavedData en el almacenamiento de datos del overworld. */
public class KothPersistence {

    /** Carga los datos guardados; KothSavedData.load rellena los managers. */
    public static void load(MinecraftServer server) {
        data(server.overworld().getDataStorage());
    }

    /** Marca los datos como modificados y los escribe a disco en el acto. */
    public static void saveNow(MinecraftServer server) {
        DimensionDataStorage storage = server.overworld().getDataStorage();
        data(storage).setDirty();
        storage.save();
    }

    private static KothSavedData data(DimensionDataStorage storage) {
        return storage.computeIfAbsent(KothSavedData.FACTORY, KothSavedData.ID);
    }
}
