package net.minecraft.client;

import com.mojang.blaze3d.opengl.GlCommandEncoder;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.platform.WindowEventHandler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.InteractionHand;

import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the game client: a GLFW window, 20 ticks a second and a frame loop that computes
 * the FOVs, submits both hands, draws them and the open screen on an image and presents the render
 * target. Nothing is drawn in the window itself; F2 saves the last image under screenshots/.
 */
public class Minecraft implements WindowEventHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Options options = new Options();
    public final Font font = new Font();
    public final Camera camera = new Camera();
    public final AbstractClientPlayer player = new AbstractClientPlayer();
    public final GlCommandEncoder commandEncoder = new GlCommandEncoder();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final Window window;
    private GpuTextureView mainRenderTarget;
    private double cursorX;
    private double cursorY;
    private BufferedImage lastFrame;

    /** What the last frame rendered. */
    public float worldFov;
    public float hudFov;
    public SubmitNodeCollector hands;

    public Minecraft() {
        instance = this;
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start");
        window = new Window(this, 854, 480, "Minecraft (stand-in)");
        long handle = window.handle();
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
            if (action != GLFW.GLFW_PRESS) return;
            if (key == GLFW.GLFW_KEY_F2) saveScreenshot();
            else if (gui.screen() == null) KeyMapping.click(key);
        });
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> {
            cursorX = x;
            cursorY = y;
        });
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> {
            Screen screen = gui.screen();
            if (screen != null && action == GLFW.GLFW_PRESS) {
                // doubleClick is always false here, while the game sets it when a second click
                // follows quickly on the first.
                screen.mouseClicked(new MouseButtonEvent(guiX(), guiY(), button), false);
            }
        });
        GLFW.glfwSetScrollCallback(handle, (w, scrollX, scrollY) -> {
            Screen screen = gui.screen();
            if (screen != null) screen.mouseScrolled(guiX(), guiY(), scrollX, scrollY);
        });
        framebufferSizeChanged();
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** The render target follows the framebuffer size, and an open screen is laid out again. */
    @Override
    public void framebufferSizeChanged() {
        mainRenderTarget = new GpuTextureView(window.getWidth(), window.getHeight());
        gui.setScreen(gui.screen());
    }

    public void run() {
        long nextTick = System.nanoTime();
        while (!GLFW.glfwWindowShouldClose(window.handle())) {
            GLFW.glfwPollEvents();
            for (; System.nanoTime() >= nextTick; nextTick += 50_000_000L) tick();
            renderFrame(1.0f - (nextTick - System.nanoTime()) / 50_000_000f);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        GLFW.glfwTerminate();
    }

    public void tick() {
        // Only the end-of-tick event fires here, whereas with Fabric API the client tick also
        // fires START_CLIENT_TICK before the game updates.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void renderFrame(float partialTick) {
        worldFov = camera.calculateFov(partialTick);
        hudFov = camera.calculateHudFov(partialTick);
        hands = new SubmitNodeCollector();
        PoseStack poseStack = new PoseStack();
        for (InteractionHand hand : InteractionHand.values()) {
            itemInHandRenderer.submitArmWithItem(player, partialTick, 0f, hand, 0f, player.getItemInHand(hand),
                    0f, poseStack, hands, 0);
        }
        BufferedImage frame = new BufferedImage(mainRenderTarget.width(), mainRenderTarget.height(), BufferedImage.TYPE_INT_RGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(frame);
        // In place of the world: the FOVs and where each hand is drawn.
        graphics.text(font, String.format("FOV %.1f, hand FOV %.1f", worldFov, hudFov), 2, 2, 0xFFFFFFFF);
        for (SubmitNodeCollector.ItemNode node : hands.items) {
            graphics.text(font, node.hand() + " at " + node.pose().getTranslation(new Vector3f()).toString(new DecimalFormat("0.00")),
                    2, 14 + 12 * node.hand().ordinal(), 0xFFFFFFFF);
        }
        Screen screen = gui.screen();
        if (screen != null) screen.extractRenderState(graphics, (int) guiX(), (int) guiY(), partialTick);
        graphics.finish();
        lastFrame = frame;
        commandEncoder.presentTexture(mainRenderTarget, window.getWidth(), window.getHeight());
    }

    public void saveScreenshot() {
        // Milliseconds keep these names apart, while the game names screenshots to the second and
        // adds a counter when that file already exists.
        File file = new File("screenshots", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss.SSS")) + ".png");
        try {
            file.getParentFile().mkdirs();
            ImageIO.write(lastFrame, "png", file);
            LOGGER.info("Saved screenshot as {}", file);
        } catch (IOException e) {
            LOGGER.error("Could not save screenshot", e);
        }
    }

    /**
     * Window coordinates are scaled to framebuffer pixels with no GUI scale, unlike the game,
     * which also divides them by its GUI scale.
     */
    private double guiX() {
        return cursorX * window.getWidth() / window.getScreenWidth();
    }

    private double guiY() {
        return cursorY * window.getHeight() / window.getScreenHeight();
    }
}
