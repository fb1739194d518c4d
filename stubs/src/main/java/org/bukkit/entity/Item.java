// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private final ItemStack itemStack;

	public Item(ItemStack itemStack) {
		super(EntityType.DROPPED_ITEM);
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}
}
