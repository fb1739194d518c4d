// Stand-in for the Bukkit API of a Minecraft server: only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	public enum DamageCause {
		BLOCK_EXPLOSION, CONTACT, DROWNING, ENTITY_ATTACK, FALL, FALLING_BLOCK, FIRE, FIRE_TICK, LAVA, LIGHTNING,
		MAGIC, POISON, STARVATION, SUFFOCATION, SUICIDE, VOID
	}

	private final Entity entity;
	private final DamageCause cause;
	private final double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	/** No armour is worn here, so nothing reduces the raw damage. */
	public double getFinalDamage() {
		return damage;
	}
}
