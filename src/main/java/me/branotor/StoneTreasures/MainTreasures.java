/*
 * Main plugin class. On enable it loads the config with its bundled defaults, registers the
 * stonetreasures command and the inventory listeners, and picks a block-break listener by server
 * version. It then looks up WorldGuard and copies any setting a treasure type lacks from the
 * default type. The block-break listeners read the WorldGuard flag on each break, so setting it
 * after they are registered still reaches them.
 */
package me.branotor.StoneTreasures;

import InventoryEvents.AllowedWorldsGUI;
import InventoryEvents.EditAttributesGUI;
import InventoryEvents.EditTreasuresGUI;
import InventoryEvents.GeneralAttributesGUI;
import InventoryEvents.GeneralGUI;
import InventoryEvents.OptionsGUI;
import InventoryEvents.RewardsGUI;
import InventoryEvents.TreasureAllowedBlocks;
import InventoryEvents.TreasureOptionsGUI;
import InventoryEvents.TreasureTypeOptions;
import InventoryEvents.TreasuresGUI;
import InventoryEvents.displayEnchantGUI;
import InventoryEvents.displayRewardsGUI;
import InventoryEvents.editLoreGUI;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import events.OnedotEightEvents;
import events.TreasureEvents;

import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class MainTreasures extends JavaPlugin {
	
    /**
     * Set only by getWorldGuard when the WorldGuard plugin is found.
     */
    boolean worldGuard = false;
	int version;
	/**
	 * Counts getWorldGuard calls so the found message prints only once.
	 */
	int first = 0;
	
	public boolean getWorldGuardEnabled(){
		return worldGuard;
	}
	
	public void onEnable() {
		
		loadConfig();
		
		Commands();
		
		versionChecker();
		
		events();
		
		getWorldGuard();
		
		checkConfig();
		
	}
	
	public void checkConfig(){
		Set<String> treasures = this.getConfig().getConfigurationSection("treasure-types").getKeys(false);

		// Walks every nested key of the default type and, for each type lacking that path, copies
		// the default value. A copied GUI display name is replaced by the type's own key so menus
		// show that instead of the default's name. The method returns after handling the key named
		// treasures, so keys iterated after it are left unchecked.
		for(String s : this.getConfig().getConfigurationSection("treasure-types.default").getKeys(true)){
			for(String t : treasures){
				if(this.getConfig().getString("treasure-types." + t + "." + s) == null){
					System.out.println("Found missing and was added: treasure-types." + t + "." + s);
					Object defaultString = this.getConfig().get("treasure-types.default." + s);
					this.getConfig().set("treasure-types." + t + "." + s, defaultString);
					if(s.equals("GUI-display") || s.equals("GUI-display.name")){
						this.getConfig().set("treasure-types." + t + ".GUI-display.name", t);
					}
					saveConfig();
				}
			}
			if(s.equalsIgnoreCase("treasures")){
				return;
			}
		}
	}
	

	public void loadConfig(){
    	saveConfig();
		// copyDefaults makes the following save write the bundled default values that the file on
		// disk lacks.
		this.getConfig().options().copyDefaults(true);
    	saveConfig();
	}
	
	public void Commands(){
		this.getCommand("stonetreasures").setExecutor(new TreasureCommands());
	}
	
	
	public void events(){
    	this.getServer().getPluginManager().registerEvents(new TreasureTypeOptions(), this);
    	this.getServer().getPluginManager().registerEvents(new OptionsGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new AllowedWorldsGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new TreasuresGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new EditTreasuresGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new GeneralAttributesGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new EditAttributesGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new TreasureOptionsGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new TreasureAllowedBlocks(), this);
    	this.getServer().getPluginManager().registerEvents(new displayEnchantGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new GeneralGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new RewardsGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new displayRewardsGUI(), this);
    	this.getServer().getPluginManager().registerEvents(new editLoreGUI(), this);
	}

	public void versionChecker(){
    	
    	String versionString = this.getServer().getVersion();
    	
    	int version;
    	
		// On 1.8 the default sound is switched to the NOTE_PLING name that version uses. A server
		// string matching none of these branches is treated as 7.
		if(versionString.contains("1.8")){
			if(this.getConfig().getString("treasure-types.default.playsound.sound").equalsIgnoreCase("BLOCK_NOTE_PLING")){
				this.getConfig().set("treasure-types.default.playsound.sound", "NOTE_PLING");
				this.saveConfig();
			}
			this.saveConfig();
			version = 8;
		}else if(versionString.contains("1.9")){
			version = 9;
		}else if(versionString.contains("1.10")){
			version = 10;
		}else if(versionString.contains("1.11")){
			version = 11;
		}else if(versionString.contains("1.12")){
			version = 12;
		}else{
			version = 7;
		}
		
		this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_AQUA + "StoneTreasures v" + this.getDescription().getVersion() + " running on Minecraft 1." + version);
		
		// Versions 9 and up get TreasureEvents, while 8 and the fallback 7 get OnedotEightEvents.
		if(version > 8){
        	this.getServer().getPluginManager().registerEvents(new TreasureEvents(), this);
		}else{
        	this.getServer().getPluginManager().registerEvents(new OnedotEightEvents(), this);
		}
		
	}
	
	public WorldGuardPlugin getWorldGuard(){
        Plugin plugin = this.getServer().getPluginManager().getPlugin("WorldGuard"); 
         
        if (plugin != null && plugin instanceof WorldGuardPlugin) {
        	if(first == 0){
            	this.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "Found WorldGuard");
        		first++;
        	}
            worldGuard = true;
            return (WorldGuardPlugin) plugin;
        }
         
    	// Unlike the found message, the not-found message prints on every call.
    	first++;
        this.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Didn't find WorldGuard");
    	return null;
	}
}
