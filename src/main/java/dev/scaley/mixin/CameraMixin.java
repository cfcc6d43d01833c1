package dev.scaley.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.scaley.Scaley;
import dev.scaley.config.ScaleyConfig;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Overrides the world FOV and the view-model (hand) FOV with the configured
 * values. With {@code preserveFovEffects}, the ratio between the vanilla FOV
 * and the user's FOV setting (sprinting, potions, etc.) is kept.
 */
@Mixin(Camera.class)
public class CameraMixin {

    @Shadow private boolean isPanoramicMode;

    /**
     * Keeps vanilla's ratio to the user's FOV setting while overriding the base. Example: setting
     * 70, vanilla returns 77 while sprinting, custom FOV 90, so the result is 90 * (77 / 70) = 99.
     */
    @ModifyReturnValue(
            method = "calculateFov",
            at = @At("RETURN")
    )
    private float scaley$modifyWorldFov(float original) {
        ScaleyConfig config = Scaley.config;
        if (config == null || !config.fovOverride) return original;
        // Panoramic mode always gets the unmodified vanilla FOV.
        if (isPanoramicMode) return original;

        if (config.preserveFovEffects) {
            float userFov = Minecraft.getInstance().options.fov().get();
            // Skips the ratio when the setting is zero or negative, which avoids a division by
            // zero; the plain custom FOV is used instead.
            if (userFov > 0f) {
                return config.customFov * (original / userFov);
            }
        }
        return config.customFov;
    }

    @ModifyReturnValue(
            method = "calculateHudFov",
            at = @At("RETURN")
    )
    private float scaley$modifyViewModelFov(float original) {
        ScaleyConfig config = Scaley.config;
        if (config == null || !config.handModifications || !config.viewModelFovOverride) return original;
        return config.viewModelFov;
    }
}
