/*
 * Rolls for a treasure on block breaks, for servers where the plugin registers this listener for
 * 1.8. A break first passes the cancel, WorldGuard build, game-mode and world filters. Then a
 * weighted draw over the treasure-types config picks a type or nothing. The player must hold that
 * type's permission, or be an operator, and the block must match its allowed-blocks list before
 * TreasureEvents.Treasures hands out the reward.
 */
package events;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.branotor.StoneTreasures.MainTreasures;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class OnedotEightEvents implements Listener { 
	MainTreasures plugin = MainTreasures.getPlugin(MainTreasures.class);
	TreasureEvents TE = new TreasureEvents();
	
	/**
	 * Looked up once when the listener is built; it is cast and used only when the plugin reports
	 * WorldGuard as enabled.
	 */
	Plugin worldGuard = (WorldGuardPlugin)Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
	HashMap<ItemStack, Player> soulBound = new HashMap<ItemStack, Player>();
	
	Boolean debug = plugin.getConfig().getBoolean("options.debug");
	String dprefix = "§2§lDebug > §r";
	
	/**
	 * Draw table shared by all events, rebuilt for each break and cleared right after the pick so
	 * entries never carry over.
	 */
	List<String> Chance = new ArrayList<String>();
	List<String> commonBlocks, uncommonBlocks, rareBlocks, epicBlocks, legendaryBlocks;
	
	/**
	 * MONITOR runs after other plugins have acted, so the cancelled check sees their final
	 * verdict.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onStoneBreak(BlockBreakEvent e){		
		if(e.isCancelled()){
			return;
		}
		final Player player = e.getPlayer();
		
		// Debug messages go only to players whose names appear in the options.debug list.
		Boolean debug = plugin.getConfig().getStringList("options.debug").contains(player.getName());
		
		if(plugin.getWorldGuardEnabled()){
			if(!(((WorldGuardPlugin)worldGuard).canBuild(player, e.getBlock()))){
				if(debug)player.sendMessage(dprefix + "§cPlayer can't build here");
				return;
			}else{
				if(debug)player.sendMessage(dprefix + "§aPlayer can build here");
			}
		}
		
		if(plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("survival")){
			if(player.getGameMode() != GameMode.SURVIVAL){
				return;
			}
		}else if(plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("creative")){
			if(player.getGameMode() != GameMode.CREATIVE){
				return;
			}
		}else if(plugin.getConfig().getString("options.allowed-modes").equalsIgnoreCase("all")){

		}else{
			// An unrecognised value only warns the player, and the break still goes on to the
			// world check with no mode filter.
			message(player, "&cERROR: 'options.allowed-modes' can only be 'survival', 'creative' or 'all'!");
		}
		
		World world = player.getWorld();

    	List<String> allowedWorlds = plugin.getConfig().getStringList("options.allowed-worlds");
		
		if(allowedWorlds.contains(world.getName()) == false){
			return;
		}
		
		Set<String> treasures = plugin.getConfig().getConfigurationSection("treasure-types").getKeys(false);	
    	
		/*
		 * Weighted System
		 * 
		 *	Every 0.001 percent of a treasure's (multiplied) chance adds one entry to the list
		 *	Whatever is left up to 100 percent is filled with "null" entries (no treasure)
		 *  Finally a random entry of the list is selected
		*/

		double multiplier = 1;
		
		// Tiers are read as keys 1 to size, so they must be numbered from 1 without gaps. When
		// several match, the highest-numbered one wins because each match overwrites the
		// multiplier, and operators keep 1.
		int size = plugin.getConfig().getConfigurationSection("multiplier-permissions").getKeys(false).size();
		
		if(size != 0){
			for(int y = 0; y < (size); y++) {
				int tracker = y + 1;
				String permission = plugin.getConfig().getString("multiplier-permissions." + tracker + ".permission");
				if(player.hasPermission(permission) && !player.isOp()){
					multiplier = plugin.getConfig().getDouble("multiplier-permissions." + tracker + ".multiplier");
				}
			}
		}
		
		if(debug)player.sendMessage(dprefix + "§aMultiplier: " + multiplier);
		
		Double total = (double) 0;
		
		for(String d : treasures){
			Double chance = plugin.getConfig().getDouble("treasure-types." + d + ".percent-chance");

			chance = chance * multiplier;
									
			// Each 0.001 of chance adds one entry. A 0.5 percent chance with multiplier 2 gives
			// about 1000 entries, and with 99 percent left over about 99000 null entries follow,
			// so the draw hits roughly 1 in 100.
			for(double x = 0; x < chance; x += 0.001){
				Chance.add(d);
			}
			
			total = total + chance;
		}
		
		Double remaining = 100 - total;
		
		// When the multiplied chances reach 100 or more, no null entries are added and every break
		// yields some treasure.
		if(!(remaining < 0)){
			for(double x = 0; x < remaining; x += 0.001){
				Chance.add("null");
			}
		}
		
		Random ran = new Random();
		
		int Index = ran.nextInt(Chance.size());

		String current = Chance.get(Index);
		
		Chance.clear();

		if(current.equals("null")){
			if(debug)player.sendMessage(dprefix + "§cNo treasures");
			return;
		}else{
			if(debug)player.sendMessage(dprefix + "§aTreasure: " + current);
		}
		
		if(player.hasPermission("stonetreasures.treasures." + current) || player.isOp()){
		}else{
			if(debug)player.sendMessage(dprefix + "§cNo permission for " + current);
			return;
		}
		
		List<String> allowedBlocks = plugin.getConfig().getStringList("treasure-types." + current + ".allowed-blocks");

		Block block = e.getBlock();
		
		String blockdata = Byte.toString(block.getData());
		String blocktype = block.getType().toString();
		
		// An entry is either TYPE:data, needing both the material name and the block's data byte
		// to match, or a bare TYPE that matches any data value. The first match triggers the
		// reward and ends the handler.
		for(String s : allowedBlocks){
			if(s.contains(":")){
				String[] allowed = s.split(":");
				if(allowed[0].equals(blocktype) && allowed[1].equals(blockdata)){
					if(debug)player.sendMessage(dprefix + "§aBlock is allowed for " + current);
					if(debug)player.sendMessage(dprefix + "§aBlock: " + blocktype.toLowerCase() + ":" + blockdata);
					TE.Treasures(player, block, current);
					return;
				}
			}else{
				if(s.equals(blocktype)){
					if(debug)player.sendMessage(dprefix + "§aBlock is allowed for " + current);
					if(debug)player.sendMessage(dprefix + "§aBlock: " + blocktype.toLowerCase() + ":" + blockdata);
					TE.Treasures(player, block, current);
					return;
				}
			}
		}
		
		if(debug)player.sendMessage(dprefix + "§cBlock not allowed for " + current);
 	}
	
	public void message(Player player, String message){
		message = color(message);
		player.sendMessage(message);
	}
	
	/**
	 * Turns & colour codes into the section-sign codes that chat uses.
	 */
	public String color(String s){
		s = ChatColor.translateAlternateColorCodes('&', s);
		return s;
	}
}
