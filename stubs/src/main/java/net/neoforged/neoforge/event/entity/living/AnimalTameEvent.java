// Stand-in for NeoForge's AnimalTameEvent: posted by EventHooks.onAnimalTame; cancelling refuses the taming.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.animal.Animal;
import net.neoforged.bus.api.ICancellableEvent;

public class AnimalTameEvent extends LivingEvent implements ICancellableEvent {
    public AnimalTameEvent(Animal animal) {
        super(animal);
    }
}
