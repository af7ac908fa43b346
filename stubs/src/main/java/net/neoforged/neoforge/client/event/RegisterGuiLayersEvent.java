// Stand-in for NeoForge's RegisterGuiLayersEvent: inserts HUD layers relative to existing ones.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<Gui.NamedLayer> layers = Minecraft.getInstance().gui.layers;

    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        int index = indexOf(other);
        layers.add(index + 1, new Gui.NamedLayer(id, layer));
    }

    public void registerBelow(Identifier other, Identifier id, GuiLayer layer) {
        layers.add(indexOf(other), new Gui.NamedLayer(id, layer));
    }

    private int indexOf(Identifier id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).id().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No GUI layer " + id);
    }
}
