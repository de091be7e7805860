/*
 * Client-side static state that carries a click on the crafter's keeper button over to the screen
 * that opens afterwards. `requestProductionOrders` stamps a time and crafter position.
 * `redeemProductionOrders` later consumes that stamp and, if it is still fresh and the optional
 * mod's screen class resolves, replaces the Stock Keeper screen with that screen, built by
 * reflection. `rememberCursor` and `restoreCursor` save the cursor as a fraction of the window and
 * put it back on the next screen. Both handovers expire after VALID_FOR_MS and are cleared once
 * consumed.
 */
package com.jalletro.stockinstantcraft.client;

import com.jalletro.stockinstantcraft.StockInstantCraft;
import com.mojang.blaze3d.platform.Window;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestMenu;
import com.simibubi.create.content.logistics.stockTicker.StockKeeperRequestScreen;

import java.lang.reflect.Constructor;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class StockKeeperHandover {
    public static final String FACTORY_CONTROLLER = "createfactorycontroller";
    private static final String PRODUCTION_ORDERS_SCREEN =
            "io.github.nbcss.createfactorycontroller.content.gui.screen.ProductionOrdersScreen";
    /**
     * One expiry window, in milliseconds, shared by the screen request and the remembered cursor.
     */
    private static final long VALID_FOR_MS = 8000;

    /**
     * 0 means no pending request; `forget` resets it and requestedFor together.
     */
    private static long requestedAt;
    @Nullable private static BlockPos requestedFor;
    private static long cursorRememberedAt;
    private static double cursorWindowX;
    private static double cursorWindowY;

    /**
     * Set on the first lookup, so the reflective search runs at most once; a failure stays cached
     * as a null constructor.
     */
    private static boolean lookedUp;
    @Nullable private static Constructor<?> screenConstructor;

    private StockKeeperHandover() {
    }

    public static boolean productionOrdersAvailable() {
        return constructor() != null;
    }

    public static void requestProductionOrders(BlockPos crafterPos) {
        requestedAt = Util.getMillis();
        requestedFor = crafterPos;
    }

    /**
     * A request for a different position is left pending and false is returned. A matching request
     * is consumed even when stale; for example, one made at t = 1000 and redeemed at t = 9500 is
     * 8500 ms old, so it is forgotten and false is returned.
     */
    public static boolean redeemProductionOrders(StockKeeperRequestScreen parent, BlockPos crafterPos) {
        if (requestedAt == 0 || !crafterPos.equals(requestedFor)) {
            return false;
        }
        boolean valid = Util.getMillis() - requestedAt <= VALID_FOR_MS;
        forget();
        if (!valid) {
            return false;
        }
        Constructor<?> constructor = constructor();
        if (constructor == null) {
            return false;
        }
        try {
            // The resolved constructor takes the parent Stock Keeper screen and its menu. A result
            // that is not a Screen raises ClassCastException, which is logged and leaves the
            // current screen open.
            Minecraft.getInstance().setScreen((Screen) constructor.newInstance(parent, parent.getMenu()));
            return true;
        } catch (ReflectiveOperationException | ClassCastException e) {
            StockInstantCraft.LOGGER.warn(
                    "Could not open Create Factory Controller's production orders; staying on Create's Stock Keeper screen", e);
            return false;
        }
    }

    private static void forget() {
        requestedAt = 0;
        requestedFor = null;
    }

    /**
     * Stores the position as a fraction of the GUI-scaled size so it survives a change in GUI
     * scale; guiX 240 on a 480-wide scaled window gives 0.5. A zero dimension clears the memory
     * rather than dividing by zero.
     */
    public static void rememberCursor(double guiX, double guiY) {
        Window window = Minecraft.getInstance().getWindow();
        if (window.getGuiScaledWidth() == 0 || window.getGuiScaledHeight() == 0) {
            cursorRememberedAt = 0;
            return;
        }
        cursorRememberedAt = Util.getMillis();
        cursorWindowX = guiX / window.getGuiScaledWidth();
        cursorWindowY = guiY / window.getGuiScaledHeight();
    }

    /**
     * Consumes the saved position even when it is stale. It moves the cursor only if the window
     * has focus, scaling the fractions by the window size: 0.5 across a 1920-wide window puts it
     * at x 960.
     */
    public static void restoreCursor() {
        if (cursorRememberedAt == 0) {
            return;
        }
        boolean stale = Util.getMillis() - cursorRememberedAt > VALID_FOR_MS;
        cursorRememberedAt = 0;
        if (stale) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (!minecraft.isWindowActive()) {
            return;
        }
        Window window = minecraft.getWindow();
        GLFW.glfwSetCursorPos(window.getWindow(),
                cursorWindowX * window.getScreenWidth(),
                cursorWindowY * window.getScreenHeight());
    }

    @Nullable
    private static Constructor<?> constructor() {
        // Returns null when the mod list is unavailable, the optional mod is not loaded, or the
        // class or its constructor cannot be resolved.
        if (lookedUp) {
            return screenConstructor;
        }
        lookedUp = true;
        if (ModList.get() == null || !ModList.get().isLoaded(FACTORY_CONTROLLER)) {
            return null;
        }
        try {
            screenConstructor = Class.forName(PRODUCTION_ORDERS_SCREEN)
                    .getConstructor(StockKeeperRequestScreen.class, StockKeeperRequestMenu.class);
        } catch (ReflectiveOperationException | LinkageError e) {
            StockInstantCraft.LOGGER.warn(
                    "Create Factory Controller is present but {} could not be resolved; "
                            + "the Stock Crafter's button will open Create's Stock Keeper screen instead",
                    PRODUCTION_ORDERS_SCREEN, e);
        }
        return screenConstructor;
    }
}
