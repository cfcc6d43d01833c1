package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's sound list: the button click only. */
public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", "ui.button.click"));
}
