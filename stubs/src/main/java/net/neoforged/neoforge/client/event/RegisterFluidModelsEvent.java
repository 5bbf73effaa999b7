// Stand-in for NeoForge: mod-bus event to give fluids their models.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterFluidModelsEvent extends Event implements IModBusEvent {
    public void register(FluidModel.Unbaked model, Fluid... fluids) {
        for (Fluid fluid : fluids) {
            Minecraft.getInstance().getFluidModels().put(fluid, model);
        }
    }
}
