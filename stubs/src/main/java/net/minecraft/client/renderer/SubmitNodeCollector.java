package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/** Stand-in for the renderer's collector: it records each item submitted with its pose. */
public class SubmitNodeCollector {
    public record ItemNode(InteractionHand hand, ItemStack stack, Matrix4f pose) {}

    public final List<ItemNode> items = new ArrayList<>();

    public void submitItem(InteractionHand hand, ItemStack stack, Matrix4f pose) {
        items.add(new ItemNode(hand, stack, new Matrix4f(pose)));
    }
}
