package com.mojang.blaze3d.platform;

/** Stand-in for the game's window listener. */
public interface WindowEventHandler {
    void framebufferSizeChanged();
}
