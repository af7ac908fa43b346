package com.rennemex.client.render.compat;

import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;

/** Render state for {@link SamuraiMobRenderer}'s mobs; armed, so held items are
 * extracted into it. */
public class MobState extends ArmedEntityRenderState {
}
