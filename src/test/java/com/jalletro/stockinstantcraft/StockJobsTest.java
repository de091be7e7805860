/*
 * Tests for the crafter's stock list: withdrawing and depositing through clicks or direct packets,
 * pinning, sorting, keeping several viewers on one frequency up to date, and loading old saves.
 * Each test builds stock in a fresh TestWorld, opens the crafter, clicks points it finds in the
 * recorded draw calls of a frame, and then checks the cursor, the player inventory, the chest
 * behind the network or the block entity. After a click, a frame has already passed, so the screen
 * has caught up before anything is asserted.
 */
package com.jalletro.stockinstantcraft;

import static com.jalletro.stockinstantcraft.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.client.StockCrafterScreen;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.jalletro.stockinstantcraft.net.ModNetworking;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Jobs 9, 10, 12, 13 and 18: the stock list, and keeping it live. */
class StockJobsTest {
	/**
	 * A new world for each test, so stock, pins and the open menu never carry over; the static
	 * sort mode is put back to name order by the world's constructor.
	 */
	private final TestWorld world = new TestWorld();

	/** The stock entries drawn, in order. */
	private List<String> stockList() {
		// Keeps only item draws recorded at a y of 54, 74, 94 and so on up to 194, one row every
		// 20, so item draws on other rows are left out of the list.
		return world.frame(0, 0).stream().filter(call -> call.startsWith("item") && call.matches(".* at \\d+,(5|7|9|11|13|15|17|19)4$")).toList();
	}

	/** Puts a stack on the server's cursor and sends it to the client, as the server does. */
	static void carry(StockCrafterMenu menu, ItemStack stack) {
		menu.setCarried(stack);
		// Setting the cursor changes only the server menu; broadcasting sends it on, so the client
		// and the screen hold the same stack before the next click.
		menu.broadcastChanges();
	}

	@Test
	void withdrawingGivesAStackHalfAStackOrFillsTheInventoryAndNeverSwapsTheCursor() {
		world.stock(PLANKS, 100);
		world.stock(LOG, 10);
		StockCrafterMenu menu = world.open();
		// With 100 planks, a left click takes one full stack of 64, and the entry then reads 36.
		world.click(world.drawn("item 100 Oak Planks"), 0, false);
		assertEquals(64, menu.getCarried().getCount());
		carry(menu, ItemStack.EMPTY);
		world.click(world.drawn("item 36 Oak Planks"), 1, false);
		// A right click on 36 gives half of it, 18, which leaves 100 - 64 - 18 = 18 planks in the
		// network for the check below.
		assertEquals(18, menu.getCarried().getCount());
		// A withdraw packet for logs while the cursor holds planks changes nothing, so the cursor
		// is never swapped.
		PacketDistributor.sendToServer(new ModNetworking.WithdrawPayload(menu.containerId, new ItemStack(LOG), false, false));
		assertEquals(18, menu.getCarried().getCount());
		carry(menu, ItemStack.EMPTY);
		// Shift-clicking sends all 10 logs into the player inventory instead of the cursor.
		world.click(world.drawn("item 10 Oak Log"), 0, true);
		assertEquals(10, world.inInventory(LOG));
		assertEquals(18, world.inNetwork(PLANKS));
	}

	@Test
	void depositingPutsTheCursorOrAShiftClickedSlotIntoTheNetworkAndKeepsWhatIsRefused() {
		world.stock(LOG, 1);
		StockCrafterMenu menu = world.open();
		carry(menu, new ItemStack(PLANKS, 10));
		int[] stock = world.drawn("item 1 Oak Log");
		// A right click on any stock entry while carrying deposits one item, 10 to 9; a left click
		// then deposits the other 9.
		world.click(stock, 1, false);
		assertEquals(9, menu.getCarried().getCount());
		world.click(stock, 0, false);
		assertTrue(menu.getCarried().isEmpty());
		assertEquals(10, world.inNetwork(PLANKS));

		world.player.getInventory().placeItemBackInInventory(new ItemStack(STICK, 5));
		// Shift-clicking this player inventory slot moves its 5 sticks into the network.
		world.click(world.slot(StockCrafterMenu.INVENTORY_END_SLOT - 9), 0, true);
		assertEquals(5, world.inNetwork(STICK));

		// Every chest slot is filled with 64 logs, so the network has no room left; the 3 sugar
		// stay on the cursor and the player gets a message.
		for (int slot = 0; slot < world.chest.getSlots(); slot++)
			world.chest.insertItem(slot, new ItemStack(LOG, 64), false);
		carry(menu, new ItemStack(SUGAR, 3));
		world.click(stock, 0, false);
		assertEquals(3, menu.getCarried().getCount());
		assertEquals("The network has no room for that", world.message());
	}

	@Test
	void depositAmountsAreClampedToWhatTheCursorHolds() {
		StockCrafterMenu menu = world.open();
		carry(menu, new ItemStack(PLANKS, 30));
		// An amount of 0 still deposits one plank; 100 is cut down to the 29 still carried, 30 in
		// all, and the cursor ends empty.
		PacketDistributor.sendToServer(new ModNetworking.DepositPayload(menu.containerId, 0));
		assertEquals(1, world.inNetwork(PLANKS));
		PacketDistributor.sendToServer(new ModNetworking.DepositPayload(menu.containerId, 100));
		assertEquals(30, world.inNetwork(PLANKS));
		assertTrue(menu.getCarried().isEmpty());
	}

	@Test
	void pinnedEntriesListFirstAndPinsAreSaved() {
		world.stock(LOG, 5);
		world.stock(SUGAR, 5);
		world.open();
		// Button 2 toggles the pin. The list is rebuilt only when the refresh flag is set and a
		// tick passes, after which Sugar comes before Oak Log even though name order puts it
		// second.
		world.click(world.drawn("item 5 Sugar"), 2, false);
		assertTrue(world.crafter.isPinned(new ItemStack(SUGAR)));
		world.screen().refreshSearchNextTick = true;
		world.client.tick();
		assertTrue(stockList().getFirst().startsWith("item 5 Sugar"));

		// A second crafter loaded from the first one's save has Sugar pinned and Log not pinned.
		StockCrafterBlockEntity loaded = world.place(new BlockPos(7, 0, 0));
		loaded.loadWithComponents(world.crafter.saveWithoutMetadata(world.level.registryAccess()), world.level.registryAccess());
		assertTrue(loaded.isPinned(new ItemStack(SUGAR)));
		assertFalse(loaded.isPinned(new ItemStack(LOG)));
		world.click(world.drawn("item 5 Sugar"), 2, false);
		assertFalse(world.crafter.isPinned(new ItemStack(SUGAR)));
	}

	@Test
	void sortButtonSwitchesToAmountOnTheNextTickAndTheNextScreenKeepsIt() {
		world.stock(LOG, 5);
		world.stock(SUGAR, 9);
		world.stock(PLANKS, 1);
		world.open();
		assertTrue(stockList().getFirst().contains("Oak Log"));
		// Amount order gives Sugar 9, Oak Log 5, Oak Planks 1. The mode is static, so it is still
		// in force after the menu is closed and opened again.
		world.click(world.drawn("texture icon/i_priority_low"), 0, false);
		assertEquals(StockCrafterScreen.SortMode.AMOUNT, StockCrafterScreen.sortMode);
		assertEquals(List.of("Sugar", "Oak Log", "Oak Planks"), stockList().stream().map(call -> call.replaceAll("item \\d+ | at .*", "")).toList());
		world.player.closeContainer();
		world.open();
		assertTrue(stockList().getFirst().contains("Sugar"));
	}

	@Test
	void everyViewerOnTheFrequencyGetsAFreshSummaryAndTheLastPartResetsTheTimer() {
		world.stock(LOG, 8);
		StockCrafterBlockEntity other = world.place(new BlockPos(5, 0, 0));
		ServerPlayer viewer = new ServerPlayer(world.level);
		world.open(other, viewer);
		world.open();
		// The second player views the other crafter while the first withdraws all 8 logs, and the
		// other crafter's summary then shows none.
		world.click(world.drawn("item 8 Oak Log"), 0, false);
		assertEquals(0, other.stockSummary().getCountOf(new ItemStack(LOG)));

		other.setTicksSinceUpdate(15);
		// A part not flagged as last leaves the timer at 15; only the last part resets it to 0.
		other.receiveStockPacket(List.of(), false);
		assertEquals(15, other.ticksSinceUpdate());
		other.receiveStockPacket(List.of(), true);
		assertEquals(0, other.ticksSinceUpdate());
	}

	@Test
	void oldSavesHaveTheirGridMovedIntoTheFirstMenuAndLeftOutOfTheNextSave() {
		CompoundTag saved = world.crafter.saveWithoutMetadata(world.level.registryAccess());
		StockCrafterBlockEntity source = world.place(new BlockPos(7, 0, 0));
		// Builds an old-style save: another crafter's legacy grid holds 2 logs in cell 4, and that
		// grid is stored under the old key in the first crafter's save.
		source.legacyCraftingGrid().setItem(4, new ItemStack(LOG, 2));
		saved.put("CraftingGrid", source.legacyCraftingGrid().serializeNBT(world.level.registryAccess()));
		world.crafter.loadWithComponents(saved, world.level.registryAccess());
		world.open();
		assertEquals(2, world.grid(4).getCount());
		assertFalse(world.crafter.saveWithoutMetadata(world.level.registryAccess()).contains("CraftingGrid"));
	}
}
