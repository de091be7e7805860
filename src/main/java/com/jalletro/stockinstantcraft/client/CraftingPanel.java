/*
 * Client-side panel that draws the Stock Crafter's crafting grid, result slot and four buttons,
 * and turns clicks on them or on the stock list into payloads sent to the server. `layout` copies
 * every position from the screen's layout metrics, so it must run before any render or hit test;
 * until then all coordinates are 0. Grid cells are tinted using counts from the crafter's last
 * client-side stock snapshot. `mouseClicked` and `mouseReleased` share one flag, so a release that
 * follows a craft-to-cursor click is swallowed.
 */
package com.jalletro.stockinstantcraft.client;

import com.jalletro.stockinstantcraft.block.CraftingGrid;
import com.jalletro.stockinstantcraft.block.StockCrafterBlockEntity;
import com.jalletro.stockinstantcraft.menu.StockCrafterMenu;
import com.jalletro.stockinstantcraft.net.ModNetworking;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.foundation.gui.AllGuiTextures;
import com.simibubi.create.foundation.gui.AllIcons;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class CraftingPanel {
    private static final int SLOT = 18;
    /**
     * Full pixel height of the grid, used to centre the arrow beside it; for example, if HEIGHT
     * were 3 this is 54 and the arrow text sits at gridY + 23.
     */
    private static final int GRID = SLOT * CraftingGrid.HEIGHT;
    private static final int BUTTON = 18;
    private static final int COLOR_AVAILABLE = 0x5540C040;
    private static final int COLOR_MISSING = 0x55C04040;
    private static final int COLOR_TEXT = 0xFF4A2D31;

    private final StockCrafterScreen screen;
    private int shelfX;
    private int shelfY;
    private int gridX;
    private int gridY;
    private int arrowX;
    private int resultX;
    private int resultY;
    private int networkX;
    private int networkY;
    private int clearX;
    private int clearY;
    private int clearSize;
    private int keeperX;
    private int keeperY;
    private int sortX;
    private int sortY;
    private int shelfSlices;
    /**
     * Set when a plain left click on the result slot sends a craft-to-cursor request. The next
     * left-button release is then consumed here instead of reaching the screen's own release
     * handling.
     */
    private boolean suppressQueuedResultRelease;

    public CraftingPanel(StockCrafterScreen screen) {
        this.screen = screen;
    }

    /**
     * Must be called before rendering or click handling, and again whenever the screen's layout
     * changes, because every hit test reads these cached fields.
     */
    public void layout(StockCrafterScreen.LayoutMetrics layout) {
        gridX = layout.gridGraphicX();
        gridY = layout.gridGraphicY();
        arrowX = layout.arrowTextX();
        resultX = layout.resultGraphicX();
        resultY = layout.resultGraphicY();
        networkX = layout.networkButtonX();
        networkY = layout.networkButtonY();
        clearX = layout.clearButtonX();
        clearY = layout.clearButtonY();
        clearSize = layout.clearButtonSize();
        keeperX = layout.keeperButtonX();
        keeperY = layout.keeperButtonY();
        sortX = layout.sortButtonX();
        sortY = layout.sortButtonY();
        shelfX = layout.craftShelfX();
        shelfY = layout.craftShelfY();
        shelfSlices = layout.craftShelfSlices();
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY) {
        // The shelf background is built from shelfSlices copies of one texture stacked straight
        // down, each offset by the texture's height.
        for (int slice = 0; slice < shelfSlices; slice++) {
            AllGuiTextures.STOCK_KEEPER_REQUEST_BG.render(graphics, shelfX, shelfY + slice * AllGuiTextures.STOCK_KEEPER_REQUEST_BG.getHeight());
        }

        for (int cell = 0; cell < CraftingGrid.SIZE; cell++) {
            // Maps a flat cell index to column (cell % WIDTH) and row (cell / WIDTH); with WIDTH
            // 3, cell 5 lands at column 2, row 1, i.e. (gridX + 36, gridY + 18).
            int x = gridX + (cell % CraftingGrid.WIDTH) * SLOT;
            int y = gridY + (cell / CraftingGrid.WIDTH) * SLOT;
            AllGuiTextures.STOCK_KEEPER_REQUEST_SLOT.render(graphics, x, y);

            ItemStack in = menu().gridItem(cell);
            if (!in.isEmpty()) {
                // Tints the 16x16 interior inside the slot's 1 px border. Any positive network
                // count gives the available colour; a count of 0 gives the missing colour, and so
                // does a missing crafter or snapshot, since countInNetwork returns 0 then.
                graphics.fill(x + 1, y + 1, x + 17, y + 17,
                        countInNetwork(in) > 0 ? COLOR_AVAILABLE : COLOR_MISSING);
            }
        }

        // GRID / 2 puts the arrow at the grid's vertical middle, and the extra 4 px shift moves
        // the text up so it sits on that middle.
        graphics.drawString(Minecraft.getInstance().font, "→", arrowX, gridY + GRID / 2 - 4, COLOR_TEXT, false);
        AllGuiTextures.STOCK_KEEPER_REQUEST_SLOT.render(graphics, resultX, resultY);

        renderButton(graphics, networkX, networkY, AllIcons.I_SEND_ONLY, isOverNetwork(mouseX, mouseY));
        renderSmallButton(graphics, clearX, clearY, clearSize, AllIcons.I_TRASH, isOverClear(mouseX, mouseY));
        renderButton(graphics, keeperX, keeperY, AllIcons.I_VIEW_SCHEDULE, isOverKeeper(mouseX, mouseY));
        // The icon reflects the shared static sort mode: NAME shows one icon and every other mode
        // shows the other.
        renderButton(graphics, sortX, sortY, StockCrafterScreen.sortMode == StockCrafterScreen.SortMode.NAME
                ? AllIcons.I_PRIORITY_LOW : AllIcons.I_PRIORITY_VERY_HIGH, isOverSort(mouseX, mouseY));
    }

    private void renderButton(GuiGraphics graphics, int x, int y, AllIcons icon, boolean hovered) {
        (hovered ? AllGuiTextures.BUTTON_HOVER : AllGuiTextures.BUTTON).render(graphics, x, y);
        icon.render(graphics, x + 1, y + 1);
    }

    /**
     * At the standard 18 px it reuses the textured button. Any other size is drawn as a bevelled
     * square: a dark border, a body that brightens on hover, light top and left edges, and dark
     * bottom and right edges.
     */
    private void renderSmallButton(GuiGraphics graphics, int x, int y, int size, AllIcons icon, boolean hovered) {
        if (size == BUTTON) {
            renderButton(graphics, x, y, icon, hovered);
            return;
        }
        graphics.fill(x, y, x + size, y + size, 0xFF303030);
        graphics.fill(x + 1, y + 1, x + size - 1, y + size - 1, hovered ? 0xFFB4B4B4 : 0xFF929292);
        graphics.fill(x + 1, y + 1, x + size - 1, y + 2, 0xFFD4D4D4);
        graphics.fill(x + 1, y + 1, x + 2, y + size - 1, 0xFFD4D4D4);
        graphics.fill(x + 1, y + size - 2, x + size - 1, y + size - 1, 0xFF5E5E5E);
        graphics.fill(x + size - 2, y + 1, x + size - 1, y + size - 1, 0xFF5E5E5E);
        // Scales the 16 px icon to fit inside the 1 px border; a 12 px button gives scale 0.625,
        // so the icon is drawn 10x10. The push/pop keeps the translation and scale from leaking
        // into later drawing.
        float scale = (size - 2) / 16f;
        graphics.pose().pushPose();
        graphics.pose().translate(x + 1, y + 1, 0);
        graphics.pose().scale(scale, scale, 1);
        icon.render(graphics, 0, 0);
        graphics.pose().popPose();
    }

    /**
     * The else-if chain shows at most one tooltip, with the earlier button winning if hit areas
     * overlap.
     */
    public void renderForeground(GuiGraphics graphics, int mouseX, int mouseY) {
        if (isOverNetwork(mouseX, mouseY)) {
            graphics.renderComponentTooltip(Minecraft.getInstance().font, List.of(
                    Component.translatable("stockinstantcraft.gui.output_network"),
                    Component.translatable("stockinstantcraft.gui.output_network_hint").withStyle(ChatFormatting.DARK_GRAY),
                    Component.translatable("stockinstantcraft.gui.output_network_stack_hint").withStyle(ChatFormatting.DARK_GRAY)
            ), mouseX, mouseY);
        } else if (isOverClear(mouseX, mouseY)) {
            graphics.renderComponentTooltip(Minecraft.getInstance().font, List.of(
                    Component.translatable("stockinstantcraft.gui.clear_grid"),
                    Component.translatable("stockinstantcraft.gui.clear_grid_hint").withStyle(ChatFormatting.DARK_GRAY)
            ), mouseX, mouseY);
        } else if (isOverSort(mouseX, mouseY)) {
            graphics.renderComponentTooltip(Minecraft.getInstance().font, List.of(
                    Component.translatable("stockinstantcraft.gui.sort_order", Component.translatable(StockCrafterScreen.sortMode.translationKey)),
                    Component.translatable("stockinstantcraft.gui.pin_hint").withStyle(ChatFormatting.DARK_GRAY)
            ), mouseX, mouseY);
        } else if (isOverKeeper(mouseX, mouseY)) {
            // The keeper button's text follows the same check that decides, on click, whether a
            // production-orders request is recorded.
            boolean orders = StockKeeperHandover.productionOrdersAvailable();
            graphics.renderComponentTooltip(Minecraft.getInstance().font, List.of(
                    Component.translatable(orders ? "stockinstantcraft.gui.production_orders" : "stockinstantcraft.gui.open_stock_keeper"),
                    Component.translatable(orders ? "stockinstantcraft.gui.production_orders_hint" : "stockinstantcraft.gui.open_stock_keeper_hint").withStyle(ChatFormatting.DARK_GRAY)
            ), mouseX, mouseY);
        }
    }

    /**
     * Returns lines to append to a slot's tooltip. The result slot gets craft hints, grid slots
     * get the network count of their item, and anything else, including empty cells, gets an empty
     * list.
     */
    public List<Component> extraTooltip(int slotIndex) {
        // Slot 0 is the result, slots 1..9 are the grid
        if (slotIndex == StockCrafterMenu.RESULT_SLOT) {
            return List.of(
                    Component.translatable("stockinstantcraft.gui.craft_once").withStyle(ChatFormatting.DARK_GRAY),
                    Component.translatable("stockinstantcraft.gui.craft_stack").withStyle(ChatFormatting.DARK_GRAY)
            );
        }
        // Converts a menu slot index into a grid cell; indices outside 0..SIZE-1 belong to other
        // slots.
        int cell = slotIndex - StockCrafterMenu.GRID_FIRST_SLOT;
        if (cell < 0 || cell >= CraftingGrid.SIZE) {
            return List.of();
        }
        ItemStack in = menu().gridItem(cell);
        if (in.isEmpty()) {
            return List.of();
        }
        int available = countInNetwork(in);
        return List.of(Component.translatable("stockinstantcraft.gui.refill_count", available)
                .withStyle(available > 0 ? ChatFormatting.DARK_GREEN : ChatFormatting.RED));
    }

    /**
     * Returns true when the click was consumed. Middle click is checked first because the
     * left/right filter below would otherwise reject it; it toggles the pin on the hovered stock
     * entry.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean leftClick = button == 0;
        boolean rightClick = button == 1;
        if (button == 2 && screen.isOverStockArea(mouseX, mouseY)) {
            ItemStack pinned = screen.getHoveredStockItem((int) mouseX, (int) mouseY).orElse(ItemStack.EMPTY);
            if (pinned.isEmpty()) {
                return false;
            }
            PacketDistributor.sendToServer(new ModNetworking.TogglePinPayload(menu().containerId, pinned));
            return true;
        }
        if (!leftClick && !rightClick) {
            return false;
        }

        // Only a plain left click crafts to the cursor. Shift-left and right clicks on the result
        // fall through and are not handled by this panel. The buttons below react to either left
        // or right.
        if (leftClick && !Screen.hasShiftDown() && isOverResult(mouseX, mouseY)) {
            PacketDistributor.sendToServer(new ModNetworking.CraftToCursorPayload(menu().containerId));
            suppressQueuedResultRelease = true;
            return true;
        }
        if (isOverSort(mouseX, mouseY)) {
            // Cycles the static sort mode locally, without a server round trip, and asks the
            // screen to re-run its search on the next tick so the list is re-sorted.
            StockCrafterScreen.sortMode = StockCrafterScreen.sortMode.next();
            screen.refreshSearchNextTick = true;
            return true;
        }
        if (isOverNetwork(mouseX, mouseY)) {
            PacketDistributor.sendToServer(new ModNetworking.CraftToNetworkPayload(menu().containerId, Screen.hasShiftDown()));
            return true;
        }
        if (isOverClear(mouseX, mouseY)) {
            PacketDistributor.sendToServer(new ModNetworking.ClearGridPayload(menu().containerId));
            return true;
        }
        if (isOverKeeper(mouseX, mouseY)) {
            StockCrafterBlockEntity crafter = menu().crafter();
            // Records a production-orders request for this crafter's position only when the
            // optional screen can be built. The cursor is remembered before the open request is
            // sent, so both are stored before the server opens the Stock Keeper screen.
            if (crafter != null && StockKeeperHandover.productionOrdersAvailable()) {
                StockKeeperHandover.requestProductionOrders(crafter.getBlockPos());
            }
            StockKeeperHandover.rememberCursor(mouseX, mouseY);
            PacketDistributor.sendToServer(new ModNetworking.OpenStockKeeperPayload(menu().containerId));
            return true;
        }

        if (!screen.isOverStockArea(mouseX, mouseY)) {
            return false;
        }
        ItemStack carried = menu().getCarried();
        if (!carried.isEmpty()) {
            // With an item on the cursor, a right click deposits one item and a left click
            // deposits the whole carried stack.
            PacketDistributor.sendToServer(new ModNetworking.DepositPayload(menu().containerId, rightClick ? 1 : carried.getCount()));
            return true;
        }
        // Control-clicks and clicks on entries that use order controls return false, leaving them
        // to the screen.
        if (Screen.hasControlDown()) {
            return false;
        }
        ItemStack hovered = screen.getHoveredStockItem((int) mouseX, (int) mouseY).orElse(ItemStack.EMPTY);
        if (hovered.isEmpty()) {
            return false;
        }
        if (screen.hoveredStockUsesOrderControls((int) mouseX, (int) mouseY)) {
            return false;
        }
        // Withdraw passes the raw right-click and shift flags; the server decides the quantity
        // from them.
        PacketDistributor.sendToServer(new ModNetworking.WithdrawPayload(
                menu().containerId, hovered, rightClick, Screen.hasShiftDown()));
        return true;
    }

    public boolean mouseReleased(int button) {
        if (button == 0 && suppressQueuedResultRelease) {
            suppressQueuedResultRelease = false;
            return true;
        }
        return false;
    }

    private StockCrafterMenu menu() {
        return (StockCrafterMenu) screen.getMenu();
    }

    /**
     * Reads from the client's last stock snapshot, so counts can lag the server; returns 0 when
     * there is no crafter or no snapshot yet.
     */
    private int countInNetwork(ItemStack stack) {
        StockCrafterBlockEntity crafter = menu().crafter();
        if (crafter == null) {
            return 0;
        }
        InventorySummary summary = crafter.getLastClientsideStockSnapshotAsSummary();
        return summary == null ? 0 : summary.getCountOf(stack);
    }

    private boolean isOverNetwork(double mouseX, double mouseY) {
        return isOver(mouseX, mouseY, networkX, networkY, BUTTON, BUTTON);
    }

    private boolean isOverResult(double mouseX, double mouseY) {
        return isOver(mouseX, mouseY, resultX, resultY, SLOT, SLOT);
    }

    private boolean isOverClear(double mouseX, double mouseY) {
        return isOver(mouseX, mouseY, clearX, clearY, clearSize, clearSize);
    }

    private boolean isOverKeeper(double mouseX, double mouseY) {
        return isOver(mouseX, mouseY, keeperX, keeperY, BUTTON, BUTTON);
    }

    private boolean isOverSort(double mouseX, double mouseY) {
        return isOver(mouseX, mouseY, sortX, sortY, BUTTON, BUTTON);
    }

    /**
     * The bounds are half-open: with x = 10 and width 18, mouseX from 10 up to, but not including,
     * 28 counts as over.
     */
    private boolean isOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
