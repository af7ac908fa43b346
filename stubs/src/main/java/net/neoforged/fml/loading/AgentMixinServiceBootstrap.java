// Stand-in for the loader's Mixin service bootstrap: names the agent's service.
package net.neoforged.fml.loading;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class AgentMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "NeoForge stand-in agent";
    }

    @Override
    public String getServiceClassName() {
        return AgentMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
