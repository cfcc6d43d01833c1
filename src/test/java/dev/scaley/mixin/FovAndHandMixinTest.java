package dev.scaley.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.scaley.Game;
import dev.scaley.Scaley;
import dev.scaley.config.ScaleyConfig;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FovAndHandMixinTest {
    private static final InteractionHand MAIN = InteractionHand.MAIN_HAND, OFF = InteractionHand.OFF_HAND;

    private Minecraft minecraft;
    private ScaleyConfig config;
    private AbstractClientPlayer player;

    @BeforeEach
    void defaults() {
        minecraft = Game.withDefaults();
        config = Scaley.config;
        player = minecraft.player;
    }

    @AfterEach
    void restore() {
        minecraft.camera.setFovModifier(1.0f);
        minecraft.camera.setPanoramicMode(false);
        minecraft.options.fov().set(70);
        player.stopUsingItem();
        player.setItemInHand(MAIN, new ItemStack(ItemUseAnimation.NONE));
        player.setItemInHand(OFF, ItemStack.EMPTY);
    }

    @Test
    void worldFovOverrideKeepsTheDynamicRatio() {
        minecraft.camera.setFovModifier(1.1f);
        // 70 from the FOV option times the 1.1 modifier.
        assertEquals(77f, frame().worldFov, 1e-3f);
        config.fovOverride = true;
        // The custom 90 keeps the same 77 / 70 = 1.1 ratio, giving 99.
        assertEquals(99f, frame().worldFov, 1e-3f);
        config.preserveFovEffects = false;
        assertEquals(90f, frame().worldFov);
        minecraft.camera.setPanoramicMode(true);
        // Panoramic mode bypasses the override and gives the unmodified 77.
        assertEquals(77f, frame().worldFov, 1e-3f);
    }

    @Test
    void zeroFovSettingGivesThePlainCustomFov() {
        config.fovOverride = true;
        minecraft.options.fov().set(0);
        // A ratio over an option of 0 would divide by zero; the expected result is the plain
        // custom 90.
        assertEquals(90f, frame().worldFov);
    }

    @Test
    void handFovIsOverriddenOnlyWithHandModifications() {
        config.viewModelFovOverride = true;
        config.viewModelFov = 100f;
        // The override is ignored while handModifications is off.
        assertEquals(70f, frame().hudFov);
        config.handModifications = true;
        assertEquals(100f, frame().hudFov);
    }

    @Test
    void handsCarryTheOffsetsRotationsAndScaleAndTheOffHandMirrors() {
        config.handModifications = true;
        config.handOffsetX = 25f;
        config.handOffsetY = 10f;
        config.handOffsetZ = -30f;
        config.handRotX = 10f;
        config.handRotY = 20f;
        config.handRotZ = 30f;
        config.handScale = 1.5f;
        frame();
        // Offsets are divided by 100: 25, 10 and −30 become 0.25, 0.1 and −0.3.
        assertPose(MAIN, pose(0.25f, 0.1f, -0.3f, 10, 20, 30, 1.5f));
        // Mirroring negates the X offset and the Y and Z rotations; X rotation and scale carry
        // over.
        assertPose(OFF, pose(-0.25f, 0.1f, -0.3f, 10, -20, -30, 1.5f));

        config.independentOffHand = true;
        config.offHandOffsetY = 50f;
        config.offHandRotX = 45f;
        config.offHandScale = 0.5f;
        frame();
        // Only off-hand fields count now: unset ones give zero, so X is 0 despite handOffsetX, and
        // 50 becomes 0.5.
        assertPose(OFF, pose(0f, 0.5f, 0f, 45, 0, 0, 0.5f));
    }

    @Test
    void hiddenHandsSubmitNothingAndLeaveThePoseStackAlone() {
        config.handModifications = true;
        config.handOffsetX = 25f;
        config.hideMainHand = true;
        // The off hand is drawn with the stack as the hidden main hand left it.
        assertEquals(List.of(OFF), drawnHands());
        // Its pose holds only its own mirrored −0.25, so the hidden main hand left no pushed pose
        // behind.
        assertPose(OFF, pose(-0.25f, 0f, 0f, 0, 0, 0, 1f));

        config.hideMainHand = false;
        config.hideOffHand = true;
        assertEquals(List.of(MAIN), drawnHands());

        config.hideOffHand = false;
        config.hideEmptyHand = true;
        // hideEmptyHand drops the off hand, which the test expects to hold nothing.
        assertEquals(List.of(MAIN), drawnHands());
    }

    @Test
    void eatingAndBlockingOffsetsApplyOnlyToTheHandInUse() {
        config.handModifications = true;
        config.eatingOffsetX = 10f;
        config.blockingOffsetY = 20f;
        player.setItemInHand(MAIN, new ItemStack(ItemUseAnimation.EAT));
        player.setItemInHand(OFF, new ItemStack(ItemUseAnimation.BLOCK));
        player.startUsingItem(MAIN);
        frame();
        assertPose(MAIN, pose(0.1f, 0f, 0f, 0, 0, 0, 1f));
        // The blocking off hand is not in use, so its pose stays the identity.
        assertPose(OFF, new Matrix4f());

        player.startUsingItem(OFF);
        frame();
        assertPose(MAIN, new Matrix4f());
        // Using the off hand moves the main hand back to the identity and applies the 20 → 0.2
        // blocking offset.
        assertPose(OFF, pose(0f, 0.2f, 0f, 0, 0, 0, 1f));
    }

    private Minecraft frame() {
        minecraft.renderFrame(0f);
        return minecraft;
    }

    private List<InteractionHand> drawnHands() {
        return frame().hands.items.stream().map(SubmitNodeCollector.ItemNode::hand).toList();
    }

    private static Matrix4f pose(float x, float y, float z, float rx, float ry, float rz, float scale) {
        return new Matrix4f().translate(x, y, z)
                .rotateX((float) Math.toRadians(rx))
                .rotateY((float) Math.toRadians(ry))
                .rotateZ((float) Math.toRadians(rz))
                .scale(scale);
    }

    private void assertPose(InteractionHand hand, Matrix4f expected) {
        // The first node for the hand; orElseThrow fails the test when that hand was not drawn.
        Matrix4f pose = minecraft.hands.items.stream().filter(node -> node.hand() == hand).findFirst().orElseThrow().pose();
        assertTrue(pose.equals(expected, 1e-5f), () -> hand + " pose\n" + pose + "expected\n" + expected);
    }
}
