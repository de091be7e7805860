/*
 * Drives the mod end to end from the host's side. It loads the mod and registers six items and
 * three crafting recipes on a new server level. It stocks a 27-slot chest, which a packager and a
 * link on a random frequency expose as the network, then places a crafter tuned to that frequency
 * and has a player open it. Each later step prints through show, which ticks the client and lists
 * the drawn items, the player's last message and the chest. find reads where a record was drawn so
 * that clicks land on it. show and inventory read the static player, so it must be set before
 * either runs.
 */
package example;

import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.registry.ModBlocks;
import com.simibubi.create.api.packager.InventoryIdentifier;
import com.simibubi.create.content.logistics.packager.IdentifiedInventory;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlockEntity;

import java.util.List;
import java.util.UUID;

import mezz.jei.StandInJei;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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

/**
 * Does the host's part: starts the stand-in loader, adds items and recipes, builds a network, and
 * has a player use a crafter and act on its screen, printing what the mod made of each step.
 */
public final class StockCrafterExample {
	/**
	 * The only container on the network; network() prints its slots, and each insert below fills
	 * the first free or matching slots.
	 */
	private static final ItemStackHandler CHEST = new ItemStackHandler(27);
	private static ServerPlayer player;
	private static StockCrafterBlockEntity crafter;

	public static void main(String[] args) throws Exception {
		ModLoader.load();
		System.out.println("1. Loaded the mod: " + Registries.BLOCK.getKey(ModBlocks.STOCK_CRAFTER.get()));

		Item log = item("oak_log"), planks = item("oak_planks"), stick = item("stick");
		// Honey stacks to 16 and leaves a glass bottle behind when crafted, so the sugar recipe
		// shows a remainder going back into its grid cell.
		Item bottle = item("glass_bottle"), honey = item("honey_bottle", new Item.Properties().stacksTo(16).craftRemainder(bottle)), sugar = item("sugar");
		ServerLevel level = new ServerLevel();
		level.getRecipeManager().add(new RecipeHolder<>(id("oak_planks"), new ShapelessRecipe(List.of(Ingredient.of(log)), new ItemStack(planks, 4))));
		// One column wide and two rows tall, so the two planks sit one above the other; in the
		// tests a fill puts them in grid cells 0 and 3.
		RecipeHolder<CraftingRecipe> sticks = new RecipeHolder<>(id("stick"),
			new ShapedRecipe(1, 2, List.of(Ingredient.of(planks), Ingredient.of(planks)), new ItemStack(stick, 4)));
		level.getRecipeManager().add(sticks);
		level.getRecipeManager().add(new RecipeHolder<>(id("sugar"), new ShapelessRecipe(List.of(Ingredient.of(honey)), new ItemStack(sugar, 3))));
		System.out.println("2. Added 6 items and 3 recipes: oak planks (shapeless), sticks (shaped), sugar (leaves a glass bottle)");

		// The link and the crafter's behaviour must carry this same UUID for the crafter to see
		// the chest.
		UUID frequency = UUID.randomUUID();
		ItemHandlerHelper.insertItemStacked(CHEST, new ItemStack(log, 10), false);
		ItemHandlerHelper.insertItemStacked(CHEST, new ItemStack(planks, 40), false);
		ItemHandlerHelper.insertItemStacked(CHEST, new ItemStack(honey, 2), false);
		// The packager at (0,0,1) fronts the chest, identified at (0,0,2); the link at (1,0,1)
		// refers to the packager rather than to the chest.
		PackagerBlockEntity packager = new PackagerBlockEntity(new BlockPos(0, 0, 1), new IdentifiedInventory(new InventoryIdentifier(new BlockPos(0, 0, 2)), CHEST));
		level.setBlockEntity(packager);
		level.setBlockEntity(new PackagerLinkBlockEntity(new BlockPos(1, 0, 1), packager, frequency));
		System.out.println("3. A chest behind a packager and a stock link holds: " + network());

		BlockPos pos = new BlockPos(2, 0, 0);
		level.placeBlock(pos, ModBlocks.STOCK_CRAFTER.get());
		crafter = (StockCrafterBlockEntity) level.getBlockEntity(pos);
		// Set after placing but before the use, so the menu that the use opens already reads this
		// network.
		crafter.behaviour.freqId = frequency;
		player = new ServerPlayer(level);
		ModBlocks.STOCK_CRAFTER.get().use(level, pos, player);
		Minecraft minecraft = Minecraft.getInstance();
		show("4. The player used the crafter; " + minecraft.screen.getClass().getSimpleName() + " opened");

		// Fills the grid for sticks from the network; in the tests a null return from this call
		// means the fill succeeded.
		StandInJei.transfer(sticks, true);
		show("5a. JEI filled the grid for sticks");
		// The network button; in the tests a shift-click on it with 40 planks crafts 64 sticks
		// into the network and leaves 6 planks there.
		int[] button = find("texture icon/i_send_only");
		minecraft.click(button[0], button[1], 0, true, false);
		show("5b. Shift-clicked the network button");
		// Matching is by prefix, so this needs the logs still to be drawn with a count of 10.
		int[] entry = find("item 10 Oak Log");
		minecraft.click(entry[0], entry[1], 0, false, false);
		show("5c. Left-clicked the oak logs in the stock list");
		// In the tests, closing returns the grid's contents to the network and the cursor's stack
		// to the player, which 5d then prints.
		player.closeContainer();
		System.out.println("5d. Closed the screen; player holds " + inventory() + "; network holds " + network());
	}

	private static Item item(String name) {
		return item(name, new Item.Properties());
	}

	private static Item item(String name, Item.Properties properties) {
		return Registries.ITEM.register(id(name), new Item(properties));
	}

	/**
	 * Every item and recipe goes in the minecraft namespace.
	 */
	private static ResourceLocation id(String name) {
		return ResourceLocation.fromNamespaceAndPath("minecraft", name);
	}

	/** Prints what the screen draws: the stock list, the grid, the result and the cursor, then the message and the network. */
	private static void show(String step) {
		System.out.println(step);
		// Ticks before rendering so the drawn frame reflects the last action.
		Minecraft.getInstance().tick();
		// Renders with the mouse at the origin; only records starting with "item", the drawn
		// stacks, are printed.
		for (String call : Minecraft.getInstance().render(0, 0).calls)
			if (call.startsWith("item"))
				System.out.println("     " + call);
		// A player with no message yet prints "none".
		System.out.println("     message: " + (player.getLastMessage() == null ? "none" : player.getLastMessage().getString()));
		System.out.println("     network: " + network());
	}

	/** Where the screen drew the first thing whose record starts so, as a user finds it by eye. */
	private static int[] find(String drawn) {
		for (String call : Minecraft.getInstance().render(0, 0).calls) {
			if (call.startsWith(drawn)) {
				// The record ends with "x,y" after its last space, for example "item 7 Oak Log at
				// 25,42"; adding 4 to each moves the click inside the drawn thing, giving 29,46.
				String[] at = call.substring(call.lastIndexOf(' ') + 1).split(",");
				return new int[] {Integer.parseInt(at[0]) + 4, Integer.parseInt(at[1]) + 4};
			}
		}
		// Fails loudly, so a step never clicks a default position.
		throw new IllegalStateException("Nothing drawn as " + drawn);
	}

	private static String network() {
		return contents(CHEST.getSlots(), CHEST::getStackInSlot);
	}

	private static String inventory() {
		// Reads inventory slots 0 to 35 only.
		return contents(36, player.getInventory()::getItem);
	}

	/**
	 * Joins the non-empty stacks with commas and yields "nothing" when every slot is empty; each
	 * non-empty slot is read twice through the function.
	 */
	private static String contents(int slots, java.util.function.IntFunction<ItemStack> slot) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < slots; i++)
			if (!slot.apply(i).isEmpty())
				text.append(text.isEmpty() ? "" : ", ").append(slot.apply(i));
		return text.isEmpty() ? "nothing" : text.toString();
	}
}
