package net.minecraft.client.input;

/** Stand-in for a mouse button press at a position in screen coordinates. */
public record MouseButtonEvent(double x, double y, int button) {}
