/*
 * Registers with JEI under the mod's "jei" id and attaches a StockCrafterTransferHandler for
 * vanilla crafting recipes. The handler receives JEI's transfer helper so it can build error
 * tooltips.
 */
package com.jalletro.stockinstantcraft.compat.jei;

import com.jalletro.stockinstantcraft.StockInstantCraft;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class StockCrafterJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return StockInstantCraft.id("jei");
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        registration.addRecipeTransferHandler(new StockCrafterTransferHandler(registration.getTransferHelper()),
                RecipeTypes.CRAFTING);
    }
}
