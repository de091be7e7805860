/*
 * A container menu that adds a crafting grid and a result slot to the stock keeper request screen,
 * with ingredients drawn from and returned to the logistics network named by the crafter's
 * frequency id. addSlots builds the result slot, the grid slots and the player slots, and on the
 * server each grid change runs updateResult, which looks up a crafting recipe and sends the result
 * slot to the client. Crafting, clearing, filling and shift-clicking move items through
 * NetworkCrafter deposits and withdrawals inside grid.batchChanges. When the network's contents
 * change, they broadcast a fresh stock snapshot. Closing the menu sends grid items to the network
 * first and any leftovers to the player's inventory.
 */
package com.jalletro.stockinstantcraft.menu;

import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.logic.NetworkCrafter;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestMenu;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class StockCrafterMenu extends StockKeeperRequestMenu {

    private static final int WINDOW_WIDTH = 226;
    private static final int HEADER_HEIGHT = 36;
    private static final int BODY_HEIGHT = 20;
    private static final int FOOTER_HEIGHT = 80;
    private static final int MAX_BODY_ROWS = 17;
    /**
     * 36 + 20 * 17 + 80 = 456 pixels, which calculateWindowHeight returns as the layout height.
     */
    private static final int MAX_WINDOW_HEIGHT = HEADER_HEIGHT + BODY_HEIGHT * MAX_BODY_ROWS + FOOTER_HEIGHT;

    private static final int PLAYER_INVENTORY_WIDTH = 176;
    private static final int PLAYER_SLOT_X = 33;
    public static final int PLAYER_INVENTORY_HEIGHT = 100;
    public static final int RECIPE_HEIGHT = 62;
    public static final int LOWER_CONTENT_HEIGHT = PLAYER_INVENTORY_HEIGHT + RECIPE_HEIGHT;
    public static final int ARROW_WIDTH = 20;
    public static final int BUTTON_STRIP_WIDTH = 84;
    private static final int BAND_CONTENT_WIDTH = PLAYER_INVENTORY_WIDTH;
    public static final int GRID_SLOT_X = 26;
    public static final int RESULT_SLOT_X = 100;
    private static final int PLAYER_SLOT_Y_FROM_BOTTOM = 162;
    /**
     * Slot y positions are measured up from the window's bottom edge: with a height of 456, grid
     * rows start at 456 - 237 = 219 and player slots at 456 - 162 = 294.
     */
    private static final int GRID_SLOT_Y_FROM_BOTTOM = 237;

    public static final int RESULT_SLOT = 0;
    public static final int GRID_FIRST_SLOT = 1;
    public static final int GRID_SLOT_COUNT = CraftingGrid.SIZE;
    /**
     * Slot indices follow the order in addSlots: result at 0, grid cells from 1, then player slots
     * from 10; 46 is used as the exclusive end when moving items into the player's slots.
     */
    public static final int INVENTORY_FIRST_SLOT = 10;
    public static final int INVENTORY_END_SLOT = 46;

    /**
     * Set once in addSlots and read by the screen through layoutWindowHeight().
     */
    private int layoutWindowHeight;
    private CraftingGrid grid;
    private ResultContainer result;
    @Nullable
    private RecipeHolder<CraftingRecipe> lastRecipe;
    /**
     * While true, slotsChanged returns at once, so the many grid edits of a bulk craft don't each
     * recompute and resend the result.
     */
    private boolean bulkCrafting;

    public boolean isAdmin;
    public boolean isLocked;

    /**
     * changed means at least one grid cell held items; networkChanged means something was
     * deposited into or withdrawn from the network.
     */
    private record GridMutation(boolean changed, boolean networkChanged) { }

    public StockCrafterMenu(MenuType<?> type, int id, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        super(type, id, inventory, extraData);
    }

    public StockCrafterMenu(MenuType<?> type, int id, Inventory inventory, StockCrafterBlockEntity crafter) {
        super(type, id, inventory, crafter);
    }

    @Override
    protected void addSlots() {
        // Computed before any slot is placed, because every slot position is offset from this
        // height.
        layoutWindowHeight = calculateWindowHeight();

        StockCrafterBlockEntity crafter = crafter();
        grid = new CraftingGrid(null);
        // Only the server-side menu hands its grid to claimLegacyCraftingGrid; the client's grid
        // starts empty and gets its items from slot syncing.
        if (crafter != null && playerInventory.player instanceof ServerPlayer) {
            crafter.claimLegacyCraftingGrid(grid);
        }
        // Paired with detachMenu in removed.
        grid.attachMenu(this);
        result = new ResultContainer();

        int gridY = layoutWindowHeight - GRID_SLOT_Y_FROM_BOTTOM;
        // Added first so it gets index RESULT_SLOT; grid cells then take indices 1 to
        // GRID_SLOT_COUNT, laid out by column slot % WIDTH and row slot / WIDTH on an 18-pixel
        // pitch.
        addSlot(new NetworkResultSlot(this, playerInventory.player, grid, result, RESULT_SLOT_X, gridY + 18));
        for (int slot = 0; slot < GRID_SLOT_COUNT; slot++)
            addSlot(new Slot(grid, slot, GRID_SLOT_X + (slot % CraftingGrid.WIDTH) * 18, gridY + (slot / CraftingGrid.WIDTH) * 18));

        addPlayerSlots(PLAYER_SLOT_X, layoutWindowHeight - PLAYER_SLOT_Y_FROM_BOTTOM);
        // No packet here: the result is only stored, and the normal initial sync carries it.
        updateResult(false);
    }

    /**
     * Copies at most as many stacks as there are slots; any extra entries in items are ignored.
     */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int slot = 0; slot < items.size() && slot < slots.size(); slot++)
            setItem(slot, stateId, items.get(slot));
        setCarried(carried);
    }

    @Override
    public void slotsChanged(Container container) {
        // Skips the parent's handling too, not just the result update.
        if (bulkCrafting)
            return;
        // Only grid edits change the recipe, so changes to other containers don't trigger a
        // lookup.
        if (container == grid) {
            updateResult(true);
            broadcastChanges();
        }
        super.slotsChanged(container);
    }

    @Override
    public void removed(Player player) {
        if (grid != null) {
            grid.detachMenu(this);
            // Items go back only on the server, where the network and the real inventory live.
            if (!player.level().isClientSide && player instanceof ServerPlayer serverPlayer)
                returnGridItems(serverPlayer);
        }
        super.removed(player);
    }

    /**
     * removeItemNoUpdate empties each cell without a slotsChanged callback. Each stack is offered
     * to the network, and whatever it doesn't accept goes to the player: a stack of 10 of which 6
     * are stored leaves 4 for the inventory. One snapshot is sent at the end rather than one per
     * cell.
     */
    private void returnGridItems(ServerPlayer player) {
        StockCrafterBlockEntity crafter = crafter();
        boolean networkChanged = false;

        for (int slot = 0; slot < GRID_SLOT_COUNT; slot++) {
            ItemStack remaining = grid.removeItemNoUpdate(slot);
            if (remaining.isEmpty())
                continue;
            if (crafter != null) {
                int stored = NetworkCrafter.deposit(crafter.behaviour.freqId, remaining, remaining.getCount());
                networkChanged |= stored > 0;
                remaining.shrink(stored);
            }

            if (!remaining.isEmpty())
                player.getInventory().placeItemBackInInventory(remaining);
        }

        // networkChanged can only be true when crafter was non-null, so crafter is set here.
        if (networkChanged)
            crafter.broadcastFreshStockSnapshot();
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only the result slot (0) and grid slots (1..9) need access rights, and so does a
        // double-click anywhere, since it gathers from them too. Other player inventory clicks
        // and negative ids, such as clicks outside the window, pass through.
        if (!player.level().isClientSide && (clickType == ClickType.PICKUP_ALL || slotId >= RESULT_SLOT && slotId <= GRID_SLOT_COUNT)
            && !mayInteract(player))
            return;
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY ends the quick-move loop in the parent menu, which keeps calling this
        // method while it returns a matching non-empty stack.
        if (player.level().isClientSide || index < 0 || index >= slots.size())
            return ItemStack.EMPTY;
        StockCrafterBlockEntity crafter = crafter();
        if (crafter == null || !crafter.behaviour.mayInteract(player))
            return ItemStack.EMPTY;

        // Shift-clicking the result crafts as many as fit in one stack straight into the
        // inventory; on failure the error is shown in red on the action bar.
        if (index == RESULT_SLOT) {
            ServerPlayer serverPlayer = (ServerPlayer) player;
            NetworkCrafter.Result crafted = craftBulk(serverPlayer, NetworkCrafter.DeliveryTarget.INVENTORY, true);
            if (!crafted.success() && crafted.error() != null)
                serverPlayer.displayClientMessage(crafted.error().copy().withStyle(ChatFormatting.RED), true);
            return ItemStack.EMPTY;
        }

        Slot source = slots.get(index);
        if (!source.hasItem())
            return ItemStack.EMPTY;
        ItemStack inSlot = source.getItem();
        // Grid cells move into the player slots, filling from the last slot backwards; the
        // returned copy holds the stack as it was before the move.
        if (index < INVENTORY_FIRST_SLOT) {
            ItemStack moved = inSlot.copy();
            if (!moveItemStackTo(inSlot, INVENTORY_FIRST_SLOT, INVENTORY_END_SLOT, true))
                return ItemStack.EMPTY;
            if (inSlot.isEmpty())
                source.set(ItemStack.EMPTY);
            source.setChanged();
            return moved;
        }

        // Player inventory stacks go into the network rather than the grid: with 64 items of which
        // 40 are accepted, 24 stay and a copy of 40 is returned.
        int inserted = NetworkCrafter.deposit(crafter.behaviour.freqId, inSlot, inSlot.getCount());
        if (inserted <= 0)
            return ItemStack.EMPTY;
        ItemStack moved = inSlot.copyWithCount(inserted);
        inSlot.shrink(inserted);
        if (inSlot.isEmpty())
            source.set(ItemStack.EMPTY);
        source.setChanged();
        broadcastChanges();
        crafter.broadcastFreshStockSnapshot();
        return moved;
    }

    /**
     * destination decides where NetworkCrafter delivers the output; wholeStack decides between one
     * craft and a full stack of crafts.
     */
    public NetworkCrafter.Result craftBulk(ServerPlayer player, NetworkCrafter.DeliveryTarget destination, boolean wholeStack) {
        StockCrafterBlockEntity crafter = crafter();
        if (crafter == null || !mayInteract(player))
            return NetworkCrafter.Result.NOTHING;

        // Refreshes the result from the current grid first, so the craft uses the recipe that
        // matches right now.
        updateResult(false);
        ItemStack current = result.getItem(RESULT_SLOT);
        if (current.isEmpty())
            return NetworkCrafter.Result.NOTHING;

        // With wholeStack, a recipe giving 4 of an item that stacks to 64 allows 64 / 4 = 16
        // crafts. The outer max keeps the count at 1 or more when one craft already gives more
        // than a full stack.
        int maxCrafts = wholeStack ? Math.max(1, current.getMaxStackSize() / Math.max(1, current.getCount())) : 1;
        bulkCrafting = true;
        NetworkCrafter.Result crafted;
        try {
            crafted = grid.batchChanges(() -> NetworkCrafter.craftFromGrid(player, crafter.behaviour.freqId, grid, maxCrafts, destination));
        } finally {
            bulkCrafting = false;
        }

        if (crafted.success())
            result.awardUsedRecipes(player, grid.getItems());
        // The grid has changed, so the new result is recomputed and sent explicitly.
        updateResult(true);
        broadcastChanges();
        if (crafted.success())
            crafter.broadcastFreshStockSnapshot();
        return crafted;
    }

    /**
     * Returns true only if at least one cell held items; access rights are checked first.
     */
    public boolean clearGrid(ServerPlayer player) {
        StockCrafterBlockEntity crafter = crafter();
        if (crafter == null || !mayInteract(player))
            return false;

        GridMutation mutation = grid.batchChanges(() -> clearGridContents(player, crafter));
        if (mutation.networkChanged())
            crafter.broadcastFreshStockSnapshot();
        return mutation.changed();
    }

    private GridMutation clearGridContents(ServerPlayer player, StockCrafterBlockEntity crafter) {
        boolean cleared = false;
        boolean networkChanged = false;

        for (int slot = 0; slot < GRID_SLOT_COUNT; slot++) {
            // The copy is what gets deposited and handed back, and the cell is then emptied
            // whether or not the network accepted anything.
            ItemStack inSlot = grid.getItem(slot).copy();
            if (inSlot.isEmpty())
                continue;
            int stored = NetworkCrafter.deposit(crafter.behaviour.freqId, inSlot, inSlot.getCount());
            networkChanged |= stored > 0;
            if (stored > 0)
                inSlot.shrink(stored);
            if (!inSlot.isEmpty())
                player.getInventory().placeItemBackInInventory(inSlot);
            grid.setItem(slot, ItemStack.EMPTY);
            cleared = true;
        }

        return new GridMutation(cleared, networkChanged);
    }

    /**
     * layout is indexed by grid cell; missing entries count as empty, so a short list clears the
     * remaining cells.
     */
    public void fillGrid(ServerPlayer player, List<ItemStack> layout) {
        StockCrafterBlockEntity crafter = crafter();
        if (crafter == null || !mayInteract(player))
            return;

        boolean networkChanged = grid.batchChanges(() -> fillGridContents(player, crafter, layout));
        if (networkChanged)
            crafter.broadcastFreshStockSnapshot();
    }

    private boolean fillGridContents(ServerPlayer player, StockCrafterBlockEntity crafter, List<ItemStack> layout) {
        boolean networkChanged = false;

        for (int slot = 0; slot < GRID_SLOT_COUNT; slot++) {
            ItemStack wanted = slot < layout.size() ? layout.get(slot) : ItemStack.EMPTY;
            ItemStack current = grid.getItem(slot);
            // A cell that already holds the wanted item with the same components is kept as it is.
            if (!wanted.isEmpty() && ItemStack.isSameItemSameComponents(current, wanted))
                continue;

            if (!current.isEmpty()) {
                ItemStack displaced = current.copy();
                int stored = NetworkCrafter.deposit(crafter.behaviour.freqId, displaced, displaced.getCount());
                networkChanged |= stored > 0;
                if (stored > 0)
                    displaced.shrink(stored);
                if (!displaced.isEmpty())
                    player.getInventory().placeItemBackInInventory(displaced);
                grid.setItem(slot, ItemStack.EMPTY);
            }

            if (wanted.isEmpty())
                continue;
            // One item per cell comes from the network first, and the player is used only if the
            // network gives nothing; a cell stays empty when neither source has the item.
            ItemStack pulled = NetworkCrafter.withdrawStack(crafter.behaviour.freqId, wanted, 1);
            networkChanged |= !pulled.isEmpty();
            if (pulled.isEmpty())
                pulled = takeFromInventory(player, wanted);
            if (!pulled.isEmpty())
                grid.setItem(slot, pulled);
        }

        return networkChanged;
    }

    /**
     * The carried stack is checked before the inventory slots, which are scanned in index order.
     * split(1) takes the item directly out of that stack.
     */
    private static ItemStack takeFromInventory(ServerPlayer player, ItemStack wanted) {
        ItemStack carried = player.containerMenu.getCarried();
        if (ItemStack.isSameItemSameComponents(carried, wanted))
            return carried.split(1);

        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack inSlot = player.getInventory().getItem(slot);
            if (ItemStack.isSameItemSameComponents(inSlot, wanted))
                return inSlot.split(1);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Called from NetworkResultSlot after a take, with the pattern the grid held before its
     * ingredients were consumed.
     */
    void refillGrid(ItemStack[] pattern) {
        StockCrafterBlockEntity crafter = crafter();
        if (crafter == null)
            return;

        if (NetworkCrafter.refill(grid, pattern, crafter.behaviour.freqId))
            crafter.broadcastFreshStockSnapshot();
    }

    /**
     * Runs only on the server. The result is empty when no recipe matches, when setRecipeUsed
     * refuses the recipe for this player, or when the assembled item's feature is disabled. With
     * send, setRemoteSlot records the value as already synced so broadcastChanges does not send it
     * again, and a packet with a new state id updates the client at once.
     */
    private void updateResult(boolean send) {
        Level level = playerInventory.player.level();
        if (level.isClientSide || !(playerInventory.player instanceof ServerPlayer player))
            return;

        CraftingInput input = grid.asCraftInput();
        ItemStack assembled = ItemStack.EMPTY;
        Optional<RecipeHolder<CraftingRecipe>> found = level.getRecipeManager()
            .getRecipeFor(RecipeType.CRAFTING, input, level, lastRecipe);
        if (found.isPresent()) {
            RecipeHolder<CraftingRecipe> recipe = found.get();
            lastRecipe = recipe;
            if (result.setRecipeUsed(level, player, recipe)) {
                ItemStack candidate = recipe.value().assemble(input, level.registryAccess());
                if (candidate.isItemEnabled(level.enabledFeatures()))
                    assembled = candidate;
            }
        }

        result.setItem(RESULT_SLOT, assembled);
        if (!send)
            return;

        setRemoteSlot(RESULT_SLOT, assembled);
        player.connection.send(new ClientboundContainerSetSlotPacket(
            containerId, incrementStateId(), RESULT_SLOT, assembled));
    }

    /**
     * Also fails once the block entity has been removed, so an open menu loses access when its
     * block goes away.
     */
    private boolean mayInteract(Player player) {
        StockCrafterBlockEntity crafter = crafter();
        return crafter != null && !crafter.isRemoved() && crafter.behaviour.mayInteract(player);
    }

    private int calculateWindowHeight() {
        return MAX_WINDOW_HEIGHT;
    }

    public int layoutWindowHeight() {
        return layoutWindowHeight;
    }

    /**
     * Maps grid cell numbers to slot indices: cell 0 is slot 1; cell -1 gives index 0 and cell 9
     * gives index 10, so both fall outside the range and return EMPTY.
     */
    public ItemStack gridItem(int cell) {
        int index = GRID_FIRST_SLOT + cell;
        return index >= GRID_FIRST_SLOT && index < INVENTORY_FIRST_SLOT ? slots.get(index).getItem() : ItemStack.EMPTY;
    }

    @Override
    protected StockTickerBlockEntity createOnClient(RegistryFriendlyByteBuf extraData) {
        // Reads two flags and then a position, so this order must match the order the server
        // writes them in.
        isAdmin = extraData.readBoolean();
        isLocked = extraData.readBoolean();
        BlockPos pos = extraData.readBlockPos();
        return Minecraft.getInstance().level.getBlockEntity(pos) instanceof StockTickerBlockEntity ticker ? ticker : null;
    }

    @Nullable
    public StockCrafterBlockEntity crafter() {
        // Returns null when the holder is a stock ticker that is not a stock crafter.
        return contentHolder instanceof StockCrafterBlockEntity crafter ? crafter : null;
    }

    /**
     * A result slot that, after the normal take handling, refills the grid from the network using
     * the recipe layout.
     */
    public static class NetworkResultSlot extends ResultSlot {

        private final StockCrafterMenu menu;

        public NetworkResultSlot(StockCrafterMenu menu, Player player, CraftingGrid grid, ResultContainer result,
            int x, int y) {
            super(player, grid, result, RESULT_SLOT, x, y);
            this.menu = menu;
        }

        @Override
        public void onTake(Player player, ItemStack stack) {
            // Captured before the parent's take consumes the ingredients, while the grid still
            // shows what it held.
            ItemStack[] pattern = menu.grid.pattern();
            // The take and the refill run inside one batchChanges call.
            menu.grid.batchChanges(() -> takeAndRefill(player, stack, pattern));
        }

        private void takeAndRefill(Player player, ItemStack stack, ItemStack[] pattern) {
            super.onTake(player, stack);
            // Only the server refills, since the network lives there.
            if (!player.level().isClientSide)
                menu.refillGrid(pattern);
        }
    }

}
