// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
// The stand-in server sets the public fields.
package org.bukkit.entity;

import org.bukkit.event.entity.EntityDamageEvent;

public class LivingEntity extends Entity {
	public double health = 20;
	public Player killer;
	public EntityDamageEvent lastDamageCause;

	public LivingEntity(EntityType type) {
		super(type);
	}

	public double getHealth() {
		return health;
	}

	public Player getKiller() {
		return killer;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}
}
