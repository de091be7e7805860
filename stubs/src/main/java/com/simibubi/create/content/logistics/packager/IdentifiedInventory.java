// Stand-in for Create's IdentifiedInventory, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.api.packager.InventoryIdentifier;

import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/** A container's item handler with the identifier of the container, when it has one. */
public record IdentifiedInventory(@Nullable InventoryIdentifier identifier, IItemHandler handler) {
}
