package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for the game's window: a real GLFW window without a GL context. width/height are the
 * window size, framebufferWidth/framebufferHeight the size the game renders at.
 */
public final class Window {
    private final WindowEventHandler eventHandler;
    private final long handle;
    private int framebufferWidth;
    private int framebufferHeight;
    private int width;
    private int height;

    public Window(WindowEventHandler eventHandler, int width, int height, String title) {
        this.eventHandler = eventHandler;
        GLFW.glfwDefaultWindowHints();
        // Only the window-size hint is reset and the client API is set to none, so no OpenGL
        // context exists, unlike the game's window, which creates and uses one.
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        this.handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW could not create the window");
        this.width = width;
        this.height = height;
        GLFW.glfwSetFramebufferSizeCallback(handle, this::onFramebufferResize);
        GLFW.glfwSetWindowSizeCallback(handle, (window, newWidth, newHeight) -> {
            this.width = newWidth;
            this.height = newHeight;
            refreshFramebufferSize();
        });
        refreshFramebufferSize();
    }

    public long handle() {
        return handle;
    }

    private void onFramebufferResize(long window, int width, int height) {
        framebufferWidth = width;
        framebufferHeight = height;
        eventHandler.framebufferSizeChanged();
    }

    public void refreshFramebufferSize() {
        int[] w = new int[1];
        int[] h = new int[1];
        GLFW.glfwGetFramebufferSize(handle, w, h);
        framebufferWidth = Math.max(1, w[0]);
        framebufferHeight = Math.max(1, h[0]);
    }

    public int getWidth() {
        return framebufferWidth;
    }

    public int getHeight() {
        return framebufferHeight;
    }

    public void setWidth(int width) {
        framebufferWidth = width;
    }

    public void setHeight(int height) {
        framebufferHeight = height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }
}
