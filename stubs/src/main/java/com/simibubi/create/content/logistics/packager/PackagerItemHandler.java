// Stand-in for Create's PackagerItemHandler, written from this project's calls; not the real class.
package com.simibubi.create.content.logistics.packager;

import net.neoforged.neoforge.items.ItemStackHandler;

/** The packager's own one-slot handler, where packages pass through; it is no storage container. */
public class PackagerItemHandler extends ItemStackHandler {
	public PackagerItemHandler() {
		super(1);
	}
}
