/*
 * Registers the stock crafter's menu type under the "stockinstantcraft" namespace, so screens can
 * be opened for it.
 */
package com.jalletro.stockinstantcraft.registry;

import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "stockinstantcraft");

    /**
     * IMenuTypeExtension.create passes the extra data buffer sent by the server when the menu
     * opens. The client builds its StockCrafterMenu from that buffer, and the menu gets its own
     * type through the lazily read holder.
     */
    public static final Supplier<MenuType<StockCrafterMenu>> STOCK_CRAFTER = MENUS.register(
            "stock_crafter",
            () -> IMenuTypeExtension.create((containerId, inventory, data) ->
                    new StockCrafterMenu(ModMenus.STOCK_CRAFTER.get(), containerId, inventory, data))
    );
}
