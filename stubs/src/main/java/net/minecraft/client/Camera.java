package net.minecraft.client;

/**
 * Stand-in for the camera's FOV: the FOV setting times a dynamic factor (1.1 while sprinting,
 * for example); the hand is drawn at 70.
 */
public class Camera {
    private boolean isPanoramicMode;
    private float fovModifier = 1.0f;

    public void setPanoramicMode(boolean panoramicMode) {
        this.isPanoramicMode = panoramicMode;
    }

    public void setFovModifier(float fovModifier) {
        this.fovModifier = fovModifier;
    }

    public float calculateFov(float partialTick) {
        return Minecraft.getInstance().options.fov().get() * fovModifier;
    }

    public float calculateHudFov(float partialTick) {
        return 70.0f;
    }
}
