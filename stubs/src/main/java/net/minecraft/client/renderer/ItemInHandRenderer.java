package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the first-person hand renderer: it submits the held item at the current pose. */
public class ItemInHandRenderer {
    public void submitArmWithItem(AbstractClientPlayer player, float inputDt, float pitchXRotLerped,
                                  InteractionHand hand, float swingProgress, ItemStack itemStack,
                                  float attackProgress, PoseStack poseStack,
                                  SubmitNodeCollector submitNodeCollector, int combinedOverlay) {
        submitNodeCollector.submitItem(hand, itemStack, poseStack.last());
    }
}
