/*
 * Tests the mod from loading to the screen. It checks the registrations, and that using the
 * crafter opens its menu on both sides. It also covers switching to Create's request screen and
 * back, and what closing gives back. The last tests check the colours and tooltips that are drawn,
 * and that a network locked to someone else refuses every action. Positions come from TestWorld's
 * drawn records and slots, and frames are rendered at given mouse positions.
 */
package com.jalletro.stockinstantcraft;

import static com.jalletro.stockinstantcraft.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.client.StockCrafterScreen;
import com.jalletro.stockinstantcraft.compat.emi.StockCrafterRecipeHandler;
import com.jalletro.stockinstantcraft.compat.jei.StockCrafterTransferHandler;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.jalletro.stockinstantcraft.net.ModNetworking;
import com.jalletro.stockinstantcraft.registry.ModBlockEntities;
import com.jalletro.stockinstantcraft.registry.ModBlocks;
import com.jalletro.stockinstantcraft.registry.ModItems;
import com.jalletro.stockinstantcraft.registry.ModMenus;
import com.simibubi.create.Create;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestMenu;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestScreen;

import dev.emi.emi.StandInEmi;

import java.util.List;
import java.util.UUID;

import mezz.jei.StandInJei;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 14 to 16, 19 and 20: loading, opening, switching screens, closing, drawing and access. */
class ScreenJobsTest {
	private final TestWorld world = new TestWorld();

	@Test
	void loadingRegistersTheBlockItemTypeMenuPayloadsScreenAndRecipeHandlers() {
		assertEquals(ModBlocks.STOCK_CRAFTER.get(), Registries.BLOCK.get(StockInstantCraft.id("stock_crafter")));
		assertEquals(ModItems.STOCK_CRAFTER.get(), Registries.ITEM.get(StockInstantCraft.id("stock_crafter")));
		assertEquals("Stock Crafter", new ItemStack(ModItems.STOCK_CRAFTER.get()).getHoverName().getString());
		assertEquals(ModBlockEntities.STOCK_CRAFTER.get(), Registries.BLOCK_ENTITY_TYPE.get(StockInstantCraft.id("stock_crafter")));
		assertEquals(ModMenus.STOCK_CRAFTER.get(), Registries.MENU.get(StockInstantCraft.id("stock_crafter")));
		// The mod registers nine to-server payloads in its namespace.
		assertEquals(9, PayloadRegistrar.TO_SERVER.keySet().stream().filter(id -> id.getNamespace().equals("stockinstantcraft")).count());
		assertNotNull(MenuScreens.getConstructor(ModMenus.STOCK_CRAFTER.get()));
		assertInstanceOf(StockCrafterRecipeHandler.class, StandInEmi.handlerFor(ModMenus.STOCK_CRAFTER.get()));
		assertInstanceOf(StockCrafterTransferHandler.class, StandInJei.handlerFor(world.open()));
	}

	@Test
	void usingTheCrafterOpensTheMenuOnBothSidesWithTheScreenAndTheStock() {
		world.stock(LOG, 7);
		// Locking the network to the player's own UUID makes them admin of a locked network, which
		// the client menu must report.
		Create.LOGISTICS.lock(world.frequency, world.player.getUUID());
		StockCrafterMenu server = world.open();
		StockCrafterMenu client = (StockCrafterMenu) world.player.client.containerMenu;
		assertEquals(46, server.slots.size());
		assertEquals(46, client.slots.size());
		assertSame(world.crafter, client.crafter());
		assertTrue(client.isAdmin && client.isLocked);
		assertInstanceOf(StockCrafterScreen.class, world.client.screen);
		assertEquals(7, world.crafter.stockSummary().getCountOf(new ItemStack(LOG)));
		// The first stock entry is drawn 25 across and 42 down from the window's corner.
		assertTrue(world.frame(0, 0).contains(String.format("item 7 Oak Log at %d,%d",
			world.screen().getGuiLeft() + 25, world.screen().getGuiTop() + 42)));
	}

	@Test
	void keeperButtonOpensTheStockRequestScreenAndItsBackButtonReturns() {
		world.stock(PLANKS, 2);
		world.open();
		assertNull(StandInJei.transfer(STICKS, true));
		// The keeper button swaps in Create's own request menu and screen without taking anything
		// back from the grid, so the network still holds the 2 planks.
		world.click(world.drawn("texture icon/i_view_schedule"), 0, false);
		assertInstanceOf(StockKeeperRequestMenu.class, world.player.containerMenu);
		assertFalse(world.player.containerMenu instanceof StockCrafterMenu);
		assertInstanceOf(StockKeeperRequestScreen.class, world.client.screen);
		assertEquals(2, world.inNetwork(PLANKS));

		world.click(world.drawn("texture icon/i_3x3"), 0, false);
		assertInstanceOf(StockCrafterMenu.class, world.player.containerMenu);
		assertInstanceOf(StockCrafterScreen.class, world.client.screen);
	}

	@Test
	void closingReturnsTheGridToTheNetworkAndTheCursorToThePlayer() {
		world.stock(PLANKS, 2);
		StockCrafterMenu menu = world.open();
		assertNull(StandInJei.transfer(STICKS, true));
		StockJobsTest.carry(menu, new ItemStack(LOG, 3));
		// Closing returns the 2 grid planks to the network and the 3 carried logs to the player,
		// and clears the screen.
		world.player.closeContainer();
		assertEquals(2, world.inNetwork(PLANKS));
		assertEquals(3, world.inInventory(LOG));
		assertNull(world.client.screen);
	}

	@Test
	void theScreenColoursGridCellsAndShowsOneTooltipAtATime() {
		world.stock(PLANKS, 3);
		StockCrafterMenu menu = world.open();
		assertNull(StandInJei.transfer(STICKS, true));
		// From 3 planks the fill leaves 1, and this craft's refill uses it, so cell 0 shows 0
		// refills in the network and is tinted.
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 1, false);
		StockJobsTest.carry(menu, ItemStack.EMPTY);
		int[] cell = world.slot(StockCrafterMenu.GRID_FIRST_SLOT);
		List<String> frame = world.frame(cell[0], cell[1]);
		assertTrue(frame.contains(String.format("fill %d,%d to %d,%d color 55C04040", cell[0] - 8, cell[1] - 8, cell[0] + 8, cell[1] + 8)));
		assertTrue(frame.contains("tooltip Oak Planks | Refill: 0 in network"));

		world.stock(PLANKS, 2);
		// After stocking 2 more planks, the fresh snapshot changes the cell's tint on the next
		// frame.
		world.crafter.broadcastFreshStockSnapshot();
		assertTrue(world.frame(0, 0).contains(String.format("fill %d,%d to %d,%d color 5540C040", cell[0] - 8, cell[1] - 8, cell[0] + 8, cell[1] + 8)));
		assertNull(StandInJei.transfer(STICKS, true));
		int[] result = world.slot(StockCrafterMenu.RESULT_SLOT);
		assertTrue(world.frame(result[0], result[1]).contains(
			"tooltip Stick | Click: craft one onto the cursor | Shift-click: craft a stack into your inventory"));
		int[] sort = world.drawn("texture icon/i_priority_low");
		// Hovering the sort button yields exactly one tooltip record.
		assertEquals(List.of("tooltip Sort: By Name | Middle-click a stock item to pin it"),
			world.frame(sort[0], sort[1]).stream().filter(call -> call.startsWith("tooltip")).toList());
	}

	@Test
	void aLockedNetworkGivesAnOutsiderNothing() {
		world.stock(PLANKS, 4);
		StockCrafterMenu menu = world.open();
		assertNull(StandInJei.transfer(STICKS, true));
		// Relocking to a random UUID makes the player an outsider, so the crafting click, the grid
		// click, the stock click and the pin toggle below all leave everything unchanged.
		Create.LOGISTICS.lock(world.frequency, UUID.randomUUID());
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 1, false);
		world.click(world.slot(StockCrafterMenu.GRID_FIRST_SLOT), 0, false);
		world.click(world.drawn("item 2 Oak Planks"), 0, false);
		PacketDistributor.sendToServer(new ModNetworking.TogglePinPayload(menu.containerId, new ItemStack(PLANKS)));
		assertTrue(menu.getCarried().isEmpty());
		assertEquals(PLANKS, world.grid(0).getItem());
		assertEquals(2, world.inNetwork(PLANKS));
		assertFalse(world.crafter.isPinned(new ItemStack(PLANKS)));

		// A double-click on a plank of their own gathers nothing from the grid.
		world.player.getInventory().placeItemBackInInventory(new ItemStack(PLANKS));
		// Two clicks on the same slot make a double-click, which gathers only the player's own
		// plank.
		world.click(world.slot(StockCrafterMenu.INVENTORY_END_SLOT - 9), 0, false);
		world.click(world.slot(StockCrafterMenu.INVENTORY_END_SLOT - 9), 0, false);
		assertEquals(1, menu.getCarried().getCount());
		assertEquals(PLANKS, world.grid(0).getItem());
	}
}
