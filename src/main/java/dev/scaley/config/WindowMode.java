package dev.scaley.config;

/** How the game window is shown on the primary monitor. */
public enum WindowMode {
    WINDOWED,
    BORDERLESS,
    FULLSCREEN
}
