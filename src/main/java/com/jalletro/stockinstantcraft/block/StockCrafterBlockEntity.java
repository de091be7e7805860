package com.jalletro.stockinstantcraft.block;

import com.jalletro.stockinstantcraft.logic.StockNetwork;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.jalletro.stockinstantcraft.registry.ModMenus;
import com.simibubi.create.Create;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.simibubi.create.foundation.gui.menu.MenuBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A stock ticker that also opens a crafting menu, keeps a list of pinned
 * items, and can push fresh stock summaries to everyone viewing a crafter on
 * the same frequency.
 */
public class StockCrafterBlockEntity extends StockTickerBlockEntity {

	/** Grid contents read from the "CraftingGrid" tag, held until claimed by another grid. */
	private final CraftingGrid legacyCraftingGrid = new CraftingGrid(this);

	/** Pinned items, stored with count 1. */
	private final List<ItemStack> pinnedItems = new ArrayList<>();

	public StockCrafterBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
		super(typeIn, pos, state);
	}

	public CraftingGrid legacyCraftingGrid() {
		return legacyCraftingGrid;
	}

	/** Moves stored legacy contents into the target grid, preserving slot layout. */
	public void claimLegacyCraftingGrid(CraftingGrid target) {
		// An empty legacy grid is a no-op, so the target gets no notifications.
		if (legacyCraftingGrid.isEmpty())
			return;
		for (int i = 0; i < CraftingGrid.SIZE; i++) {
			// This take does not notify, which is why a single setChanged follows the loop. Each
			// target.setItem notifies on its own.
			ItemStack parked = legacyCraftingGrid.removeItemNoUpdate(i);
			if (!parked.isEmpty())
				target.setItem(i, parked);
		}
		legacyCraftingGrid.setChanged();
	}

	public boolean isPinned(ItemStack stack) {
		for (ItemStack pinned : pinnedItems)
			if (ItemStack.isSameItemSameComponents(pinned, stack))
				return true;
		return false;
	}

	public void togglePin(ItemStack stack) {
		if (stack.isEmpty())
			return;
		// Pins are keyed by item and components only. The count is forced to 1 so stack size never
		// matters.
		ItemStack key = stack.copyWithCount(1);
		for (int i = 0; i < pinnedItems.size(); i++) {
			if (ItemStack.isSameItemSameComponents(pinnedItems.get(i), key)) {
				// Toggling removes the first match and returns. notifyUpdate pushes the new pin
				// list.
				pinnedItems.remove(i);
				notifyUpdate();
				return;
			}
		}
		pinnedItems.add(key);
		notifyUpdate();
	}

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		// Never sent in client packets. Once the grid has been claimed and is empty, the tag is
		// left out, so it drops from the next save.
		if (!clientPacket && !legacyCraftingGrid.isEmpty())
			tag.put("CraftingGrid", legacyCraftingGrid.serializeNBT(registries));
		ListTag pins = new ListTag();
		for (ItemStack pinned : pinnedItems)
			pins.add(pinned.save(registries));
		tag.put("PinnedItems", pins);
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		// If the tag is absent, the current legacy contents are kept, not cleared.
		if (tag.contains("CraftingGrid"))
			legacyCraftingGrid.deserializeNBT(registries, tag.getCompound("CraftingGrid"));
		// The list is rebuilt from scratch. Entries that fail to parse are skipped.
		pinnedItems.clear();
		ListTag pins = tag.getList("PinnedItems", Tag.TAG_COMPOUND);
		for (int i = 0; i < pins.size(); i++)
			ItemStack.parse(registries, pins.getCompound(i)).ifPresent(pinnedItems::add);
	}

	public void openCraftingMenu(ServerPlayer player) {
		player.openMenu(new SimpleMenuProvider((id, inv, p) -> new StockCrafterMenu(ModMenus.STOCK_CRAFTER.get(), id, inv, this), Component.empty()),
			screenDataFor(player));
		// The current summary goes only to the opening player, tagged with this block's position.
		getRecentSummary().divideAndSendTo(player, getBlockPos());
	}

	/** Opens the ticker's own stock request screen. */
	public void openStockKeeperMenu(ServerPlayer player) {
		player.openMenu(new StockTickerBlockEntity.RequestMenuProvider(this), screenDataFor(player));
		getRecentSummary().divideAndSendTo(player, getBlockPos());
	}

	/**
	 * Rebuilds the stock summary for this frequency and sends it to every
	 * player whose open menu belongs to a crafter on the same frequency.
	 */
	public void broadcastFreshStockSnapshot() {
		if (!(level instanceof ServerLevel serverLevel))
			return;
		// Drop the cached summaries so the one fetched below is rebuilt.
		StockNetwork.invalidateSummaries(behaviour.freqId);
		InventorySummary summary = getRecentSummary();
		for (ServerPlayer other : serverLevel.getServer().getPlayerList().getPlayers()) {
			// This matches any crafter on the same frequency, this one included. Objects.equals
			// also treats two null ids as a match. Each player gets the summary tagged with the
			// position of the crafter they are viewing.
			if (other.containerMenu instanceof MenuBase<?> menu
				&& menu.contentHolder instanceof StockCrafterBlockEntity crafter
				&& Objects.equals(behaviour.freqId, crafter.behaviour.freqId))
				summary.divideAndSendTo(other, crafter.getBlockPos());
		}
	}

	/** The ticker's packet handler, plus a reset of the update timer once the last packet has arrived. */
	@Override
	@OnlyIn(Dist.CLIENT)
	public void receiveStockPacket(List<BigItemStack> items, boolean isEndOfStock) {
		super.receiveStockPacket(items, isEndOfStock);
		// The timer resets only on the last packet of a stock transfer, not on partial ones.
		if (isEndOfStock)
			ticksSinceLastUpdate = 0;
	}

	/** Extra data sent when opening a stock screen: lock option, lock state and block position. */
	private Consumer<RegistryFriendlyByteBuf> screenDataFor(ServerPlayer player) {
		// Both flags are worked out now, when the provider is built, not when the buffer is
		// written.
		boolean showLockOption = behaviour.mayAdministrate(player) && Create.LOGISTICS.isLockable(behaviour.freqId);
		boolean locked = Create.LOGISTICS.isLocked(behaviour.freqId);
		return buffer -> {
			// The write order must match the reading side: lock option, then lock state, then
			// position.
			buffer.writeBoolean(showLockOption);
			buffer.writeBoolean(locked);
			buffer.writeBlockPos(getBlockPos());
		};
	}

	/* Accessors for the ticker's protected fields. */

	public List<List<BigItemStack>> stockSnapshot() { return lastClientsideStockSnapshot; }
	public void setStockSnapshot(List<List<BigItemStack>> snapshot) { lastClientsideStockSnapshot = snapshot; }
	public InventorySummary stockSummary() { return lastClientsideStockSnapshotAsSummary; }
	public void setStockSummary(InventorySummary summary) { lastClientsideStockSnapshotAsSummary = summary; }
	public String lastAddress() { return previouslyUsedAddress; }
	public void setLastAddress(String address) { previouslyUsedAddress = address; }
	public int linkCount() { return activeLinks; }
	public int ticksSinceUpdate() { return ticksSinceLastUpdate; }
	public void setTicksSinceUpdate(int ticks) { ticksSinceLastUpdate = ticks; }
	public List<ItemStack> categoryList() { return categories; }
	public Map<UUID, List<Integer>> hiddenCategories() { return hiddenCategoriesByPlayer; }
}
