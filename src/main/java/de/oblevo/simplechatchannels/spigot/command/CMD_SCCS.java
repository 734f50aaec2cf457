/*
 * Handles the /scc command for players only, sending each first argument to a branch that acts and
 * then replies with text taken from lgg under "SCC.<language>.CMD_SCCB". Most branches flip a
 * per-player flag such as a channel, spy or join-message setting. Per-player data lives in MySQL
 * through SCC_S_MySQL when SCC.mysql.status is "on", and otherwise in the ply YAML keyed by the
 * player's UUID string, which is then saved with saveP. Other branches edit the ignore list, mute
 * and unmute online players, edit the word filter and the bungee and mysql settings in cfg (saved
 * with saveC), broadcast a filtered message, and seed a player's flags from their permissions.
 * Many branches return false when SCC.bungee is "true", so those subcommands do nothing in that
 * mode.
 */
package de.oblevo.simplechatchannels.spigot.command;

import java.util.regex.Matcher;

import de.oblevo.simplechatchannels.mysql.SCC_S_MySQL;
import de.oblevo.simplechatchannels.spigot.SimpleChatChannels_MainS;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ClickEvent.Action;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMD_SCCS implements CommandExecutor
{
	
	/**
	 * Field initialisers copy the references held in the plugin's static fields when this executor
	 * is constructed, so those documents must be loaded before it is created; if the static fields
	 * are later given new objects, this instance keeps using the old ones.
	 */
	YamlConfiguration cfg = SimpleChatChannels_MainS.cfg;
	YamlConfiguration ply = SimpleChatChannels_MainS.ply;
	YamlConfiguration lgg = SimpleChatChannels_MainS.lgg;
	
	/**
	 * Turns '&' colour codes into the section-sign codes the client renders, so "&7text" becomes
	 * grey text; the argument is any text, not a config path.
	 */
	public String tl(String path)
	{
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	
	/**
	 * Wraps already-coloured text in a single BungeeCord chat component, so click events can be
	 * attached before it is sent through p.spigot().
	 */
	public TextComponent tc(String s)
	{
		return new TextComponent(s);
	}
	
	
	/**
	 * Returns true when a subcommand completed and false on wrong usage, missing permission, a
	 * player not found, bungee mode or non-player senders; Bukkit answers a false return by
	 * sending the command's usage text, so those cases may show two messages.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
	{		
		// Language code that picks the message subtree in lgg, e.g. "en" reads keys under
		// "SCC.en.CMD_SCCB".
		String language = cfg.getString("SCC.language");
		// Console and command blocks are turned away at once because every branch reads or writes
		// data for the sending player.
		if(!(sender instanceof Player))
		{
			return false;
		}
		Player p = (Player) sender;
		// UUID string used as the root key for this player's section in ply, e.g.
		// "<uuid>.channels.global".
		String pl = p.getUniqueId().toString();
			
		// Chooses the storage backend for every branch below; only the exact string "on" enables
		// MySQL, so "On" or "true" fall back to the YAML file.
		boolean mysql = cfg.getString("SCC.mysql.status").equals("on");
		if(args.length == 0)
		{
			// In bungee mode the help menu is not shown at all.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			// Admins get the full clickable menu; everyone else gets the three player entries in
			// the else branch.
			if(p.hasPermission("scc.admin")) //ADMIN ONLY!
			{
				// SUGGEST_COMMAND only puts the command template into the chat box on click, so
				// the player still fills in the placeholder and presses enter.
				TextComponent msg1 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg02")));
				msg1.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc <channel>"));
				TextComponent msg2 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg03")));
				msg2.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc mute <Player>"));
				TextComponent msg3 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg04")));
				msg3.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc unmute <Player>"));
				TextComponent msg4 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg13")));
				msg4.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc ignore <Player>"));
				TextComponent msg5 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg14")));
				msg5.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc ignorelist"));
				TextComponent msg6 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg25")));
				msg6.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc wordfilter <add/remove> <Word>"));
				TextComponent msg7 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg26")));
				msg7.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc broadcast <Message>"));
				TextComponent msg8 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg27")));
				msg8.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc spigot"));
				TextComponent msg9 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg28")));
				msg9.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc userupdate <Player>"));
				TextComponent msg10 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg33")));
				msg10.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc bungee"));
				TextComponent msg11 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg34")));
				msg11.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc mysql <status/host/port/database/arguments/username/password> <value>"));
				
				// msg05 is the header line and goes out first; each later line is a separate chat
				// message in the order written here.
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg05"))));
				p.spigot().sendMessage(msg1);
				p.spigot().sendMessage(msg2);
				p.spigot().sendMessage(msg3);
				p.spigot().sendMessage(msg4);
				p.spigot().sendMessage(msg5);
				p.spigot().sendMessage(msg6);
				p.spigot().sendMessage(msg7);
				p.spigot().sendMessage(msg8);
				// The userupdate entry (msg9) is sent last, after the bungee and mysql entries,
				// not in creation order.
				p.spigot().sendMessage(msg10);
				p.spigot().sendMessage(msg11);
				p.spigot().sendMessage(msg9);
				return true;
			} else
			{
				// Non-admins see only the channel, ignore and ignorelist entries, reusing the same
				// lgg keys as the admin menu.
				TextComponent msg1 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg02")));
				msg1.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc <channel>"));
				TextComponent msg4 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg13")));
				msg4.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc ignore <Player>"));
				TextComponent msg5 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg14")));
				msg5.setClickEvent(new ClickEvent(Action.SUGGEST_COMMAND, "/scc ignorelist"));
				
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg05"))));
				p.spigot().sendMessage(msg1);
				p.spigot().sendMessage(msg4);
				p.spigot().sendMessage(msg5);
				return true;
			}
			
		} else if(args[0].equalsIgnoreCase("global"))
		{
			// Bungee mode turns this toggle off entirely; the sender gets no message, only the
			// false return.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			// Each channel branch checks its own scc.channels.<name> node; without it the player
			// gets msg06 and nothing changes.
			if(p.hasPermission("scc.channels.global"))
			{
				// rightArgs returns true on a wrong count, so "/scc global" passes and "/scc
				// global x" shows the usage hint and stops.
				if(rightArgs(p, language, args, 1)) {return false;}
				// Both backends hold the flag as the text "true" or "false", not as a boolean; the
				// branch only decides where it is read and written.
				if(mysql)
				{
					// Any stored value other than exactly "true" counts as off, so the toggle then
					// writes "true".
					boolean global = (SCC_S_MySQL.getPlayer(p, "CHANNEL_GLOBAL").equals("true")) ? true : false;
					if(global)
					{
						// Flag was on, so it is switched off and msg07 is sent; the else branch
						// switches it on and sends msg08, with %channel% set to an English display
						// name.
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_GLOBAL", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Global"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_GLOBAL", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Global"))));
						return true;
					}
				} else
				{
					// In file mode the key "<uuid>.channels.global" is read from ply; userupdate
					// is the branch here that seeds these keys.
					boolean global = (ply.getString(pl+".channels.global").equals("true")) ? true : false;
					if(global)
					{
						// The new value is written to the in-memory ply and then saveP is called,
						// before the confirmation message.
						ply.set(pl+".channels.global", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Global"))));
						return true;
					} else
					{
						ply.set(pl+".channels.global", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Global"))));
						return true;
					}
				}
			} else
			{
				// msg06 is the reply for a missing permission in every permission-checked branch.
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("trade") || args[0].equalsIgnoreCase("handel"))
		{
			// Trade toggle, also reachable through the alias "handel"; same read, flip and reply
			// pattern as global, with column CHANNEL_TRADE or key channels.trade.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.channels.trade"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean trade = (SCC_S_MySQL.getPlayer(p, "CHANNEL_TRADE").equals("true")) ? true : false;
					if(trade)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_TRADE", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Trade"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_TRADE", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Trade"))));
						return true;
					}
				} else
				{
					boolean trade = (ply.getString(pl+".channels.trade").equals("true")) ? true : false;
					if(trade)
					{
						ply.set(pl+".channels.trade", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Trade"))));
						return true;
					} else
					{
						ply.set(pl+".channels.trade", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Trade"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("auction") || args[0].equalsIgnoreCase("auktion"))
		{
			// Auction toggle, alias "auktion", using column CHANNEL_AUCTION or key
			// channels.auction.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.channels.auction"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean auction = (SCC_S_MySQL.getPlayer(p, "CHANNEL_AUCTION").equals("true")) ? true : false;
					if(auction)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_AUCTION", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Auction"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_AUCTION", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Auction"))));
						return true;
					}
				} else
				{
					boolean auction = (ply.getString(pl+".channels.auction").equals("true")) ? true : false;
					if(auction)
					{
						ply.set(pl+".channels.auction", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Auction"))));
						return true;
					} else
					{
						ply.set(pl+".channels.auction", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Auction"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("local") || args[0].equalsIgnoreCase("lokal"))
		{
			// Unlike most branches, local has no bungee check and still toggles when SCC.bungee is
			// "true".
			if(p.hasPermission("scc.channels.local"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean local = (SCC_S_MySQL.getPlayer(p, "CHANNEL_LOCAL").equals("true")) ? true : false;
					if(local)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_LOCAL", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Local"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_LOCAL", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Local"))));
						return true;
					}
				} else
				{
					boolean local = (ply.getString(pl+".channels.local").equals("true")) ? true : false;
					if(local)
					{
						ply.set(pl+".channels.local", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Local"))));
						return true;
					} else
					{
						ply.set(pl+".channels.local", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Local"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("support") || args[0].equalsIgnoreCase("hilfe"))
		{
			// Support toggle, alias "hilfe", using column CHANNEL_SUPPORT or key channels.support.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.channels.support"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean support = (SCC_S_MySQL.getPlayer(p, "CHANNEL_SUPPORT").equals("true")) ? true : false;
					if(support)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_SUPPORT", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Support"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_SUPPORT", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Support"))));
						return true;
					}
				} else
				{
					boolean support = (ply.getString(pl+".channels.support").equals("true")) ? true : false;
					if(support)
					{
						ply.set(pl+".channels.support", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Support"))));
						return true;
					} else
					{
						ply.set(pl+".channels.support", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Support"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("team"))
		{
			// Team toggle using column CHANNEL_TEAM or key channels.team.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.channels.team"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean team = (SCC_S_MySQL.getPlayer(p, "CHANNEL_TEAM").equals("true")) ? true : false;
					if(team)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_TEAM", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Team"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_TEAM", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Team"))));
						return true;
					}
				} else
				{
					boolean team = (ply.getString(pl+".channels.team").equals("true")) ? true : false;
					if(team)
					{
						ply.set(pl+".channels.team", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Team"))));
						return true;
					} else
					{
						ply.set(pl+".channels.team", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Team"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("admin"))
		{
			// Admin channel toggle; it needs scc.channels.admin, which is separate from the
			// scc.admin node that decides the help menu.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.channels.admin"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean admin = (SCC_S_MySQL.getPlayer(p, "CHANNEL_ADMIN").equals("true")) ? true : false;
					if(admin)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_ADMIN", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Admin"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_ADMIN", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Admin"))));
						return true;
					}
				} else
				{
					boolean admin = (ply.getString(pl+".channels.admin").equals("true")) ? true : false;
					if(admin)
					{
						ply.set(pl+".channels.admin", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Admin"))));
						return true;
					} else
					{
						ply.set(pl+".channels.admin", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Admin"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("world") || args[0].equalsIgnoreCase("welt"))
		{
			// World toggle, alias "welt"; like local it has no bungee check.
			if(p.hasPermission("scc.channels.world"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean world = (SCC_S_MySQL.getPlayer(p, "CHANNEL_WORLD").equals("true")) ? true : false;
					if(world)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_WORLD", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "World"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_WORLD", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "World"))));
						return true;
					}
				} else
				{
					boolean world = (ply.getString(pl+".channels.world").equals("true")) ? true : false;
					if(world)
					{
						ply.set(pl+".channels.world", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "World"))));
						return true;
					} else
					{
						ply.set(pl+".channels.world", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "World"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		}  else if(args[0].equalsIgnoreCase("pm") || args[0].equalsIgnoreCase("pn"))
		{
			// Private-message toggle, alias "pn", using column CHANNEL_PM or key channels.pm.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.channels.pm"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean pm = (SCC_S_MySQL.getPlayer(p, "CHANNEL_PM").equals("true")) ? true : false;
					if(pm)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_PM", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Privat Message"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_PM", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Private Message"))));
						return true;
					}
				} else
				{
					boolean pm = (ply.getString(pl+".channels.pm").equals("true")) ? true : false;
					if(pm)
					{
						ply.set(pl+".channels.pm", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Privat Message"))));
						return true;
					} else
					{
						ply.set(pl+".channels.pm", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Private Message"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("group") || args[0].equalsIgnoreCase("gruppe"))
		{
			// Group toggle, alias "gruppe", using column CHANNEL_GROUP or key channels.group.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.channels.group"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean group = (SCC_S_MySQL.getPlayer(p, "CHANNEL_GROUP").equals("true")) ? true : false;
					if(group)
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_GROUP", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Group"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "CHANNEL_GROUP", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Group"))));
						return true;
					}
				} else
				{
					boolean group = (ply.getString(pl+".channels.group").equals("true")) ? true : false;
					if(group)
					{
						ply.set(pl+".channels.group", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Group"))));
						return true;
					} else
					{
						ply.set(pl+".channels.group", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Group"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("spy") || args[0].equalsIgnoreCase("spitzeln"))
		{
			// Spy toggle, alias "spitzeln"; it reuses the channel on/off messages with "Spy" as
			// the channel name.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			// Guarded by scc.spy, not by a scc.channels node.
			if(p.hasPermission("scc.spy"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean spy = (SCC_S_MySQL.getPlayer(p, "SPY").equals("true")) ? true : false;
					if(spy)
					{
						SCC_S_MySQL.updatePlayer(p, "SPY", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Spy"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "SPY", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Spy"))));
						return true;
					}
				} else
				{
					// In file mode the spy flag sits directly under the player's UUID, not under
					// channels.
					boolean spy = (ply.getString(pl+".spy").equals("true")) ? true : false;
					if(spy)
					{
						ply.set(pl+".spy", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Spy"))));
						return true;
					} else
					{
						ply.set(pl+".spy", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Spy"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("join") || args[0].equalsIgnoreCase("joinmessage") || args[0].equalsIgnoreCase("Eintrittsnachricht"))
		{
			// Join-message toggle with three aliases; the MySQL column is JOINMESSAGE and the file
			// key is "<uuid>.joinmessage".
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.join"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				if(mysql)
				{
					boolean join = (SCC_S_MySQL.getPlayer(p, "JOINMESSAGE").equals("true")) ? true : false;
					if(join)
					{
						SCC_S_MySQL.updatePlayer(p, "JOINMESSAGE", "false");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Join Message"))));
						return true;
					} else
					{
						SCC_S_MySQL.updatePlayer(p, "JOINMESSAGE", "true");
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Join Message"))));
						return true;
					}
				} else
				{
					boolean join = (ply.getString(pl+".joinmessage").equals("true")) ? true : false;
					if(join)
					{
						ply.set(pl+".joinmessage", "false");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Join Message"))));
						return true;
					} else
					{
						ply.set(pl+".joinmessage", "true");
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Join Message"))));
						return true;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		}  else if(args[0].equalsIgnoreCase("ignorelist") || args[0].equalsIgnoreCase("ignorierliste"))
		{
			// Lists whom the sender ignores, read only from the file store.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.ignorelist"))
			{
				if(rightArgs(p, language, args, 1)) {return false;}
				// With MySQL on, nothing inside this block runs and control reaches the final
				// return false of onCommand.
				if(!mysql)
				{
					// The list is stored as UUIDs each followed by a comma; split drops trailing
					// empty strings, so "u1,u2," gives two entries.
					String[] il = ply.getString(pl+".ignorelist").split(",");
					// A zero-length array only comes from a value made of commas alone such as
					// ","; an empty value splits to one empty entry and is still listed.
					if(il.length==0)
					{
						return false;
					}
					// Each entry gets the grey code and a trailing ", ", so "u1,u2," becomes
					// "&7u1, &7u2, "; raw UUIDs are shown, not player names.
					String text = "";
					for(String entry : il)
					{
						text += "&7"+entry+", ";
					}
					// The list text is put into msg17 before tl runs, so its &7 codes are coloured
					// too.
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg17").replaceAll("%il%",text))));
					return true;
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		}  else if(args[0].equalsIgnoreCase("ignore") || args[0].equalsIgnoreCase("ignorieren"))
		{
			// Ignore is a toggle: naming an already ignored player removes them from the list.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.ignore"))
			{
				// Exactly one target name is required, e.g. "/scc ignore Name".
				if(rightArgs(p, language, args, 2)) {return false;}
				String target = args[1];
				// The target must be online, since the UUID is taken from the live Player object;
				// the message echoes the raw argument as typed.
				if(Bukkit.getPlayer(target)==null)
				{
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
					return false;
				}
				if(mysql)
				{
					Player t = Bukkit.getPlayer(target);
					// In MySQL mode, whether the pair exists decides between deleting it (msg16)
					// and inserting it (msg15).
					if(SCC_S_MySQL.ignoreExist(p, t))
					{
						SCC_S_MySQL.deleteIgnore(p, t);
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg16").replaceAll("%player%",target))));
						return true;
					} else
					{
						SCC_S_MySQL.insertIgnore(p, t);
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg15").replaceAll("%player%",target))));
						return true;
					}
				} else
				{
					Player t = Bukkit.getPlayer(target); 
																				//Ist die UUID in der Ignorelist von Spieler, wenn JA dann entfernen.
					boolean ignore = false;
					// Entries are compared as UUID strings, so a target who has changed their name
					// is still matched.
					String[] il = ply.getString(p.getUniqueId().toString()+".ignorelist").split(",");
					for(String entry : il)
					{
						if(entry.equals(t.getUniqueId().toString()))
						{
							ignore = true;
							break;
						}
					}
					// Removal rebuilds the string from every entry that does not match, each
					// followed by a comma, so "u1,u2,u3," minus u2 becomes "u1,u3,", and removing
					// the only entry leaves "".
					if(ignore)		//Ist IGNORE true so soll entfernt werden
					{
						String remaining = "";
						for(String entry : il)
						{
							if(!entry.equals(t.getUniqueId().toString()))
							{
								remaining += entry+",";
							}
						}
						// The rebuilt string replaces the stored value and the file is saved
						// before msg16 is sent.
						ply.set(p.getUniqueId().toString()+".ignorelist", remaining);
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg16").replaceAll("%player%",target))));
						return true;
					} else
					{
						// An empty stored list splits to a single empty entry; in that case the
						// value is replaced by just "<uuid>," so it does not gain an extra leading
						// comma.
						if(il.length==1 && il[0].isEmpty())
						{
							ply.set(p.getUniqueId().toString()+".ignorelist", t.getUniqueId().toString()+",");
							SimpleChatChannels_MainS.plugin.saveP();
							p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg15").replaceAll("%player%",target))));
							return true;
						}
						// Otherwise the new UUID is appended to the stored string, which already
						// ends in a comma, so "u1," becomes "u1,u2,".
						String ig = ply.getString(p.getUniqueId().toString()+".ignorelist")+t.getUniqueId().toString()+",";
						ply.set(p.getUniqueId().toString()+".ignorelist", ig);
						SimpleChatChannels_MainS.plugin.saveP();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg15").replaceAll("%player%",target))));
						return true;
					}					
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("mute") || args[0].equalsIgnoreCase("verstummen"))
		{
			// Mute takes either a name alone for an open-ended mute or a name plus a number of
			// minutes.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.mute"))
			{
				// With two arguments the target's chat is blocked and mutetime is set to 0, where
				// the timed form below stores an end time in epoch milliseconds.
				if(args.length==2)
				{
					if(mysql)
					{
						String target = args[1];
						if(Bukkit.getPlayer(target)==null)
						{
							p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
							return false;
						}
						Player t = Bukkit.getPlayer(target);
						SCC_S_MySQL.updatePlayer(t, "CAN_CHAT", "false");
						SCC_S_MySQL.updatePlayerMutetime(t, 0L);
						// Only the muted player is told; the sender gets no confirmation in this
						// branch.
						t.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg10"))));
						return true;
					} else
					{
						String target = args[1];
						if(Bukkit.getPlayer(target)==null)
						{
							p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
							return false;
						}
						Player t = Bukkit.getPlayer(target);
						// File mode writes the same pair of values under the target's UUID,
						// canchat and mutetime, and saves.
						ply.set(t.getUniqueId().toString()+".canchat", false);
						ply.set(t.getUniqueId().toString()+".mutetime", 0);
						SimpleChatChannels_MainS.plugin.saveP();
						t.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg10"))));
						return true;
					}
				} else if(args.length==3)
				{
					if(mysql)
					{
						String target = args[1];
						if(Bukkit.getPlayer(target)==null)
						{
							p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
							return false;
						}
						Player t = Bukkit.getPlayer(target);
						// num stays 0 only until parsing succeeds; parseInt also accepts
						// negatives, so "-5" gives an end time 300000 ms in the past.
						int num = 0;
						try
						{
							num = Integer.parseInt(args[2]);
						} catch (NumberFormatException e)
						{
							e.printStackTrace();
							p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01"))));
							return false;
						}
						// The chat block is written before the end time, and both go to the
						// target's MySQL row.
						SCC_S_MySQL.updatePlayer(t, "CAN_CHAT", "false");
						// Minutes become milliseconds in long arithmetic, so even
						// Integer.MAX_VALUE minutes cannot overflow. For example, "5" gives now +
						// 300000 ms. An argument that does not parse gets the usage hint instead.
						Long mutetime = System.currentTimeMillis() +(num*60000L) ;
						SCC_S_MySQL.updatePlayerMutetime(t, mutetime);
						SimpleChatChannels_MainS.plugin.saveP();
						// The shown time is the raw argument.
						t.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg11").replaceAll("%time%", args[2]))));
						return true;
					} else
					{
						String target = args[1];
						if(Bukkit.getPlayer(target)==null)
						{
							p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
							return false;
						}
						Player t = Bukkit.getPlayer(target);
						int num = 0;
						try
						{
							num = Integer.parseInt(args[2]);
						} catch (NumberFormatException e)
						{
							e.printStackTrace();
							p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01"))));
							return false;
						}
						ply.set(t.getUniqueId().toString()+".canchat", "false");
						// Same conversion as the MySQL path: "5" gives now + 300000 ms.
						Long mutetime = System.currentTimeMillis() +(num*60000L) ;
						ply.set(t.getUniqueId().toString()+".mutetime", mutetime);
						SimpleChatChannels_MainS.plugin.saveP();
						t.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg11").replaceAll("%time%", args[2]))));
						return true;
					}
				} else
				{
					// Reaching here means the count is neither 2 nor 3, so rightArgs always shows
					// the usage hint and the branch returns false.
					if(rightArgs(p, language, args, 3)) {return false;}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("unmute"))
		{
			// Unmute needs exactly the target name and clears both values that mute sets.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.unmute"))
			{
				if(rightArgs(p, language, args, 2)) {return false;}
				String target = args[1];
				if(Bukkit.getPlayer(target)==null)
				{
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
					return false;
				}
				if(mysql)
				{
					Player t = Bukkit.getPlayer(target);
					// CAN_CHAT is set back to "true" and the mute end time to 0, in the same order
					// as in file mode; the target is told with msg12.
					SCC_S_MySQL.updatePlayer(t, "CAN_CHAT", "true");
					SCC_S_MySQL.updatePlayerMutetime(t, 0L);
					SimpleChatChannels_MainS.plugin.saveP();
					t.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg12"))));
					return true;
				} else
				{
					Player t = Bukkit.getPlayer(target);
					ply.set(t.getUniqueId().toString()+".canchat", "true");
					ply.set(t.getUniqueId().toString()+".mutetime", 0);
					SimpleChatChannels_MainS.plugin.saveP();
					t.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg12"))));
					return true;
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("wordfilter") || args[0].equalsIgnoreCase("wortfilter"))
		{
			// Edits the comma-separated SCC.wordfilter value in cfg and saves it with saveC.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.wordfilter"))
			{
				// Exactly three arguments are needed, e.g. "/scc wordfilter add word".
				if(rightArgs(p, language, args, 3)) {return false;}
				// "add" must be lower case, while "hinzufügen" matches in any case.
				if(args[1].equals("add") || args[1].equalsIgnoreCase("hinzufügen"))
				{
					// The duplicate check is exact and case-sensitive, so "Word" and "word" can
					// both be added.
					String[] list = cfg.getString("SCC.wordfilter").split(",");
					String awf = args[2];
					boolean inwf = false;
					for(String word : list)
					{
						if(word.equals(awf))
						{
							inwf = true;
							break;
						}
					}
					if(inwf)
					{
						//Schon auf der wortfilterliste
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg21"))));
						return true;
					} else
					{
						//nicht auf der wortfilterliste
						String newlist = cfg.getString("SCC.wordfilter")+","+awf;
						cfg.set("SCC.wordfilter", newlist);
						SimpleChatChannels_MainS.plugin.saveC();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg22").replace("%word%", awf))));
						return true;
					}
				} else if(args[1].equals("remove") || args[1].equalsIgnoreCase("entfernen"))
				{
					if(cfg.getString("SCC.bungee").equals("true")) {return false;}
					// Removal uses the same exact match; an unknown word gets msg23 and a false
					// return.
					String[] list = cfg.getString("SCC.wordfilter").split(",");
					String awf = args[2];
					boolean inwf = false;
					for(String word : list)
					{
						if(word.equals(awf))
						{
							inwf = true;
							break;
						}
					}
					if(inwf)
					{
						//Befindet auf der wortfilterliste
						String newwf = "";
						// Every matching entry is dropped, duplicates included, and the others are
						// joined with commas.
						for(String word : list)
						{
							if(!word.equals(awf))
							{
								newwf += word+",";
							}
						}
						// The trailing comma is cut off, so "a,b,c" minus "b" becomes "a,c," and
						// is stored as "a,c"; removing the last word stores "".
						cfg.set("SCC.wordfilter", newwf.isEmpty() ? "" : newwf.substring(0, newwf.length()-1));
						SimpleChatChannels_MainS.plugin.saveC();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg24").replace("%word%", awf))));
						return true;
					} else
					{
						//nicht auf der wortfilterliste
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg23"))));
						// If the second argument is neither add nor remove, no branch matches and
						// control reaches the final return false with no message.
						return false;
					}
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
			
		} else if(args[0].equals("broadcast"))
		{
			// This command word is compared case-sensitively, so only lower-case "broadcast"
			// matches.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.broadcast"))
			{
				// Every argument after the command word is joined with a trailing space, so "/scc
				// broadcast hi all" gives "hi all "; with no words the message is empty and is
				// still sent.
				String msg = "";
				for(int i = 1;i<args.length;i++)
				{
					msg+= args[i]+" ";
				}
				// A single word-filter hit rejects the whole broadcast, and only the sender is
				// told, using the chat event's message key.
				if(getWordfilter(msg))
				{
					//Beleidigung / Imoralische Worte / Geblacklisted
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".EVENT_Chat.msg06"))));
					return false;
				}
				// Every online player, the sender included, gets msg20 in the sender's configured
				// language.
				for(Player all : Bukkit.getOnlinePlayers())
				{
					// quoteReplacement keeps "$" and "\" in the text literal for replaceAll; since
					// tl runs after the insertion, "&c" typed in the message is turned into
					// colour.
					all.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg20").replaceAll("%msg%", Matcher.quoteReplacement(msg)))));
				}
				return true;
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
			
		} else if(args[0].equals("userupdate"))
		{
			// No bungee check here, so userupdate also works in bungee mode.
			if(p.hasPermission("scc.cmd.userupdate"))
			{
				// Exactly one online target name is required; the sender gets no reply on success.
				if(rightArgs(p, language, args, 2)) {return false;}
				String target = args[1];
				if(Bukkit.getPlayer(target)==null)
				{
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
					return false;
				}
				Player t = Bukkit.getPlayer(target);
				// This local name shadows nothing the calls below need, since tl(...) still
				// resolves to the method; it holds the target's UUID key.
				String tl = t.getUniqueId().toString();
				
					// Each channel flag is derived from the target's current permission for that
					// channel.
					boolean global = (t.hasPermission("scc.channels.global")) ? true : false;
					boolean trade = (t.hasPermission("scc.channels.trade")) ? true : false;
					boolean auction = (t.hasPermission("scc.channels.auction")) ? true : false;
					boolean local = (t.hasPermission("scc.channels.local")) ? true : false;
					boolean support = (t.hasPermission("scc.channels.support")) ? true : false;
					boolean world = (t.hasPermission("scc.channels.world")) ? true : false;
					boolean team = (t.hasPermission("scc.channels.team")) ? true : false;
					boolean admin = (t.hasPermission("scc.channels.admin")) ? true : false;
					boolean group = (t.hasPermission("scc.channels.group")) ? true : false;
					boolean pm = (t.hasPermission("scc.channels.pm")) ? true : false;
				// With MySQL on, all ten channel columns are overwritten from permissions,
				// including ones the player had toggled, and spy, join message and ignores are
				// left alone.
				if(mysql)
				{
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_GLOBAL", String.valueOf(global));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_TRADE", String.valueOf(trade));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_AUCTION", String.valueOf(auction));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_LOCAL", String.valueOf(local));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_SUPPORT", String.valueOf(support));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_WORLD", String.valueOf(world));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_TEAM", String.valueOf(team));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_ADMIN", String.valueOf(admin));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_GROUP", String.valueOf(group));
					SCC_S_MySQL.updatePlayer(t, "CHANNEL_PM", String.valueOf(pm));
					return true;
				}
				// File mode only fills keys that are missing (null), so channel settings the
				// player has already toggled are kept.
				if(ply.getString(tl+".channels.global")==null)
				{
					ply.set(tl+".channels.global", String.valueOf(global));
				}
				if(ply.getString(tl+".channels.trade")==null)
				{
					ply.set(tl+".channels.trade", String.valueOf(trade));
				}
				if(ply.getString(tl+".channels.auction")==null)
				{
					ply.set(tl+".channels.auction", String.valueOf(auction));
				}
				if(ply.getString(tl+".channels.local")==null)
				{
					ply.set(tl+".channels.local", String.valueOf(local));
				}
				if(ply.getString(tl+".channels.support")==null)
				{
					ply.set(tl+".channels.support", String.valueOf(support));
				}
				if(ply.getString(tl+".channels.world")==null)
				{
					ply.set(tl+".channels.world", String.valueOf(world));
				}
				if(ply.getString(tl+".channels.team")==null)
				{
					ply.set(tl+".channels.team", String.valueOf(team));
				}
				if(ply.getString(tl+".channels.admin")==null)
				{
					ply.set(tl+".channels.admin", String.valueOf(admin));
				}
				if(ply.getString(tl+".channels.group")==null)
				{
					ply.set(tl+".channels.group", String.valueOf(group));
				}
				if(ply.getString(tl+".channels.pm")==null)
				{
					ply.set(tl+".channels.pm", String.valueOf(pm));
				}
				// Missing keys for the ignore list, spy and join message get fixed defaults: "",
				// "false" and "true".
				if(ply.getString(tl+".ignorelist") == null)
				{
					ply.set(tl+".ignorelist", "");
				}
				
				if(ply.getString(tl+".spy")==null)
				{
					ply.set(tl+".spy", "false");
				}
				if(ply.getString(tl+".joinmessage")==null)
				{
					ply.set(tl+".joinmessage", "true");
				}
				
				
				// A single saveP after all defaults writes them together.
				SimpleChatChannels_MainS.plugin.saveP();
				return true;
			}
				else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("bungee"))
		{
			// In bungee mode this branch returns at once, so the toggle below only ever runs while
			// SCC.bungee is not "true".
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.bungee"))
			{
				// The toggle takes no further arguments.
				if(rightArgs(p, language, args, 1)) {return false;}
				if(cfg.getString("SCC.bungee").equals("true"))
				{
					cfg.set("SCC.bungee", "false");
					SimpleChatChannels_MainS.plugin.saveC();
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg29"))));
					return true;
				} else if(cfg.getString("SCC.bungee").equals("false"))
				{
					cfg.set("SCC.bungee", "true");
					SimpleChatChannels_MainS.plugin.saveC();
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg30"))));
					return true;
				} else
				{
					// Any stored value other than "true" or "false" is reset to "false" and
					// reported with the same msg29 as switching off.
					cfg.set("SCC.bungee", "false");
					SimpleChatChannels_MainS.plugin.saveC();
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg29"))));
					return true;
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else if(args[0].equalsIgnoreCase("mysql"))
		{
			// Edits the MySQL connection settings stored in cfg; each change is saved with saveC
			// at once.
			if(cfg.getString("SCC.bungee").equals("true")) {return false;}
			if(p.hasPermission("scc.cmd.mysql"))
			{
				// Guards the args[1] read below: "/scc mysql" alone has length 1, so the hint is
				// shown and the branch returns.
				if(args.length < 2 && rightArgs(p, language, args, 2)) {return false;}
				if(args[1].equalsIgnoreCase("status"))
				{
					// status takes no value, so "/scc mysql status on" is rejected with the usage
					// hint.
					if(rightArgs(p, language, args, 2)) {return false;}
					String status = cfg.getString("SCC.mysql.status");
					if(status.equals("on"))
					{
						cfg.set("SCC.mysql.status", "off");
						SimpleChatChannels_MainS.plugin.saveC();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg36"))));
						return true;
					} else if(status.equals("off")) 
					{
						cfg.set("SCC.mysql.status", "on");
						SimpleChatChannels_MainS.plugin.saveC();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg35"))));
						return true;
					} else
					{
						// Any other stored status is treated like "on" and set to "off", with the
						// matching msg36.
						cfg.set("SCC.mysql.status", "off");
						SimpleChatChannels_MainS.plugin.saveC();
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg36"))));
						return true;
					}
					
				} else if(args[1].equalsIgnoreCase("host"))
				{
					// host, database, username and password each need exactly one value, stored as
					// typed.
					if(rightArgs(p, language, args, 3)) {return false;}
					String host = args[2];
					
					cfg.set("SCC.mysql.host", host);
					SimpleChatChannels_MainS.plugin.saveC();
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg37").replaceAll("%host%", host))));
					return true;
					
				} else if(args[1].equalsIgnoreCase("port"))
				{
					if(rightArgs(p, language, args, 3)) {return false;}
					// The port is parsed once to reject non-numbers with msg31 and parsed again to
					// store it as an int; the reply echoes the raw argument, so "03306" is stored
					// as 3306 but shown as "03306".
					try
					{
						Integer.parseInt(args[2]);
					} catch (NumberFormatException e)
					{
						p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg31"))));
						return false;
					}
					
					int port = Integer.parseInt(args[2]);
					
					cfg.set("SCC.mysql.port", port);
					SimpleChatChannels_MainS.plugin.saveC();
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg38").replaceAll("%port%", args[2]))));
					return true;
					
				} else if(args[1].equalsIgnoreCase("database"))
				{
					if(rightArgs(p, language, args, 3)) {return false;}
					String database = args[2];
					
					cfg.set("SCC.mysql.database", database);
					SimpleChatChannels_MainS.plugin.saveC();
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg39").replaceAll("%database%", database))));
					return true;
					
				} else if(args[1].equalsIgnoreCase("username"))
				{
					if(rightArgs(p, language, args, 3)) {return false;}
					String username = args[2];
					
					cfg.set("SCC.mysql.username", username);
					SimpleChatChannels_MainS.plugin.saveC();
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg41").replaceAll("%username%", username))));
					return true;
					
				} else if(args[1].equalsIgnoreCase("password"))
				{
					if(rightArgs(p, language, args, 3)) {return false;}
					String password = args[2];
					
					cfg.set("SCC.mysql.password", password);
					SimpleChatChannels_MainS.plugin.saveC();
					// quoteReplacement keeps "$" and "\" in the password literal when it is put
					// into msg42.
					p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg42").replaceAll("%password%", Matcher.quoteReplacement(password)))));
					return true;
				}
			} else
			{
				p.spigot().sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return false;
			}
		} else
		{
			// Unknown first arguments get msg01; clicking it runs "/scc", which shows the help
			// menu.
			TextComponent msg = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01")));
			msg.setClickEvent(new ClickEvent(Action.RUN_COMMAND, "/scc"));
			p.spigot().sendMessage(msg);
			return false;
		}
		// Reached only when a branch ends without returning: ignorelist with MySQL on, wordfilter
		// with an unknown action, or mysql with an unknown setting name.
		return false;
	}
	
	/**
	 * Returns true as soon as any filter entry occurs in the message; the broadcast branch rejects
	 * the message on true.
	 */
	private boolean getWordfilter(String msg)
	{
		// Entries are matched as plain substrings and case matters, so "ass" also blocks "class".
		// An empty entry, left by a leading or doubled comma in SCC.wordfilter, matches nothing.
		String[] wordfilter = cfg.getString("SCC.wordfilter").split(",");
		for(String wf : wordfilter)
		{
			if(!wf.isEmpty() && msg.contains(wf))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true when the count is wrong, the reverse of what the name suggests, so callers
	 * write "if(rightArgs(...)) return false;"; i counts the subcommand itself, e.g. i = 2 for
	 * "/scc ignore Name".
	 */
	private boolean rightArgs(Player p, String language, String[] args, int i)
	{
		// Only an exact count passes, so extra words are rejected as well as missing ones; the
		// hint is clickable and runs "/scc".
		if(!(args.length==i))
		{
			TextComponent msg = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01")));
			msg.setClickEvent(new ClickEvent(Action.RUN_COMMAND, "/scc"));
			p.spigot().sendMessage(msg);
			return true;
		} else
		{
			return false;
		}
	}
}
