package net.minecraft.client.main;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/** Stand-in for the game's start: opens the window, runs the mods' client entrypoints, then the game loop. */
public final class Main {
    private Main() {}

    public static void main(String[] args) {
        start().run();
    }

    public static Minecraft start() {
        Minecraft minecraft = new Minecraft();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        return minecraft;
    }
}
