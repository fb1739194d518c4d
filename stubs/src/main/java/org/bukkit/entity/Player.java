// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
// The stand-in server sets the public fields; ops hold every permission, others none.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	public boolean op, online;
	public Location location = new Location(new World("world"), 0.5, 64, 0.5);
	public ItemStack itemInHand = new ItemStack(Material.AIR, 0);

	public Player(String name) {
		super(EntityType.PLAYER);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public boolean isOnline() {
		return online;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}

	public InetSocketAddress getAddress() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}
}
