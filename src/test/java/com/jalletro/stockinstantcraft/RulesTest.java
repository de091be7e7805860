/*
 * Tests the rules beneath the jobs one at a time. These are the network's withdraw and deposit
 * limits, and a StockNetwork.View over plain handlers. They also cover gathering containers by
 * frequency, choosing recipe layouts, and batched grid notifications. The rest check where JEI
 * puts shaped and shapeless ingredients and the one-shot production order handover, whose private
 * timestamp is read and set through reflection.
 */
package com.jalletro.stockinstantcraft;

import static com.jalletro.stockinstantcraft.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.client.StockKeeperHandover;
import com.jalletro.stockinstantcraft.compat.RecipeLayout;
import com.jalletro.stockinstantcraft.logic.NetworkCrafter;
import com.jalletro.stockinstantcraft.logic.StockNetwork;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.simibubi.create.api.packager.InventoryIdentifier;
import com.simibubi.create.content.logistics.packager.IdentifiedInventory;
import com.simibubi.create.content.logistics.packager.PackagerItemHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mezz.jei.StandInJei;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on. */
class RulesTest {
	private final TestWorld world = new TestWorld();

	@Test
	void withdrawalsAreCappedAtHalfOrOneStackAndDepositsAtTheCountAsked() {
		world.stock(PLANKS, 200);
		world.stock(LOG, 13);
		// With 200 planks an ask of 64 yields 32 and an ask of 5 yields 5; with 13 logs an ask of
		// 64 yields 7.
		assertEquals(32, NetworkCrafter.withdrawHalfStack(world.frequency, new ItemStack(PLANKS), 64).getCount());
		assertEquals(5, NetworkCrafter.withdrawHalfStack(world.frequency, new ItemStack(PLANKS), 5).getCount());
		assertEquals(7, NetworkCrafter.withdrawHalfStack(world.frequency, new ItemStack(LOG), 64).getCount());
		// A full withdrawal is capped at one stack, 64 of the remaining planks, and a null
		// frequency yields an empty stack.
		assertEquals(64, NetworkCrafter.withdrawStack(world.frequency, new ItemStack(PLANKS), 200).getCount());
		assertTrue(NetworkCrafter.withdrawStack(null, new ItemStack(PLANKS), 5).isEmpty());
		ItemStack sticks = new ItemStack(STICK, 10);
		// The deposit reports 3 placed but leaves the passed stack at 10; planks left are 200 - 32
		// - 5 - 64 = 99.
		assertEquals(3, NetworkCrafter.deposit(world.frequency, sticks, 3));
		assertEquals(10, sticks.getCount());
		assertEquals(99, world.inNetwork(PLANKS));
	}

	@Test
	void theViewTakesOnlyMatchingItemsAndPutsThemBackWhereThereIsRoom() {
		// Slot 1 of the first handler holds logs carrying an extra component, which must not match
		// a plain log.
		ItemStackHandler first = new ItemStackHandler(2), second = new ItemStackHandler(1);
		first.insertItem(0, new ItemStack(LOG, 5), false);
		first.insertItem(1, new ItemStack(LOG, 5).set("mark", "x"), false);
		second.insertItem(0, new ItemStack(LOG, 10), false);
		StockNetwork.View view = new StockNetwork.View(List.of(first, second));
		List<StockNetwork.Withdrawal> taken = new ArrayList<>();
		// 12 plain logs come as 5 from the first handler and 7 from the second, leaving the 5
		// marked logs and 3 plain ones.
		assertEquals(12, view.extract(new ItemStack(LOG), 12, taken).getCount());
		assertEquals(5, first.getStackInSlot(1).getCount());
		assertEquals(3, view.countOf(new ItemStack(LOG)));

		// Sticks now fill the slot the first 5 logs came from, so restoring puts all 12 into the
		// second handler, 3 + 12 = 15, spilling nothing and emptying the list.
		first.insertItem(0, new ItemStack(STICK, 64), false);
		assertEquals(List.of(), view.restore(taken));
		assertTrue(taken.isEmpty());
		assertEquals(15, second.getStackInSlot(0).getCount());

		// Only the second handler's slot takes plain logs, with room for 64 - 15 = 49, so 50
		// leaves 1 over.
		assertTrue(view.canInsert(new ItemStack(LOG, 49)));
		assertFalse(view.canInsert(new ItemStack(LOG, 50)));
		assertEquals(1, view.insert(new ItemStack(LOG, 50)).getCount());
		// That slot is now full, so all 5 restored logs spill back to the caller.
		List<ItemStack> spilled = view.restore(new ArrayList<>(List.of(new StockNetwork.Withdrawal(second, new ItemStack(LOG, 5)))));
		assertEquals(5, spilled.getFirst().getCount());
	}

	@Test
	void gatheringListsEachContainerOnceAndLeavesPackagersOut() {
		ItemStackHandler sameContainer = new ItemStackHandler(1), other = new ItemStackHandler(1);
		// The expected list holds the world's chest once and the other handler, so the handler
		// sharing position (0,0,2), the chest's second link and the packager's handler are all
		// left out.
		world.link(new IdentifiedInventory(new InventoryIdentifier(new BlockPos(0, 0, 2)), sameContainer), new BlockPos(0, 0, 5));
		world.link(new IdentifiedInventory(new InventoryIdentifier(new BlockPos(0, 0, 9)), world.chest), new BlockPos(0, 0, 7));
		world.link(new IdentifiedInventory(null, new PackagerItemHandler()), new BlockPos(0, 0, 11));
		world.link(new IdentifiedInventory(null, other), new BlockPos(0, 0, 13));
		assertEquals(List.of(world.chest, other), StockNetwork.gatherInventories(world.frequency));
		assertEquals(List.of(), StockNetwork.gatherInventories(null));
	}

	@Test
	void aLayoutTakesNetworkStockFirstThenTheMenusItemsAndNeverMorePicksThanItems() {
		world.stock(PLANKS, 1);
		world.player.getInventory().placeItemBackInInventory(new ItemStack(STICK));
		StockCrafterMenu menu = world.open();
		// Each pick accepts a stick or a plank; the network's plank is used first and the player's
		// stick second, and the layout is padded to the nine grid cells.
		List<ItemStack> either = List.of(new ItemStack(STICK), new ItemStack(PLANKS));
		List<ItemStack> layout = RecipeLayout.resolve(List.of(either, either), menu);
		assertEquals(List.of(PLANKS, STICK), layout.subList(0, 2).stream().map(ItemStack::getItem).toList());
		assertEquals(9, layout.size());
		// Three picks with only two matching items resolve to an empty list.
		assertEquals(List.of(), RecipeLayout.resolve(List.of(either, either, either), menu));
	}

	@Test
	void aBatchNotifiesOnceEvenWhenItThrows() {
		CraftingGrid grid = new CraftingGrid(null);
		int[] notified = {0};
		grid.attachMenu(new AbstractContainerMenu(null, 0) {
			@Override
			public void slotsChanged(Container container) {
				notified[0]++;
			}

			@Override
			public ItemStack quickMoveStack(Player player, int index) {
				return ItemStack.EMPTY;
			}
		});
		// The nested batch adds no extra call, so both sets give one notification.
		grid.batchChanges(() -> {
			grid.setItem(0, new ItemStack(LOG));
			grid.batchChanges(() -> grid.setItem(1, new ItemStack(LOG)));
		});
		assertEquals(1, notified[0]);
		// A batch that throws still notifies once before the exception propagates.
		assertThrows(IllegalStateException.class, () -> grid.batchChanges(() -> {
			grid.setItem(2, new ItemStack(LOG));
			throw new IllegalStateException();
		}));
		assertEquals(2, notified[0]);
		// Outside a batch each change notifies straight away.
		grid.setItem(3, new ItemStack(LOG));
		assertEquals(3, notified[0]);
	}

	@Test
	void jeiPlacesShapedIngredientsByTheirRowAndShapelessOnesInOrder() {
		List.of(PLANKS, LOG, STICK).forEach(item -> world.stock(item, 2));
		world.open();
		// A 2x2 shape maps row by row onto the 3-wide grid: planks and log in cells 0 and 1,
		// nothing in cell 3, stick in cell 4.
		StandInJei.transfer(recipe(new ShapedRecipe(2, 2, List.of(Ingredient.of(PLANKS), Ingredient.of(LOG), Ingredient.EMPTY, Ingredient.of(STICK)), new ItemStack(SUGAR))), true);
		assertEquals(List.of(PLANKS, LOG, STICK), List.of(world.grid(0).getItem(), world.grid(1).getItem(), world.grid(4).getItem()));
		assertTrue(world.grid(3).isEmpty());
		// Shapeless ingredients fill cells 0 to 2 in their listed order, and the earlier stick in
		// cell 4 is cleared.
		StandInJei.transfer(recipe(new ShapelessRecipe(List.of(Ingredient.of(LOG), Ingredient.of(STICK), Ingredient.of(PLANKS)), new ItemStack(SUGAR))), true);
		assertEquals(List.of(LOG, STICK, PLANKS), List.of(world.grid(0).getItem(), world.grid(1).getItem(), world.grid(2).getItem()));
		assertTrue(world.grid(4).isEmpty());
	}

	private static RecipeHolder<CraftingRecipe> recipe(CraftingRecipe recipe) {
		return new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("test", "recipe"), recipe);
	}

	@Test
	void aProductionOrdersRequestWaitsForItsCrafterAndIsUsedUpOnce() throws ReflectiveOperationException {
		Field requestedAt = StockKeeperHandover.class.getDeclaredField("requestedAt");
		requestedAt.setAccessible(true);
		BlockPos crafter = new BlockPos(1, 2, 3);
		StockKeeperHandover.requestProductionOrders(crafter);
		// A redeem for another position fails and keeps the request.
		assertFalse(StockKeeperHandover.redeemProductionOrders(null, BlockPos.ZERO));
		assertNotEquals(0L, requestedAt.get(null));
		// The matching position with a null player returns false but still uses the request up.
		assertFalse(StockKeeperHandover.redeemProductionOrders(null, crafter));
		assertEquals(0L, requestedAt.get(null));

		StockKeeperHandover.requestProductionOrders(crafter);
		// Backdated by 9000 ms, the request has expired and is cleared without being used.
		requestedAt.set(null, Util.getMillis() - 9000);
		assertFalse(StockKeeperHandover.redeemProductionOrders(null, crafter));
		assertEquals(0L, requestedAt.get(null));
	}
}
