package net.minecraft.client.gui.components;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Stand-in for the game's slider: value runs from 0 to 1 across the widget's width. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    /** A click sets the value under the mouse. */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        value = Math.max(0, Math.min(1, (event.x() - getX()) / getWidth()));
        updateMessage();
        applyValue();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
}
