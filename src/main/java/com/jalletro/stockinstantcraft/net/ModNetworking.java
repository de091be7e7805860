/*
 * Server-bound payloads for the Stock Crafter screens are registered here, and each one is handled
 * on the server thread. Every handler except reopen goes through withCrafter. It checks that the
 * player's open menu is a StockCrafterMenu with the packet's container id, that the crafter still
 * exists, is within 8 blocks and allows interaction, and then runs the action. The withdraw and
 * deposit handlers move items through NetworkCrafter under the crafter's frequency. On success
 * they update the cursor or inventory, push a fresh stock snapshot and play a pickup sound. Each
 * record pairs a namespaced type id with a codec whose field order is the wire order.
 */
package com.jalletro.stockinstantcraft.net;

import com.jalletro.stockinstantcraft.StockInstantCraft;
import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.logic.NetworkCrafter;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.simibubi.create.foundation.gui.menu.MenuBase;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * All NeoForge payloads. Every server handler resolves the player's
 * open menu and re-validates distance/access before acting.
 */
public class ModNetworking {

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between client and server for the payloads
        // registered below.
        PayloadRegistrar registrar = event.registrar("8");

        // client -> server
        registrar.playToServer(OpenStockKeeperPayload.TYPE, OpenStockKeeperPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) -> crafter.openStockKeeperMenu(player)));

        // The player's menu need not be a StockCrafterMenu at this point, so withCrafter's checks
        // are repeated here against any MenuBase whose content holder is a crafter.
        registrar.playToServer(ReopenCrafterPayload.TYPE, ReopenCrafterPayload.STREAM_CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> {
                    if (!(ctx.player() instanceof ServerPlayer player)) return;
                    if (!(player.containerMenu instanceof MenuBase<?> menu)) return;
                    // A stale packet that names a menu since closed or replaced is dropped.
                    if (menu.containerId != p.containerId()) return;
                    if (!(menu.contentHolder instanceof StockCrafterBlockEntity crafter)) return;
                    if (crafter.isRemoved()) return;
                    // The 8-block reach and the interaction check match withCrafter, so reopening
                    // is no looser than the other actions.
                    if (!player.canInteractWithBlock(crafter.getBlockPos(), 8.0D)) return;
                    if (!crafter.behaviour.mayInteract(player)) return;
                    crafter.openCraftingMenu(player);
                }));

        registrar.playToServer(FillGridPayload.TYPE, FillGridPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) -> {
                    // The cast holds because withCrafter runs the action only when containerMenu
                    // is a StockCrafterMenu.
                    StockCrafterMenu menu = (StockCrafterMenu) player.containerMenu;
                    menu.fillGrid(player, p.layout());
                }));

        registrar.playToServer(TogglePinPayload.TYPE, TogglePinPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) ->
                        crafter.togglePin(p.item())));

        registrar.playToServer(ClearGridPayload.TYPE, ClearGridPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) -> {
                    StockCrafterMenu menu = (StockCrafterMenu) player.containerMenu;
                    // The sound plays only when clearGrid reports true.
                    if (menu.clearGrid(player)) {
                        player.level().playSound(null, player.blockPosition(),
                                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.45F, 0.8F);
                    }
                }));

        registrar.playToServer(CraftToCursorPayload.TYPE, CraftToCursorPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) -> {
                    StockCrafterMenu menu = (StockCrafterMenu) player.containerMenu;
                    // The cursor craft always passes false for the flag that the network craft
                    // takes from its payload's wholeStack.
                    NetworkCrafter.Result result = menu.craftBulk(player, NetworkCrafter.DeliveryTarget.CURSOR, false);
                    // A refused craft, such as a cursor holding something else, tells the player why.
                    if (!result.success() && result.error() != null) {
                        player.displayClientMessage(result.error().copy().withStyle(ChatFormatting.RED), true);
                    }
                }));

        registrar.playToServer(CraftToNetworkPayload.TYPE, CraftToNetworkPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) -> {
                    StockCrafterMenu menu = (StockCrafterMenu) player.containerMenu;
                    NetworkCrafter.Result result = menu.craftBulk(player,
                            NetworkCrafter.DeliveryTarget.NETWORK, p.wholeStack());
                    if (result.success()) {
                        // The shown count is crafts times output per craft. For example, 4 crafts
                        // of a recipe that yields 4 items show 16.
                        player.displayClientMessage(Component.translatable(
                                        "stockinstantcraft.message.crafted_network",
                                        result.crafted() * result.output().getCount(),
                                        result.output().getHoverName())
                                .withStyle(ChatFormatting.GREEN), true);
                        player.level().playSound(null, player.blockPosition(),
                                SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.6F, 1.2F);
                    } else if (result.error() != null) {
                        player.displayClientMessage(result.error().copy()
                                .withStyle(ChatFormatting.RED), true);
                    }
                }));

        registrar.playToServer(WithdrawPayload.TYPE, WithdrawPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) -> {
                    ItemStack template = p.template();
                    // An empty template gives nothing to look up, so the packet does nothing.
                    if (template.isEmpty()) return;
                    if (p.toInventory()) {
                        // place the withdrawn items into the player's inventory
                        ItemStack withdrawn = p.half()
                                ? NetworkCrafter.withdrawHalfStack(crafter.behaviour.freqId, template, template.getMaxStackSize())
                                : NetworkCrafter.withdrawStack(crafter.behaviour.freqId, template, template.getMaxStackSize());
                        if (!withdrawn.isEmpty()) {
                            player.getInventory().placeItemBackInInventory(withdrawn);
                            // The snapshot is refreshed only when something was actually taken, so
                            // clients see the lowered counts.
                            crafter.broadcastFreshStockSnapshot();
                            player.level().playSound(null, player.blockPosition(),
                                    SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.45F, 1.15F);
                        }
                        return;
                    }
                    // place/merge onto the cursor, up to the template's stack size
                    StockCrafterMenu menu = (StockCrafterMenu) player.containerMenu;
                    ItemStack carried = menu.getCarried();
                    // An empty cursor or an identical item and components are the only states that
                    // can receive the withdrawal.
                    if (!carried.isEmpty() && !ItemStack.isSameItemSameComponents(carried, template)) {
                        // cursor holds a different item: do nothing
                        return;
                    }
                    // Room is what fits on the cursor. For example, a max of 64 with 40 carried
                    // gives 24, and a full cursor gives 0.
                    int room = template.getMaxStackSize() - (carried.isEmpty() ? 0 : carried.getCount());
                    ItemStack withdrawn = p.half()
                            ? NetworkCrafter.withdrawHalfStack(crafter.behaviour.freqId, template, room)
                            : NetworkCrafter.withdrawStack(crafter.behaviour.freqId, template, room);
                    if (withdrawn.isEmpty()) return;
                    // An empty cursor takes the withdrawn stack as is. Otherwise the carried stack
                    // grows and is set again so the menu records the new cursor.
                    if (carried.isEmpty()) menu.setCarried(withdrawn);
                    else {
                        carried.grow(withdrawn.getCount());
                        menu.setCarried(carried);
                    }
                    // This sends the updated cursor to the client.
                    menu.broadcastChanges();
                    crafter.broadcastFreshStockSnapshot();
                    player.level().playSound(null, player.blockPosition(),
                            SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.45F, 1.15F);
                }));

        // insert the carried items into the network
        registrar.playToServer(DepositPayload.TYPE, DepositPayload.STREAM_CODEC,
                (p, ctx) -> withCrafter(p.containerId(), ctx, (crafter, player) -> {
                    StockCrafterMenu menu = (StockCrafterMenu) player.containerMenu;
                    ItemStack carried = menu.getCarried();
                    if (carried.isEmpty()) return;
                    // The amount is clamped to at least 1 and at most the carried count. For
                    // example, 0 becomes 1, and 100 with 30 carried becomes 30.
                    int amount = Math.min(Math.max(1, p.amount()), carried.getCount());
                    // The return value is how many items the network accepted, which can be fewer
                    // than amount.
                    int inserted = NetworkCrafter.deposit(crafter.behaviour.freqId, carried, amount);
                    // When nothing was accepted the cursor is left untouched and the player is
                    // told.
                    if (inserted <= 0) {
                        player.displayClientMessage(Component.translatable(
                                        "stockinstantcraft.message.deposit_failed")
                                .withStyle(ChatFormatting.RED), true);
                        return;
                    }
                    // Only the accepted count leaves the cursor. An emptied stack is swapped for
                    // ItemStack.EMPTY.
                    carried.shrink(inserted);
                    menu.setCarried(carried.isEmpty() ? ItemStack.EMPTY : carried);
                    menu.broadcastChanges();
                    crafter.broadcastFreshStockSnapshot();
                    player.level().playSound(null, player.blockPosition(),
                            SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.45F, 0.8F);
                }));
    }

    /** Resolves the player's open StockCrafterMenu + its crafter, then runs the action. */
    private static void withCrafter(int containerId, IPayloadContext ctx,
                                    BiConsumer<StockCrafterBlockEntity, ServerPlayer> action) {
        // enqueueWork runs the checks and the action on the main server thread rather than the
        // network thread that decoded the packet.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (!(player.containerMenu instanceof StockCrafterMenu menu)) return;
            if (menu.containerId != containerId) return;
            StockCrafterBlockEntity crafter = menu.crafter();
            // A null or removed crafter means the menu outlived its block, so the action is
            // skipped.
            if (crafter == null || crafter.isRemoved()) return;
            // The distance is re-checked on every packet, so a player who has walked away from an
            // open menu can no longer act through it.
            if (!player.canInteractWithBlock(crafter.getBlockPos(), 8.0D)) return;
            if (!crafter.behaviour.mayInteract(player)) return;
            action.accept(crafter, player);
        });
    }

    // ---------------------------------------------------------------- payloads -- client -> server

    public record OpenStockKeeperPayload(int containerId) implements CustomPacketPayload {
        /**
         * The type id and stream codec are what registerPayloads pairs with this payload's
         * handler.
         */
        public static final Type<OpenStockKeeperPayload> TYPE =
                new Type<>(StockInstantCraft.id("open_stock_keeper"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenStockKeeperPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, OpenStockKeeperPayload::containerId,
                        OpenStockKeeperPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * This carries only the container id of whatever crafter-backed menu is open, checked in its
     * own handler rather than through withCrafter.
     */
    public record ReopenCrafterPayload(int containerId) implements CustomPacketPayload {
        public static final Type<ReopenCrafterPayload> TYPE =
                new Type<>(StockInstantCraft.id("reopen_crafter"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ReopenCrafterPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, ReopenCrafterPayload::containerId,
                        ReopenCrafterPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record FillGridPayload(int containerId, List<ItemStack> layout) implements CustomPacketPayload {
        public static final Type<FillGridPayload> TYPE =
                new Type<>(StockInstantCraft.id("fill_grid"));
        /**
         * Decoding rejects lists longer than CraftingGrid.SIZE. The optional item codec lets empty
         * stacks stand for blank grid cells.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, FillGridPayload> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_INT, FillGridPayload::containerId,
                        ByteBufCodecs.collection(ArrayList::new, ItemStack.OPTIONAL_STREAM_CODEC, CraftingGrid.SIZE),
                        FillGridPayload::layout, FillGridPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record TogglePinPayload(int containerId, ItemStack item) implements CustomPacketPayload {
        public static final Type<TogglePinPayload> TYPE =
                new Type<>(StockInstantCraft.id("toggle_pin"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TogglePinPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, TogglePinPayload::containerId,
                        ItemStack.OPTIONAL_STREAM_CODEC, TogglePinPayload::item, TogglePinPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ClearGridPayload(int containerId) implements CustomPacketPayload {
        public static final Type<ClearGridPayload> TYPE =
                new Type<>(StockInstantCraft.id("clear_grid"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ClearGridPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, ClearGridPayload::containerId,
                        ClearGridPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record CraftToCursorPayload(int containerId) implements CustomPacketPayload {
        public static final Type<CraftToCursorPayload> TYPE =
                new Type<>(StockInstantCraft.id("craft_to_cursor"));
        public static final StreamCodec<RegistryFriendlyByteBuf, CraftToCursorPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, CraftToCursorPayload::containerId,
                        CraftToCursorPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * wholeStack is passed straight to craftBulk for the network target.
     */
    public record CraftToNetworkPayload(int containerId, boolean wholeStack) implements CustomPacketPayload {
        public static final Type<CraftToNetworkPayload> TYPE =
                new Type<>(StockInstantCraft.id("craft_to_network"));
        public static final StreamCodec<RegistryFriendlyByteBuf, CraftToNetworkPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, CraftToNetworkPayload::containerId,
                        ByteBufCodecs.BOOL, CraftToNetworkPayload::wholeStack, CraftToNetworkPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record WithdrawPayload(int containerId, ItemStack template, boolean half, boolean toInventory) implements CustomPacketPayload {
        public static final Type<WithdrawPayload> TYPE =
                new Type<>(StockInstantCraft.id("withdraw"));
        /**
         * The four fields are written in this order: container id, template (possibly empty),
         * half, toInventory.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, WithdrawPayload> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.VAR_INT, WithdrawPayload::containerId,
                        ItemStack.OPTIONAL_STREAM_CODEC, WithdrawPayload::template,
                        ByteBufCodecs.BOOL, WithdrawPayload::half,
                        ByteBufCodecs.BOOL, WithdrawPayload::toInventory,
                        WithdrawPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Deposit carried items into the network. */
    public record DepositPayload(int containerId, int amount) implements CustomPacketPayload {
        public static final Type<DepositPayload> TYPE =
                new Type<>(StockInstantCraft.id("deposit"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DepositPayload> STREAM_CODEC =
                StreamCodec.composite(ByteBufCodecs.VAR_INT, DepositPayload::containerId,
                        ByteBufCodecs.VAR_INT, DepositPayload::amount, DepositPayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
