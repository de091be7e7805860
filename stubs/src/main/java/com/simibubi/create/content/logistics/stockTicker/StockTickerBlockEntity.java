// Stand-in for Create's StockTickerBlockEntity, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.Create;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.packagerLink.LogisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A stock ticker: linked to a network by frequency, it summarises the network's stock for its
 * viewers, whose clients keep the last summary they were sent.
 */
public class StockTickerBlockEntity extends BlockEntity {
	public final LogisticallyLinkedBehaviour behaviour = new LogisticallyLinkedBehaviour(this, null);
	@Nullable
	protected List<List<BigItemStack>> lastClientsideStockSnapshot;
	@Nullable
	protected InventorySummary lastClientsideStockSnapshotAsSummary;
	@Nullable
	private List<List<BigItemStack>> newlyReceivedStockSnapshot;
	protected String previouslyUsedAddress = "";
	protected int activeLinks;
	protected int ticksSinceLastUpdate;
	protected List<ItemStack> categories = new ArrayList<>();
	protected Map<UUID, List<Integer>> hiddenCategoriesByPlayer = new HashMap<>();

	public StockTickerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	public InventorySummary getRecentSummary() {
		return behaviour.freqId == null ? InventorySummary.EMPTY : LogisticsManager.getSummaryOfNetwork(behaviour.freqId, false);
	}

	@Nullable
	public List<List<BigItemStack>> getLastClientsideStockSnapshot() {
		return lastClientsideStockSnapshot;
	}

	@Nullable
	public InventorySummary getLastClientsideStockSnapshotAsSummary() {
		return lastClientsideStockSnapshotAsSummary;
	}

	/** Collects the parts of a summary; with the last part, they become the client's snapshot. */
	public void receiveStockPacket(List<BigItemStack> items, boolean isEndOfStock) {
		if (newlyReceivedStockSnapshot == null)
			newlyReceivedStockSnapshot = new ArrayList<>();
		newlyReceivedStockSnapshot.add(items);
		if (!isEndOfStock)
			return;
		InventorySummary summary = new InventorySummary();
		newlyReceivedStockSnapshot.forEach(part -> part.forEach(entry -> summary.add(entry.stack, entry.count)));
		lastClientsideStockSnapshot = newlyReceivedStockSnapshot;
		lastClientsideStockSnapshotAsSummary = summary;
		newlyReceivedStockSnapshot = null;
	}

	/** Sends the block entity's data to the clients. Both sides share one block entity here, so it is only marked changed. */
	public void notifyUpdate() {
		setChanged();
	}

	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		if (behaviour.freqId != null)
			tag.putString("Freq", behaviour.freqId.toString());
		tag.putString("PreviousAddress", previouslyUsedAddress);
	}

	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		behaviour.freqId = tag.contains("Freq") ? UUID.fromString(tag.getString("Freq")) : null;
		previouslyUsedAddress = tag.getString("PreviousAddress");
	}

	/** Host side: the block entity saved to a tag, as the world is saved. */
	public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		write(tag, registries, false);
		return tag;
	}

	/** Host side: the block entity loaded from a saved tag. */
	public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
		read(tag, registries, false);
	}

	/** Opens Create's stock request menu for the ticker. */
	public static class RequestMenuProvider implements MenuProvider {
		private final StockTickerBlockEntity ticker;

		public RequestMenuProvider(StockTickerBlockEntity ticker) {
			this.ticker = ticker;
		}

		@Override
		public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
			return new StockKeeperRequestMenu(Create.STOCK_KEEPER_REQUEST.get(), containerId, inventory, ticker);
		}

		@Override
		public Component getDisplayName() {
			return Component.empty();
		}
	}
}
