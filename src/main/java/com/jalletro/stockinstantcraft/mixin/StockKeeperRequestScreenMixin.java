/*
 * Both injections into the screen's containerTick first check whether the menu's content holder is
 * a Stock Crafter block entity, and screens for other holders behave as before. At the head of
 * each tick, the crafter's position is passed to StockKeeperHandover. If it redeems production
 * orders, the rest of that tick is skipped. Otherwise the tick runs on, but its closeContainer
 * call is suppressed while the holder is a crafter.
 */
package com.jalletro.stockinstantcraft.mixin;

import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.client.StockKeeperHandover;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestScreen;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the stock keeper request screen open when it belongs to a Stock Crafter,
 * and redeems pending production handovers at the start of each container tick.
 */
@Mixin(StockKeeperRequestScreen.class)
public class StockKeeperRequestScreenMixin {

    /**
     * Returning false skips the wrapped closeContainer call. Returning true lets it run as
     * containerTick intends.
     */
    @WrapWithCondition(
            method = "containerTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;closeContainer()V")
    )
    private boolean stockinstantcraft$keepStockCrafterOpen(Player player) {
        return !stockinstantcraft$isStockCrafter();
    }

    /**
     * Cancelling at HEAD skips the whole remaining body of containerTick for that tick, including
     * the closeContainer call wrapped above.
     */
    @Inject(method = "containerTick", at = @At("HEAD"), cancellable = true)
    private void stockinstantcraft$redeemHandover(CallbackInfo ci) {
        StockCrafterBlockEntity crafter = stockinstantcraft$crafter();
        if (crafter != null
                && StockKeeperHandover.redeemProductionOrders(stockinstantcraft$self(), crafter.getBlockPos())) {
            ci.cancel();
        }
    }

    @Unique
    private StockKeeperRequestScreen stockinstantcraft$self() {
        // The cast through Object lets the mixin class refer to itself as its target type. At
        // runtime this instance is the screen.
        return (StockKeeperRequestScreen) (Object) this;
    }

    @Unique
    private boolean stockinstantcraft$isStockCrafter() {
        return stockinstantcraft$crafter() != null;
    }

    @Unique
    @Nullable
    private StockCrafterBlockEntity stockinstantcraft$crafter() {
        // Any holder other than a crafter yields null, which turns both injections into no-ops.
        return stockinstantcraft$self().getMenu().contentHolder
                instanceof StockCrafterBlockEntity crafter ? crafter : null;
    }
}
