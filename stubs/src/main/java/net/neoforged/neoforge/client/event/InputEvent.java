// Stand-in for NeoForge's InputEvent: the attack key triggering, cancellable before vanilla acts.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        public static final int ATTACK = 0;
        private final int button;
        private boolean swingHand = true;

        public InteractionKeyMappingTriggered(int button) {
            this.button = button;
        }

        public boolean isAttack() { return button == ATTACK; }

        public void setSwingHand(boolean swingHand) { this.swingHand = swingHand; }

        public boolean shouldSwingHand() { return swingHand; }
    }
}
