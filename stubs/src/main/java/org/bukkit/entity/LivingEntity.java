// Stand-in for the Bukkit API (no registry serves it): a living entity.
package org.bukkit.entity;

public interface LivingEntity {
}
