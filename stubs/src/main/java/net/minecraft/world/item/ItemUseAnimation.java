package net.minecraft.world.item;

/** Stand-in for how an item is used. */
public enum ItemUseAnimation { NONE, EAT, DRINK, BLOCK }
