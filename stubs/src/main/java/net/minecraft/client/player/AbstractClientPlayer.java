package net.minecraft.client.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;

/** Stand-in for the local player: what each hand holds and which hand is in use. */
public class AbstractClientPlayer {
    private final Map<InteractionHand, ItemStack> items = new EnumMap<>(Map.of(
            InteractionHand.MAIN_HAND, new ItemStack(ItemUseAnimation.NONE),
            InteractionHand.OFF_HAND, ItemStack.EMPTY));
    private InteractionHand usedHand;

    public ItemStack getItemInHand(InteractionHand hand) {
        return items.get(hand);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        items.put(hand, stack);
    }

    /**
     * Only the hand is recorded, while the game's player also takes the held stack and counts down
     * its use duration.
     */
    public void startUsingItem(InteractionHand hand) {
        usedHand = hand;
    }

    public void stopUsingItem() {
        usedHand = null;
    }

    public boolean isUsingItem() {
        return usedHand != null;
    }

    public InteractionHand getUsedItemHand() {
        return usedHand;
    }
}
