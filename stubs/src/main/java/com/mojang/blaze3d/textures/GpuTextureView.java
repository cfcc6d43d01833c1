package com.mojang.blaze3d.textures;

/** Stand-in for a GPU texture: only its size. */
public record GpuTextureView(int width, int height) {}
