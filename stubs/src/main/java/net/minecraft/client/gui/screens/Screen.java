// Stand-in for Minecraft's Screen: widgets, background and input of a GUI screen; init posts ScreenEvent.Init.Post.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen implements Renderable {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        renderables.clear();
        init();
        // Only the Post event is sent here, while NeoForge also posts ScreenEvent.Init.Pre before
        // init() runs.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addEventWidget));
    }

    protected void init() {
    }

    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable renderable) {
            renderables.add(renderable);
        }
        children.add(listener);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : renderables) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Dims the world behind the screen. */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike the game, the child that takes the click does not become the focused or dragging
        // element.
        return List.copyOf(children).stream().anyMatch(child -> child.mouseClicked(mouseX, mouseY, button));
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return List.copyOf(children).stream().anyMatch(child -> child.mouseScrolled(mouseX, mouseY, scrollX, scrollY));
    }

    public boolean isPauseScreen() {
        return true;
    }
}
