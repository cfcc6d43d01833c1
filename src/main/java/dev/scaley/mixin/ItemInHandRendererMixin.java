/*
 * Wraps each hand's render in a pose-stack transform. The HEAD injection either cancels the render
 * or pushes a pose and applies a translate, rotations and a scale, and the RETURN injection pops
 * that pose. The translation is the base offset for that hand, mirrored from the main hand unless
 * the off hand is independent, plus an extra offset while that hand is eating, drinking or
 * blocking.
 */
package dev.scaley.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.scaley.Scaley;
import dev.scaley.config.ScaleyConfig;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies Scaley's hand transform around the vanilla call to
 * {@code submitArmWithItem}. A HEAD push is paired with a RETURN pop, so the
 * modifications apply exactly when vanilla renders the hand. Hidden hands are
 * cancelled at HEAD and skip the pop.
 */
@Mixin(ItemInHandRenderer.class)
public class ItemInHandRendererMixin {

    @Inject(method = "submitArmWithItem", at = @At("HEAD"), cancellable = true)
    private void scaley$applyArmTransform(
            AbstractClientPlayer player,
            float inputDt,
            float pitchXRotLerped,
            InteractionHand hand,
            float swingProgress,
            ItemStack itemStack,
            float attackProgress,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int combinedOverlay,
            CallbackInfo ci
    ) {
        ScaleyConfig config = Scaley.config;
        // Without a config, or with hand modifications off, nothing is pushed; the pop handler
        // returns on the same condition.
        if (config == null || !config.handModifications) return;

        // The hide checks run in this order: main hand, off hand, empty item. Cancelling at HEAD
        // skips vanilla's body for that hand, so no pose is pushed.
        if (hand == InteractionHand.MAIN_HAND && config.hideMainHand) {
            ci.cancel();
            return;
        }
        if (hand == InteractionHand.OFF_HAND && config.hideOffHand) {
            ci.cancel();
            return;
        }
        if (itemStack.isEmpty() && config.hideEmptyHand) {
            ci.cancel();
            return;
        }

        // The pose is pushed before vanilla's own arm transforms run, so the translate, rotations
        // and scale below sit outside them for this hand.
        poseStack.pushPose();

        boolean isMainHand = hand == InteractionHand.MAIN_HAND;
        float scale;
        float x;
        float y;
        float z;
        float rx;
        float ry;
        float rz;
        if (isMainHand) {
            scale = config.handScale;
            // Offsets are stored in hundredths of a unit, so a handOffsetX of 25 becomes a
            // translation of 0.25.
            x = config.handOffsetX / 100f;
            y = config.handOffsetY / 100f;
            z = config.handOffsetZ / 100f;
            rx = config.handRotX;
            ry = config.handRotY;
            rz = config.handRotZ;
        } else if (config.independentOffHand) {
            scale = config.offHandScale;
            x = config.offHandOffsetX / 100f;
            y = config.offHandOffsetY / 100f;
            z = config.offHandOffsetZ / 100f;
            rx = config.offHandRotX;
            ry = config.offHandRotY;
            rz = config.offHandRotZ;
        } else {
            // Off hand mirrors the main-hand settings
            scale = config.handScale;
            // Mirroring negates X and the Y and Z rotations but keeps the Y and Z offsets and the
            // X rotation. For example, handOffsetX 20 and handRotY 15 become -0.2 and -15 for the
            // off hand.
            x = -config.handOffsetX / 100f;
            y = config.handOffsetY / 100f;
            z = config.handOffsetZ / 100f;
            rx = config.handRotX;
            ry = -config.handRotY;
            rz = -config.handRotZ;
        }

        // Use offsets are added only for the hand currently using an item, and they stack on the
        // base offset: base Y 10 plus eating Y -5 gives 0.05. Animations other than EAT, DRINK and
        // BLOCK add nothing.
        if (player != null && player.isUsingItem() && player.getUsedItemHand() == hand) {
            ItemUseAnimation anim = itemStack.getUseAnimation();
            if (anim == ItemUseAnimation.EAT || anim == ItemUseAnimation.DRINK) {
                x += config.eatingOffsetX / 100f;
                y += config.eatingOffsetY / 100f;
                z += config.eatingOffsetZ / 100f;
            } else if (anim == ItemUseAnimation.BLOCK) {
                x += config.blockingOffsetX / 100f;
                y += config.blockingOffsetY / 100f;
                z += config.blockingOffsetZ / 100f;
            }
        }

        // The order is translate, then rotate about X, Y and Z, then scale, so rotation and
        // scaling happen about the translated origin. Zero angles and a scale of 1 skip the
        // multiply, since they would change nothing.
        poseStack.translate(x, y, z);
        if (rx != 0f) poseStack.mulPose(Axis.XP.rotationDegrees(rx));
        if (ry != 0f) poseStack.mulPose(Axis.YP.rotationDegrees(ry));
        if (rz != 0f) poseStack.mulPose(Axis.ZP.rotationDegrees(rz));
        if (scale != 1.0f) poseStack.scale(scale, scale, scale);
    }

    @Inject(method = "submitArmWithItem", at = @At("RETURN"))
    private void scaley$popArmTransform(
            AbstractClientPlayer player,
            float inputDt,
            float pitchXRotLerped,
            InteractionHand hand,
            float swingProgress,
            ItemStack itemStack,
            float attackProgress,
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int combinedOverlay,
            CallbackInfo ci
    ) {
        ScaleyConfig config = Scaley.config;
        if (config == null || !config.handModifications) return;

        if (hand == InteractionHand.MAIN_HAND && config.hideMainHand) return;
        if (hand == InteractionHand.OFF_HAND && config.hideOffHand) return;
        if (itemStack.isEmpty() && config.hideEmptyHand) return;

        // This balances the pushPose at HEAD; the checks above repeat the HEAD early returns in
        // the same order, so a pop happens only where a push did.
        poseStack.popPose();
    }
}
