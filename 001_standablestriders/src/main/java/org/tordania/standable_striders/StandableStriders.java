package org.tordania.standable_striders;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(StandableStriders.MODID)
public class StandableStriders {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "standable_striders";

    public StandableStriders(IEventBus modEventBus, ModContainer modContainer) {
        // Loading in the mod constructor sets the flags from the file before any handler reads
        // them. A missing file is created with defaults.
        Config.load();
    }
}
