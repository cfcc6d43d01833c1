package net.minecraft.world.item;

/** Stand-in for an item stack: only how it is used. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(ItemUseAnimation.NONE);

    private final ItemUseAnimation useAnimation;

    public ItemStack(ItemUseAnimation useAnimation) {
        this.useAnimation = useAnimation;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public ItemUseAnimation getUseAnimation() {
        return useAnimation;
    }
}
