package net.minecraft.client.gui.narration;

/** Stand-in for the narrator's output; the stand-in game has no narrator. */
public interface NarrationElementOutput {}
