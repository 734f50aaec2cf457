/*
 * Replaces the server's own join and quit broadcasts with localized notices and, on join, tells
 * the player which chat channels are open to them. Settings, per-player data and language strings
 * come from three YAML configurations held statically by the main plugin class; language text is
 * looked up under "SCC.<language>". When SCC.bungee is "true", both handlers only blank the
 * message and stop. Otherwise the joining player's records are created first, then read to build
 * the channel summary. Storage is chosen on each call: SCC.mysql.status "on" reads through
 * SCC_S_MySQL, any other value reads the player file.
 */
package de.oblevo.simplechatchannels.spigot.events;

import de.oblevo.simplechatchannels.mysql.SCC_S_MySQL;
import de.oblevo.simplechatchannels.spigot.SimpleChatChannels_MainS;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVENT_JoinLeave implements Listener{
	
	/**
	 * These copy the static references once, when the listener is built, so if the main class
	 * later assigns new configurations to those fields, this listener keeps reading the ones it
	 * captured.
	 */
	YamlConfiguration cfg = SimpleChatChannels_MainS.cfg;
	YamlConfiguration ply = SimpleChatChannels_MainS.ply;
	YamlConfiguration lgg = SimpleChatChannels_MainS.lgg; 
	
	/**
	 * Turns '&' colour codes into Minecraft's own formatting codes, so "&aHi" is shown as green
	 * "Hi".
	 */
	public String tl(String path) {
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	
	/**
	 * Wraps the already coloured text so it can be sent through the Spigot chat API.
	 */
	public TextComponent tc(String s) {
		TextComponent tc = new TextComponent(s);
		return tc;
	}	
	
	
	/**
	 * HIGHEST runs after the lower priorities, so the blank join message set here replaces what
	 * earlier listeners set.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onJoin(PlayerJoinEvent event) {
		// In bungee mode this handler only hides the default message and returns, so no records
		// are created and nobody is notified here.
		if (cfg.getString("SCC.bungee").equals("true")) {
			event.setJoinMessage(""); return;
		}
		// An empty join message stops the server's default join broadcast, so only the localized
		// notices below reach players.
		event.setJoinMessage("");
		boolean mysql = cfg.getString("SCC.mysql.status").equals("on");
		String language = cfg.getString("SCC.language");
		
		Player p = event.getPlayer();
		String pn = p.getName();
		
		/*
		 * Falls keine Konfiguration oder MySQL-Einträge vorhanden sind werden
		 * diese generiert. Es werden nur Einträge gesetzt, wenn noch kein
		 * Datei/DB Eintrag vorhanden ist.
		 */
		controlChannelSaves(p);
		
		
		//Nachricht ob Channels vorhanden/erlaubt sind
		p.spigot().sendMessage(tc(tl(getActiveChannels(p))));
		// msg01 goes only to the joining player; %player% is replaced with their name.
		p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".EVENT_JoinLeave.msg01")
				.replaceAll("%player%", pn))));
		for(Player all : Bukkit.getOnlinePlayers()) {
			// The joiner is skipped by name, so they get msg01 but not the msg02 sent to everyone
			// else.
			if(!all.getName().equals(p.getName())) {
				//MySQL Section
				if(mysql) {
					// The recipient's own JOINMESSAGE setting decides whether they see the notice,
					// not the joining player's setting.
					if(SCC_S_MySQL.getPlayer(all, "JOINMESSAGE").equals("true")) {
						all.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".EVENT_JoinLeave.msg02")
								.replaceAll("%player%", pn))));
					}
				} else {
					
					String uuidString = all.getUniqueId().toString();
					// Each online player's joinmessage entry was seeded with "true" by
					// controlChannelSaves when they joined.
					if(ply.getString(uuidString + ".joinmessage").equals("true")) {
						all.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".EVENT_JoinLeave.msg02")
								.replaceAll("%player%", pn))));
					}
				}
			}
		}
	}
	/**
	 * Default priority, unlike the join handler, so a later listener can still set a quit message
	 * after this one.
	 */
	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		if (cfg.getString("SCC.bungee").equals("true")) {
			event.setQuitMessage(""); 
			return;
		}
		event.setQuitMessage("");
		String language = cfg.getString("SCC.language");
		boolean mysql = cfg.getString("SCC.mysql.status").equals("on");
		Player p = event.getPlayer();
		String pn = p.getName();
		
		for(Player all : Bukkit.getOnlinePlayers()) {
			//MySQL Section
			if(mysql) {
				// Leave notices use the same join message setting, so one switch turns both
				// notices on or off for a player.
				if(SCC_S_MySQL.getPlayer(all, "JOINMESSAGE").equals("true")) {
					all.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".EVENT_JoinLeave.msg03")
							.replaceAll("%player%", pn))));
				}
			} else {
				//File-Section
				String uuidString = all.getUniqueId().toString();
				if(ply.getString(uuidString + ".joinmessage").equals("true")) {
					all.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".EVENT_JoinLeave.msg03")
							.replaceAll("%player%", pn))));
				}
			}
		}
	}
	
	/**
	 * Builds one line: join.info followed by the label of each enabled channel, each followed by
	 * join.comma. With global and trade enabled and comma ", ", it grows to info + global + ", " +
	 * trade + ", " and the trim leaves info + global + ", " + trade. Labels are appended in the
	 * same fixed order in both branches.
	 */
	public String getActiveChannels(Player p) {
		String language = cfg.getString("SCC.language");
		String pl = p.getUniqueId().toString();
		String ac;
		String comma;
		boolean mysql = cfg.getString("SCC.mysql.status").equals("on");
		if(mysql) {
			// Twelve separate getPlayer lookups are made on each call, one per flag.
			boolean canchat = SCC_S_MySQL.getPlayer(p, "CAN_CHAT").equals("true");
			boolean global = SCC_S_MySQL.getPlayer(p, "CHANNEL_GLOBAL").equals("true");
			boolean local = SCC_S_MySQL.getPlayer(p, "CHANNEL_LOCAL").equals("true");
			boolean auction = SCC_S_MySQL.getPlayer(p, "CHANNEL_AUCTION").equals("true");
			boolean trade = SCC_S_MySQL.getPlayer(p, "CHANNEL_TRADE").equals("true");
			boolean support = SCC_S_MySQL.getPlayer(p, "CHANNEL_SUPPORT").equals("true");
			boolean team = SCC_S_MySQL.getPlayer(p, "CHANNEL_TEAM").equals("true");
			boolean admin = SCC_S_MySQL.getPlayer(p, "CHANNEL_ADMIN").equals("true");
			boolean world = SCC_S_MySQL.getPlayer(p, "CHANNEL_WORLD").equals("true");
			boolean group = SCC_S_MySQL.getPlayer(p, "CHANNEL_GROUP").equals("true");
			boolean privatemsg = SCC_S_MySQL.getPlayer(p, "CHANNEL_PM").equals("true");
			boolean spy = SCC_S_MySQL.getPlayer(p, "SPY").equals("true");
			comma = lgg.getString("SCC."+language+".join.comma");
			ac = ""; 
			// A player who cannot chat gets only msg04; their channel flags are not reported.
			if(canchat == false) {
				ac = lgg.getString("SCC."+language+".EVENT_JoinLeave.msg04");
				return ac;
			} else {
				ac = ac + lgg.getString("SCC."+language+".join.info");
			}
			
			if (global == true) {
				ac = ac + lgg.getString("SCC."+language+".join.global") + comma ;
			}
			if (local == true) {
				ac = ac + lgg.getString("SCC."+language+".join.local") + comma ;
			}
			if (auction == true) {
				ac = ac + lgg.getString("SCC."+language+".join.auction") + comma ;
			}
			if (trade == true) {
				ac = ac + lgg.getString("SCC."+language+".join.trade") + comma ;
			}
			if (support == true) {
				ac = ac + lgg.getString("SCC."+language+".join.support") + comma ;
			}
			if (world == true) {
				ac = ac + lgg.getString("SCC."+language+".join.world") + comma ;
			}
			if (team == true) {
				ac = ac + lgg.getString("SCC."+language+".join.team") + comma ;
			}
			if (admin == true) {
				ac = ac + lgg.getString("SCC."+language+".join.admin") + comma ;
			}
			if (group == true) {
				ac = ac + lgg.getString("SCC."+language+".join.group") + comma ;
			}
			if (privatemsg == true) {
				ac = ac + lgg.getString("SCC."+language+".join.pm") + comma ;
			}
			if(spy == true) {
				ac = ac + lgg.getString("SCC."+language+".join.spy") + comma ;
			}
			// Drops the separator added after the last channel. With no channel enabled there is
			// none, and join.info stays whole.
			if(ac.endsWith(comma)) {ac = ac.substring(0,ac.length()-comma.length());}
			return ac;
		}
		
		//File-Section
		boolean canchat = ply.getString(pl+".canchat").equals("true");
		boolean global = ply.getString(pl+".channels.global").equals("true");
		boolean local = ply.getString(pl+".channels.local").equals("true");
		boolean auction = ply.getString(pl+".channels.auction").equals("true");
		boolean trade = ply.getString(pl+".channels.trade").equals("true");
		boolean support = ply.getString(pl+".channels.support").equals("true");
		boolean team = ply.getString(pl+".channels.team").equals("true");
		boolean admin = ply.getString(pl+".channels.admin").equals("true");
		boolean world = ply.getString(pl+".channels.world").equals("true");
		boolean group = ply.getString(pl+".channels.group").equals("true");
		boolean privatemsg = ply.getString(pl+".channels.pm").equals("true");
		boolean spy = ply.getString(pl+".spy").equals("true");
		comma = lgg.getString("SCC."+language+".join.comma");
		ac = ""; 
		
		if(canchat == false) {
			ac = lgg.getString("SCC."+language+".EVENT_JoinLeave.msg04");
			return ac;
		} else {
			ac = ac + lgg.getString("SCC."+language+".join.info");
		}
		
		if (global == true) {
			ac = ac + lgg.getString("SCC."+language+".join.global") + comma ;
		}
		if (local == true) {
			ac = ac + lgg.getString("SCC."+language+".join.local") + comma ;
		}
		if (auction == true) {
			ac = ac + lgg.getString("SCC."+language+".join.auction") + comma ;
		}
		if (trade == true) {
			ac = ac + lgg.getString("SCC."+language+".join.trade") + comma ;
		}
		if (support == true) {
			ac = ac + lgg.getString("SCC."+language+".join.support") + comma ;
		}
		if (world == true) {
			ac = ac + lgg.getString("SCC."+language+".join.world") + comma ;
		}
		if (team == true) {
			ac = ac + lgg.getString("SCC."+language+".join.team") + comma ;
		}
		if (admin == true) {
			ac = ac + lgg.getString("SCC."+language+".join.admin") + comma ;
		}
		if (group == true) {
			ac = ac + lgg.getString("SCC."+language+".join.group") + comma ;
		}
		if (privatemsg == true) {
			ac = ac + lgg.getString("SCC."+language+".join.pm") + comma ;
		}
		if(spy == true) {
			ac = ac + lgg.getString("SCC."+language+".join.spy") + comma ;
		}
		// Same trim as in the MySQL branch.
		if(ac.endsWith(comma)) {ac = ac.substring(0,ac.length()-comma.length());}
		return ac;
	}
	/**
	 * Ensures the player has stored records, run on join before getActiveChannels reads them.
	 * Permissions are read first because they give the starting value of each channel flag.
	 */
	public void controlChannelSaves(Player p) {
		String pl = p.getUniqueId().toString();
		
		boolean global = p.hasPermission("scc.channels.global");
		boolean trade = p.hasPermission("scc.channels.trade");
		boolean auction = p.hasPermission("scc.channels.auction");
		boolean local = p.hasPermission("scc.channels.local");
		boolean support = p.hasPermission("scc.channels.support");
		boolean world = p.hasPermission("scc.channels.world");
		boolean team = p.hasPermission("scc.channels.team");
		boolean admin = p.hasPermission("scc.channels.admin");
		boolean group = p.hasPermission("scc.channels.group");
		boolean pm = p.hasPermission("scc.channels.pm");
		boolean mysql = cfg.getString("SCC.mysql.status").equals("on");
		if (mysql) {
			// In MySQL mode a row is inserted only when none exists for the player; what it holds
			// is decided by insertPlayer.
			if (!SCC_S_MySQL.BUNGEEplayerExists(p)) {
				SCC_S_MySQL.insertPlayer(p);
			}
			
			return;
		}
		// Every key is written only when missing, so values changed later survive a rejoin.
		// Permissions therefore seed flags only on first join: a player who gains
		// scc.channels.trade after that keeps the stored "false".
		if (ply.get(pl + ".canchat") == null) {
			ply.set(pl+".canchat", "true");
		}
		if (ply.get(pl + ".mutetime") == null) {
			// mutetime is stored as the number 0, while the flags are stored as strings.
			ply.set(pl+".mutetime", 0);
		}
		if (ply.get(pl + ".channels.global") == null) {
			// String.valueOf stores "true" or "false" as text, which is what the equals("true")
			// checks in getActiveChannels compare against.
			ply.set(pl+".channels.global", String.valueOf(global));
		}
		if (ply.get(pl + ".channels.trade") == null) {
			ply.set(pl+".channels.trade", String.valueOf(trade));
		}
		if (ply.get(pl + ".channels.auction") == null) {
			ply.set(pl+".channels.auction", String.valueOf(auction));
		}
		if (ply.get(pl + ".channels.local") == null) {
			ply.set(pl+".channels.local", String.valueOf(local));
		}
		if (ply.get(pl + ".channels.support") == null) {
			ply.set(pl+".channels.support", String.valueOf(support));
		}
		if (ply.get(pl + ".channels.world") == null) {
			ply.set(pl+".channels.world", String.valueOf(world));
		}
		if (ply.get(pl + ".channels.team") == null) {
			ply.set(pl+".channels.team", String.valueOf(team));
		}
		if (ply.get(pl + ".channels.admin") == null) {
			ply.set(pl+".channels.admin", String.valueOf(admin));
		}
		if (ply.get(pl + ".channels.group") == null) {
			ply.set(pl+".channels.group", String.valueOf(group));
		}
		if (ply.get(pl + ".channels.pm") == null) {
			ply.set(pl+".channels.pm", String.valueOf(pm));
		}
		if (ply.get(pl + ".ignorelist") == null) {
			ply.set(pl+".ignorelist", "");
		}
		if(ply.get(pl + ".spy") == null) {
			// Spy starts off for every new player, whatever their permissions.
			ply.set(pl+".spy","false");
		}
		if (ply.get(pl + ".joinmessage") == null) {
			ply.set(pl+".joinmessage", "true");
		}
		if (ply.get(pl + ".join") == null) {
			ply.set(pl+".join", "yes");
		}
		// Saves the player file on every join, even when no key was missing.
		SimpleChatChannels_MainS.plugin.saveP();
	}
}
