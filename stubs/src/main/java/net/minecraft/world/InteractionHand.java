package net.minecraft.world;

/** Stand-in for the player's hands. */
public enum InteractionHand { MAIN_HAND, OFF_HAND }
