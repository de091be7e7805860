/*
 * Builds one network in a loaded game for the tests: a 27-slot chest seen through a packager with
 * a packager link beside it, a stock crafter and a player, all sharing one random frequency. The
 * static block loads the mods and registers items and three crafting recipes once, and each
 * instance adds those recipes to its own level. Helpers stock the chest, count items in the chest
 * or the player inventory, open the crafter, and turn menu slots or recorded draw calls into
 * screen points. Clicks and opens each let one client tick pass, so the screen has caught up
 * before the tests read it.
 */
package com.jalletro.stockinstantcraft;

import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.client.StockCrafterScreen;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.jalletro.stockinstantcraft.registry.ModBlocks;
import com.simibubi.create.api.packager.InventoryIdentifier;
import com.simibubi.create.content.logistics.packager.IdentifiedInventory;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/** A loaded game with one network (a chest behind a packager link), a crafter on it, and a player. */
public class TestWorld {
	public static final Item LOG, PLANKS, STICK, BOTTLE, HONEY, SUGAR;
	public static final RecipeHolder<CraftingRecipe> STICKS, PLANKS_FROM_LOG, SUGAR_FROM_HONEY;

	static {
		// Mods are loaded before anything is registered, and a failure is rethrown unchecked so
		// class loading stops at once.
		try {
			ModLoader.load();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		LOG = item("oak_log", new Item.Properties());
		PLANKS = item("oak_planks", new Item.Properties());
		STICK = item("stick", new Item.Properties());
		BOTTLE = item("glass_bottle", new Item.Properties());
		// Honey stacks to 16 and leaves a glass bottle behind when it is crafted.
		HONEY = item("honey_bottle", new Item.Properties().stacksTo(16).craftRemainder(BOTTLE));
		SUGAR = item("sugar", new Item.Properties());
		// Recipes come after the items because their ingredients use them: two planks stacked one
		// wide and two high make 4 sticks, one log makes 4 planks, and one honey bottle makes 3
		// sugar.
		STICKS = recipe("stick", new ShapedRecipe(1, 2, List.of(Ingredient.of(PLANKS), Ingredient.of(PLANKS)), new ItemStack(STICK, 4)));
		PLANKS_FROM_LOG = recipe("planks", new ShapelessRecipe(List.of(Ingredient.of(LOG)), new ItemStack(PLANKS, 4)));
		SUGAR_FROM_HONEY = recipe("sugar", new ShapelessRecipe(List.of(Ingredient.of(HONEY)), new ItemStack(SUGAR, 3)));
	}

	public final ServerLevel level = new ServerLevel();
	public final Minecraft client = Minecraft.getInstance();
	public final UUID frequency = UUID.randomUUID();
	public final ItemStackHandler chest = new ItemStackHandler(27);
	public final StockCrafterBlockEntity crafter;
	public final ServerPlayer player;

	public TestWorld() {
		List.of(STICKS, PLANKS_FROM_LOG, SUGAR_FROM_HONEY).forEach(level.getRecipeManager()::add);
		// The chest at (0,0,2) is reached through a packager at (0,0,1); the crafter goes at
		// (2,0,0).
		link(new IdentifiedInventory(new InventoryIdentifier(new BlockPos(0, 0, 2)), chest), new BlockPos(0, 0, 1));
		crafter = place(new BlockPos(2, 0, 0));
		player = new ServerPlayer(level);
		// The sort mode is static, so it is set back to name order here or one test's choice would
		// carry into the next.
		StockCrafterScreen.sortMode = StockCrafterScreen.SortMode.NAME;
	}

	private static Item item(String name, Item.Properties properties) {
		return Registries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Item(properties));
	}

	private static RecipeHolder<CraftingRecipe> recipe(String name, CraftingRecipe recipe) {
		return new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("minecraft", name), recipe);
	}

	public StockCrafterBlockEntity place(BlockPos pos) {
		level.placeBlock(pos, ModBlocks.STOCK_CRAFTER.get());
		StockCrafterBlockEntity placed = (StockCrafterBlockEntity) level.getBlockEntity(pos);
		// Every crafter placed through here joins the same frequency, so they all see this world's
		// network.
		placed.behaviour.freqId = frequency;
		return placed;
	}

	/** Puts the container on the network through a packager at pos and a stock link beside it. */
	public void link(IdentifiedInventory container, BlockPos pos) {
		PackagerBlockEntity packager = new PackagerBlockEntity(pos, container);
		level.setBlockEntity(packager);
		// The link stands one block east of the packager and carries the world's frequency.
		level.setBlockEntity(new PackagerLinkBlockEntity(new BlockPos(pos.x() + 1, pos.y(), pos.z()), packager, frequency));
	}

	public void stock(Item item, int count) {
		ItemHandlerHelper.insertItemStacked(chest, new ItemStack(item, count), false);
	}

	public int inNetwork(Item item) {
		return count(chest::getStackInSlot, chest.getSlots(), item);
	}

	public int inInventory(Item item) {
		// Scans only the first 36 inventory slots.
		return count(player.getInventory()::getItem, 36, item);
	}

	private static int count(java.util.function.IntFunction<ItemStack> slots, int size, Item item) {
		int count = 0;
		for (int slot = 0; slot < size; slot++)
			count += slots.apply(slot).getItem() == item ? slots.apply(slot).getCount() : 0;
		return count;
	}

	public StockCrafterMenu open() {
		return open(crafter, player);
	}

	/** The player uses the crafter; the screen then ticks once, as a frame passes. */
	public StockCrafterMenu open(StockCrafterBlockEntity which, ServerPlayer who) {
		ModBlocks.STOCK_CRAFTER.get().use(level, which.getBlockPos(), who);
		// One tick lets the client open and lay out the screen; the cast fails if the use did not
		// open a crafter menu.
		client.tick();
		return (StockCrafterMenu) who.containerMenu;
	}

	public StockCrafterScreen screen() {
		return (StockCrafterScreen) client.screen;
	}

	/** The middle of a menu slot on the screen. */
	public int[] slot(int index) {
		Slot slot = screen().getMenu().getSlot(index);
		// Slot coordinates are the top-left corner relative to the menu, so the gui offset and 8
		// more are added to reach the middle.
		return new int[] {screen().getGuiLeft() + slot.x + 8, screen().getGuiTop() + slot.y + 8};
	}

	/** A point inside the first thing drawn whose record starts so. */
	public int[] drawn(String prefix) {
		for (String call : frame(0, 0)) {
			if (call.startsWith(prefix)) {
				// The position is the last word of the record, as "x,y"; 4 is added to each to
				// land inside the drawn thing, and a missing record fails the test with the prefix
				// named.
				String[] at = call.substring(call.lastIndexOf(' ') + 1).split(",");
				return new int[] {Integer.parseInt(at[0]) + 4, Integer.parseInt(at[1]) + 4};
			}
		}
		throw new AssertionError("nothing drawn as " + prefix);
	}

	public List<String> frame(int mouseX, int mouseY) {
		return client.render(mouseX, mouseY).calls;
	}

	/** Clicks, then lets a frame pass. */
	public boolean click(int[] at, int button, boolean shift) {
		// A press and a release, then one tick, so the server's answer reaches the screen; the
		// result is whether the press was taken.
		boolean taken = client.click(at[0], at[1], button, shift, false);
		client.release(at[0], at[1], button);
		client.tick();
		return taken;
	}

	public String message() {
		// Null when the player has been sent no message.
		return player.getLastMessage() == null ? null : player.getLastMessage().getString();
	}

	public ItemStack grid(int cell) {
		// Reads the cell from whatever menu the player has open, which must be a crafter menu.
		return ((StockCrafterMenu) player.containerMenu).gridItem(cell);
	}
}
