/*
 * Tests crafting through the opened menu against a fresh TestWorld per test, checking the cursor,
 * the grid cells, the player's inventory and the network afterwards. Most tests start from
 * openWithSticks, which stocks planks, opens the crafter and fills the grid for sticks, taking two
 * planks from the network.
 */
package com.jalletro.stockinstantcraft;

import static com.jalletro.stockinstantcraft.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;

import dev.emi.emi.StandInEmi;

import java.util.List;

import mezz.jei.StandInJei;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

/** Jobs 3 to 8 and 11: crafting from the grid, clearing it, and filling it from a recipe. */
class CraftingJobsTest {
	private final TestWorld world = new TestWorld();

	/** Opens the crafter with planks on the network and fills the grid for sticks through JEI. */
	private StockCrafterMenu openWithSticks(int planks) {
		world.stock(PLANKS, planks);
		StockCrafterMenu menu = world.open();
		// A null return from the transfer means the fill succeeded.
		assertNull(StandInJei.transfer(STICKS, true));
		return menu;
	}

	@Test
	void takingTheResultCraftsOnceAndRefillsTheGridFromTheNetwork() {
		StockCrafterMenu menu = openWithSticks(10);
		// A right-click crafts once: 4 sticks go to the cursor and the grid refills from the
		// network, so 10 planks minus 2 for the fill and 2 for the refill leaves 6.
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 1, false);
		assertEquals(4, menu.getCarried().getCount());
		assertEquals(PLANKS, world.grid(0).getItem());
		assertEquals(PLANKS, world.grid(3).getItem());
		assertEquals(6, world.inNetwork(PLANKS));
	}

	@Test
	void leftClickOnTheResultCraftsOntoTheCursorUnlessItHoldsSomethingElse() {
		StockCrafterMenu menu = openWithSticks(10);
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 0, false);
		// Two left-clicks stack 8 sticks on the cursor; after the blocked third click the network
		// holds 10 - 2 - 2 - 2 = 4 planks.
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 0, false);
		assertEquals(8, menu.getCarried().getCount());
		StockJobsTest.carry(menu, new ItemStack(LOG));
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 0, false);
		assertEquals(LOG, menu.getCarried().getItem());
		assertEquals("No room for the result", world.message());
		assertEquals(4, world.inNetwork(PLANKS));
	}

	@Test
	void shiftClickOnTheResultCraftsUntilTheNetworkRunsOut() {
		openWithSticks(7);
		// From 7 planks the fill leaves 5, and each of two refills takes 2 more; the third refill
		// finds only 1 plank for cell 0, so crafting stops after 3 batches, giving 12 sticks.
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 0, true);
		assertEquals(12, world.inInventory(STICK));
		assertEquals(0, world.inNetwork(PLANKS));
		assertEquals(PLANKS, world.grid(0).getItem());
		assertTrue(world.grid(3).isEmpty());
	}

	@Test
	void networkButtonCraftsIntoTheNetworkAndSaysHowMuch() {
		// The fill leaves 38 planks; 16 batches use 32 planks for 64 sticks, and the last refill
		// puts 2 in the grid, leaving 6 in the network.
		openWithSticks(40);
		world.click(world.drawn("texture icon/i_send_only"), 0, true);
		assertEquals("Crafted 64 Stick into the network", world.message());
		assertEquals(64, world.inNetwork(STICK));
		assertEquals(6, world.inNetwork(PLANKS));
	}

	@Test
	void networkButtonReportsAFullNetworkAndAMissingOne() {
		openWithSticks(2);
		// With the fill having emptied the chest of planks, 64 logs in every slot leave no room
		// for the sticks, and the grid keeps its planks.
		for (int slot = 0; slot < world.chest.getSlots(); slot++)
			world.chest.insertItem(slot, new ItemStack(LOG, 64), false);
		world.click(world.drawn("texture icon/i_send_only"), 0, false);
		assertEquals("The network has no room for that", world.message());
		assertEquals(PLANKS, world.grid(0).getItem());

		TestWorld unlinked = new TestWorld();
		// A null frequency unlinks the crafter, so the fill below can only draw the player's own
		// planks.
		unlinked.crafter.behaviour.freqId = null;
		unlinked.player.getInventory().placeItemBackInInventory(new ItemStack(PLANKS, 2));
		unlinked.open();
		assertNull(StandInJei.transfer(STICKS, true));
		unlinked.click(unlinked.drawn("texture icon/i_send_only"), 0, false);
		assertEquals("No network containers are linked", unlinked.message());
	}

	@Test
	void clearButtonPutsTheGridIntoTheNetworkAndTheRestWithThePlayer() {
		openWithSticks(2);
		// Slot 0 takes 1 more plank to reach 64 and every other slot is full of logs, so the
		// second plank from the grid goes to the player.
		world.chest.insertItem(0, new ItemStack(PLANKS, 63), false);
		for (int slot = 1; slot < world.chest.getSlots(); slot++)
			world.chest.insertItem(slot, new ItemStack(LOG, 64), false);
		world.click(world.drawn("texture icon/i_trash"), 0, false);
		assertTrue(world.grid(0).isEmpty() && world.grid(3).isEmpty());
		assertEquals(64, world.inNetwork(PLANKS));
		assertEquals(1, world.inInventory(PLANKS));
	}

	@Test
	void fillingFromARecipeTakesTheNetworkFirstThenThePlayersItemsAndReturnsWhatWasThere() {
		world.stock(PLANKS, 1);
		world.player.getInventory().placeItemBackInInventory(new ItemStack(PLANKS, 5));
		StockCrafterMenu menu = world.open();
		// 3 logs in the centre cell, which the fill must move out of the recipe's way.
		menu.getSlot(StockCrafterMenu.GRID_FIRST_SLOT + 4).set(new ItemStack(LOG, 3));
		// The fill takes the one network plank, then one of the player's 5, and returns the 3 logs
		// to the network.
		assertNull(StandInJei.transfer(STICKS, true));
		assertEquals(PLANKS, world.grid(0).getItem());
		assertEquals(PLANKS, world.grid(3).getItem());
		assertTrue(world.grid(4).isEmpty());
		assertEquals(0, world.inNetwork(PLANKS));
		assertEquals(4, world.inInventory(PLANKS));
		assertEquals(3, world.inNetwork(LOG));
	}

	@Test
	void emiFillsTheGridAndExplainsWhatIsMissing() {
		world.stock(LOG, 2);
		world.open();
		// The planks recipe succeeds with logs in stock; the sugar recipe fails because no honey
		// is stocked, and both the EMI tooltip and the JEI error name what is missing.
		assertTrue(StandInEmi.craft(StandInEmi.recipe(PLANKS_FROM_LOG)));
		assertEquals(LOG, world.grid(0).getItem());

		assertFalse(StandInEmi.craft(StandInEmi.recipe(SUGAR_FROM_HONEY)));
		assertEquals(List.of("Missing ingredients", "1 × Honey Bottle"),
			StandInEmi.tooltip(StandInEmi.recipe(SUGAR_FROM_HONEY)).stream().map(line -> line.text().text()).toList());
		assertEquals("Missing ingredients", ((StandInJei.UserError) StandInJei.transfer(SUGAR_FROM_HONEY, false)).tooltip().getString());
	}

	@Test
	void shiftClickOnAGridCellMovesItToTheInventory() {
		openWithSticks(2);
		world.click(world.slot(StockCrafterMenu.GRID_FIRST_SLOT), 0, true);
		assertTrue(world.grid(0).isEmpty());
		assertEquals(1, world.inInventory(PLANKS));
	}

	@Test
	void aRemainderGoesBackIntoItsCell() {
		world.stock(HONEY, 1);
		StockCrafterMenu menu = world.open();
		assertNull(StandInJei.transfer(SUGAR_FROM_HONEY, true));
		// One craft gives 3 sugar, and the honey's glass bottle stays in cell 0.
		world.click(world.slot(StockCrafterMenu.RESULT_SLOT), 1, false);
		assertEquals(3, menu.getCarried().getCount());
		assertEquals(BOTTLE, world.grid(0).getItem());
	}
}
