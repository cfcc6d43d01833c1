package net.minecraft.client.gui;

/** Stand-in for the game's font: an AWT font of about the game's 8 px glyph height. */
public class Font {
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 10);
}
