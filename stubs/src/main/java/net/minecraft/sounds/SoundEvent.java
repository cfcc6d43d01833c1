package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** Stand-in for a sound event id. */
public record SoundEvent(Identifier location) {}
