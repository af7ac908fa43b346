// Stand-in for Minecraft's ArmedEntityRenderState: the items held in each hand.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;

public class ArmedEntityRenderState extends LivingEntityRenderState {
    public final ItemStackRenderState rightHandItem = new ItemStackRenderState();
    public final ItemStackRenderState leftHandItem = new ItemStackRenderState();

    public static void extractArmedEntityRenderState(LivingEntity entity, ArmedEntityRenderState state,
                                                     ItemModelResolver resolver, float partialTick) {
        // The main-hand item always fills the right hand here; Minecraft fills each hand by the
        // entity's main arm.
        resolver.updateForTopItem(state.rightHandItem, entity.getMainHandItem(),
                ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, entity.level(), entity, entity.getId());
        resolver.updateForTopItem(state.leftHandItem, entity.getOffhandItem(),
                ItemDisplayContext.THIRD_PERSON_LEFT_HAND, entity.level(), entity, entity.getId() + 1);
    }

    public ItemStackRenderState getItemHeldByArm(HumanoidArm arm) {
        return arm == HumanoidArm.RIGHT ? rightHandItem : leftHandItem;
    }
}
