/*
 * Handles the /scc proxy command for players by dispatching on the first argument: help output,
 * per-player channel, spy and join-message toggles, muting, ignoring, word-filter edits,
 * broadcasts, permission-based flag resets, forced toggles on another player, a plugin message to
 * the backend, and MySQL settings. Most branches check a permission node and then the argument
 * count through rightArgs before touching any state. SCC.mysql.status, read once per call, decides
 * whether player state goes through SCC_B_MySQL or the ply configuration keyed by UUID. Every
 * reply is lgg text passed through tl and tc; ply changes are followed by saveP and cfg changes by
 * saveC.
 */
package de.oblevo.simplechatchannels.bungee.commands;

import de.oblevo.simplechatchannels.bungee.SimpleChatChannels_MainB;
import de.oblevo.simplechatchannels.mysql.SCC_B_MySQL;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;

/**
 * Extends the BungeeCord Command class, so the proxy calls execute with the sender and the words
 * after /scc, split into args.
 */
public class CMD_SCCB extends Command {

	/**
	 * These three references are read from SimpleChatChannels_MainB's static fields when this
	 * object is built, so a later reassignment of those fields is not seen here. cfg supplies
	 * SCC.language, SCC.mysql.* and SCC.wordfilter, and the wordfilter and mysql sub-commands
	 * write to it.
	 */
	Configuration cfg = SimpleChatChannels_MainB.cfg;
	/**
	 * Per-player store used when MySQL is off, keyed by the player's UUID string, e.g.
	 * <uuid>.channels.trade holding the text "true" or "false", plus <uuid>.ignorelist,
	 * <uuid>.canchat and <uuid>.mutetime.
	 */
	Configuration ply = SimpleChatChannels_MainB.ply;
	/**
	 * Every reply text comes from here under SCC.<language>.CMD_SCCB.msgNN, where <language> is
	 * cfg's SCC.language value.
	 */
	Configuration lgg = SimpleChatChannels_MainB.lgg;
	
	/**
	 * Turns &-prefixed colour and format codes into Minecraft's section-sign codes, e.g. "&7hi"
	 * becomes grey "hi"; every caller passes message text from lgg here.
	 */
	public String tl(String path)
	{	
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	
	/**
	 * Wraps a finished string in a TextComponent, the form passed to ProxiedPlayer.sendMessage in
	 * this class and the form that can carry a click event.
	 */
	public TextComponent tc(String s)
	{
		return new TextComponent(s);
	}
	
	/**
	 * Registers the name scc with the alias simplechatchannels; the permission argument is null,
	 * so the proxy lets any sender reach execute and each sub-command checks its own node instead.
	 */
	public CMD_SCCB() {
		super("scc", null, new String[]{"simplechatchannels"});
	}
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Read on each call rather than stored, so every lgg key below is built from the current
		// language setting.
		String language = cfg.getString("SCC.language");
		// Console and other non-player senders get no reply, since every branch below needs a
		// ProxiedPlayer for permissions, UUIDs and messages.
		if(!(sender instanceof ProxiedPlayer))
		{
			return;
		}
		ProxiedPlayer p = (ProxiedPlayer) sender;
		// UUID string of the sender, the prefix of all of this sender's keys in ply.
		String pl = p.getUniqueId().toString();
		// Only the exact value "on" selects the MySQL backend; any other value, including "On",
		// uses ply. The choice is fixed for the rest of this call, so /scc mysql status only
		// affects later calls.
		boolean mysql = cfg.getString("SCC.mysql.status").equals("on") ? true : false;
		
		// Bare /scc prints a help list in which each line carries a SUGGEST_COMMAND click that
		// puts the shown template into the chat box without running it. Holders of scc.admin get
		// the header plus eleven lines; everyone else gets the header plus the channel, ignore and
		// ignorelist lines.
		if(args.length == 0)
		{
			if(p.hasPermission("scc.admin")){
				TextComponent msg1 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg02")));
				msg1.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc <channel>"));
				TextComponent msg2 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg03")));
				msg2.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc mute <Player>"));
				TextComponent msg3 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg04")));
				msg3.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc unmute <Player>"));
				TextComponent msg4 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg13")));
				msg4.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc ignore <Player>"));
				TextComponent msg5 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg14")));
				msg5.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc ignorelist"));
				TextComponent msg6 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg25")));
				msg6.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc wordfilter <add/remove> <Word>"));
				TextComponent msg7 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg26")));
				msg7.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc broadcast <Message>"));
				TextComponent msg8 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg27")));
				msg8.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc spigot"));
				TextComponent msg9 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg28")));
				msg9.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc userupdate <Player>"));
				TextComponent msg10 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg33")));
				msg10.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc bungee"));
				TextComponent msg11 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg34")));
				msg11.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc mysql <status/host/port/database/arguments/username/password> <value>"));
				// The header msg05 goes first, and the lines follow in the order sent here rather
				// than by their msg1..msg11 names, so the userupdate line (msg9) comes last.
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg05"))));
				p.sendMessage(msg1);
				p.sendMessage(msg2);
				p.sendMessage(msg3);
				p.sendMessage(msg4);
				p.sendMessage(msg5);
				p.sendMessage(msg6);
				p.sendMessage(msg7);
				p.sendMessage(msg8);
				p.sendMessage(msg10);
				p.sendMessage(msg11);
				p.sendMessage(msg9);
			} else {
				TextComponent msg1 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg02")));
				msg1.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc <channel>"));
				TextComponent msg4 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg13")));
				msg4.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc ignore <Player>"));
				TextComponent msg5 = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg14")));
				msg5.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/scc ignorelist"));
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg05"))));
				p.sendMessage(msg1);
				p.sendMessage(msg4);
				p.sendMessage(msg5);
			}
			// Returning here keeps args[0] from being read on an empty array.
			return;
		}
		// Channel toggle shape, repeated by the trade, auction, support, team, admin, pm, group,
		// spy and join branches with their own permission, column and key: a permission check,
		// exactly one argument, then the stored text flag is flipped. Turning it off replies msg07
		// and turning it on replies msg08, with %channel% filled in.
		if(args[0].equalsIgnoreCase("global")) 
		{
			if(!p.hasPermission("scc.channels.global")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			// rightArgs returns true when the count is wrong and has already sent the usage hint,
			// so the branch only needs to return. Example: "/scc global x" has two args instead of
			// one, so nothing is toggled.
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				// Compared with equals, so only the exact text "true" counts as on; anything else,
				// such as "TRUE", is treated as off and the toggle writes "true".
				boolean global = SCC_B_MySQL.getPlayer(p, "CHANNEL_GLOBAL").equals("true") ? true : false;
				if(global)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_GLOBAL", "false");
					// replaceAll treats "%channel%" as a regex, but it holds no special characters
					// and matches literally, and the fixed replacement word is inserted as is.
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Global"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_GLOBAL", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Global"))));
				}
				
			} else {
				// File backend: the flag lives at <uuid>.channels.global. Example: stored "true"
				// becomes "false", saveP runs, and msg07 is sent naming "Global".
				boolean global = ply.getString(pl+".channels.global").equals("true") ? true : false;
				if(global)
				{
					ply.set(pl+".channels.global", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Global"))));
				} else 
				{
					ply.set(pl+".channels.global", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Global"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("trade")||args[0].equalsIgnoreCase("handel")) 
		{
			// Reached by "trade" or "handel" in any letter case, with permission
			// scc.channels.trade; whichever alias was typed, the reply names the channel "Trade".
			if(!p.hasPermission("scc.channels.trade")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean trade = SCC_B_MySQL.getPlayer(p, "CHANNEL_TRADE").equals("true") ? true : false;
				if(trade)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_TRADE", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Trade"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_TRADE", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Trade"))));
				}
				
			} else {
				boolean trade = ply.getString(pl+".channels.trade").equals("true") ? true : false;
				if(trade)
				{
					ply.set(pl+".channels.trade", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Trade"))));
				} else 
				{
					ply.set(pl+".channels.trade", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Trade"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("auction")||args[0].equalsIgnoreCase("auktion")) 
		{
			// Reached by "auction" or "auktion" in any case, using column CHANNEL_AUCTION or key
			// <uuid>.channels.auction.
			if(!p.hasPermission("scc.channels.auction")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean auction = SCC_B_MySQL.getPlayer(p, "CHANNEL_AUCTION").equals("true") ? true : false;
				if(auction)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_AUCTION", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Auction"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_AUCTION", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Auction"))));
				}
				
			} else {
				boolean auction = ply.getString(pl+".channels.auction").equals("true") ? true : false;
				if(auction)
				{
					ply.set(pl+".channels.auction", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Auction"))));
				} else 
				{
					ply.set(pl+".channels.auction", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Auction"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("support")||args[0].equalsIgnoreCase("hilfe")) 
		{
			// Reached by "support" or "hilfe" in any case, using column CHANNEL_SUPPORT or key
			// <uuid>.channels.support.
			if(!p.hasPermission("scc.channels.support")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean support = SCC_B_MySQL.getPlayer(p, "CHANNEL_SUPPORT").equals("true") ? true : false;
				if(support)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_SUPPORT", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Support"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_SUPPORT", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Support"))));
				}
				
			} else {
				boolean support = ply.getString(pl+".channels.support").equals("true") ? true : false;
				if(support)
				{
					ply.set(pl+".channels.support", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Support"))));
				} else 
				{
					ply.set(pl+".channels.support", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Support"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("team")) 
		{
			// Only "team" in any case, using column CHANNEL_TEAM or key <uuid>.channels.team.
			if(!p.hasPermission("scc.channels.team")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean team = SCC_B_MySQL.getPlayer(p, "CHANNEL_TEAM").equals("true") ? true : false;
				if(team)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_TEAM", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Team"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_TEAM", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Team"))));
				}
				
			} else {
				boolean team = ply.getString(pl+".channels.team").equals("true") ? true : false;
				if(team)
				{
					ply.set(pl+".channels.team", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Team"))));
				} else 
				{
					ply.set(pl+".channels.team", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Team"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("admin")) 
		{
			// Only "admin" in any case, gated by scc.channels.admin, a different node from the
			// scc.admin that picks the long help list.
			if(!p.hasPermission("scc.channels.admin")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean admin = SCC_B_MySQL.getPlayer(p, "CHANNEL_ADMIN").equals("true") ? true : false;
				if(admin)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_ADMIN", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Admin"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_ADMIN", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Admin"))));
				}
				
			} else {
				boolean admin = ply.getString(pl+".channels.admin").equals("true") ? true : false;
				if(admin)
				{
					ply.set(pl+".channels.admin", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Admin"))));
				} else 
				{
					ply.set(pl+".channels.admin", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Admin"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("pm")||args[0].equalsIgnoreCase("pn")) 
		{
			// Reached by "pm" or "pn" in any case, using column CHANNEL_PM or key
			// <uuid>.channels.pm.
			if(!p.hasPermission("scc.channels.pm")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean pm = SCC_B_MySQL.getPlayer(p, "CHANNEL_PM").equals("true") ? true : false;
				if(pm)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_PM", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Privat Message"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_PM", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Private Message"))));
				}
				
			} else {
				boolean pm = ply.getString(pl+".channels.pm").equals("true") ? true : false;
				if(pm)
				{
					ply.set(pl+".channels.pm", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Privat Message"))));
				} else 
				{
					ply.set(pl+".channels.pm", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Private Message"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("group")||args[0].equalsIgnoreCase("gruppe")) 
		{
			// Reached by "group" or "gruppe" in any case, using column CHANNEL_GROUP or key
			// <uuid>.channels.group.
			if(!p.hasPermission("scc.channels.group")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean group = SCC_B_MySQL.getPlayer(p, "CHANNEL_GROUP").equals("true") ? true : false;
				if(group)
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_GROUP", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Group"))));
				} else 
				{
					SCC_B_MySQL.updatePlayer(p, "CHANNEL_GROUP", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Group"))));
				}
				
			} else {
				boolean group = ply.getString(pl+".channels.group").equals("true") ? true : false;
				if(group)
				{
					ply.set(pl+".channels.group", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Group"))));
				} else 
				{
					ply.set(pl+".channels.group", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Group"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("spy")||args[0].equalsIgnoreCase("spitzeln")) 
		{
			// Spy is a per-player flag rather than a channel: permission scc.spy, column SPY, key
			// <uuid>.spy without ".channels". It still uses the msg07/msg08 replies, with
			// %channel% set to "Spy".
			if(!p.hasPermission("scc.spy")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean spy = SCC_B_MySQL.getPlayer(p, "SPY").equals("true") ? true : false;
				if(spy)
				{
					SCC_B_MySQL.updatePlayer(p, "SPY", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Spy"))));
				} else
				{
					SCC_B_MySQL.updatePlayer(p, "SPY", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Spy"))));
				}
				
			} else {
				boolean spy = ply.getString(pl+".spy").equals("true") ? true : false;
				if(spy)
				{
					ply.set(pl+".spy", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Spy"))));
				} else
				{
					ply.set(pl+".spy", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Spy"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("join")||args[0].equalsIgnoreCase("joinmessage")||args[0].equalsIgnoreCase("Eintrittsnachricht"))
		{
			// Three aliases in any case: join, joinmessage and Eintrittsnachricht. Uses column
			// JOINMESSAGE or key <uuid>.joinmessage.
			if(!p.hasPermission("scc.join")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(mysql)
			{
				boolean join = SCC_B_MySQL.getPlayer(p, "JOINMESSAGE").equals("true") ? true : false;
				if(join)
				{
					SCC_B_MySQL.updatePlayer(p, "JOINMESSAGE", "false");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Join Message"))));
				} else
				{
					SCC_B_MySQL.updatePlayer(p, "JOINMESSAGE", "true");
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Join Message"))));
				}
				
			} else {
				boolean join = ply.getString(pl+".joinmessage").equals("true") ? true : false;
				if(join)
				{
					ply.set(pl+".joinmessage", "false");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg07").replaceAll("%channel%", "Join Message"))));
				} else
				{
					ply.set(pl+".joinmessage", "true");
					SimpleChatChannels_MainB.plugin.saveP();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg08").replaceAll("%channel%", "Join Message"))));
				}
			}
		} else if(args[0].equalsIgnoreCase("ignorelist")||args[0].equalsIgnoreCase("ignorierliste"))
		{
			// Shows the sender's ignore list from ply. The stored string is comma-separated UUIDs
			// ending in a comma, and String.split drops the trailing empty piece, so "u1,u2,"
			// gives two entries and the text "&7u1, &7u2, ", which fills msg17's %il%.
			if(!p.hasPermission("scc.cmd.ignorelist")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			
			if(!mysql)
			{
				String[] il = ply.getString(p.getUniqueId().toString()+".ignorelist").split(",");
				if(il.length!=0)
                {
                    String text = "";
                    for(String entry : il)
                    {
                    	text = text + "&7"+entry+", ";
                    }
                    p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg17").replaceAll("%il%", text))));
                    return;
                }
			}
		} else if(args[0].equalsIgnoreCase("mute")||args[0].equalsIgnoreCase("verstummen")) 
		{
			// With two args the target is muted and mutetime 0 is written; with three, args[2] is
			// a number of minutes from now. The target must be online and is found by name through
			// BungeeCord.getInstance().getPlayer. On success only the target is messaged.
			if(!p.hasPermission("scc.cmd.mute")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(args.length == 2)
			{
				if(mysql)
				{
					String target = args[1];
					if(BungeeCord.getInstance().getPlayer(target)==null)
					{
						p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
						return;
					}
					ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
					// CAN_CHAT gets the text "false" and mutetime gets 0, the same value unmute
					// writes, while a timed mute stores an end time in milliseconds.
					SCC_B_MySQL.updatePlayer(t, "CAN_CHAT", "false");
					SCC_B_MySQL.updatePlayerMutetime(t, 0L);
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg10"))));
				} else {
					String target = args[1];
					if(BungeeCord.getInstance().getPlayer(target)==null)
					{
						p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
						return;
					}
					ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
					// File backend uses the same pair under <uuid>.canchat and <uuid>.mutetime;
					// here mutetime is stored as the int 0, while the timed branch stores a Long.
					ply.set(t.getUniqueId().toString()+".canchat", "false");
					ply.set(t.getUniqueId().toString()+".mutetime", 0);
					SimpleChatChannels_MainB.plugin.saveP();
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg10"))));
				}
			} else if(args.length == 3){
				if(mysql)
				{
					String target = args[1];
					if(BungeeCord.getInstance().getPlayer(target)==null)
					{
						p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
						return;
					}
					ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
					int num = 0;
					try
					{
						// Integer.parseInt accepts an optional sign and decimal digits only;
						// inputs such as "5m" or "1.5" print a stack trace, send the usage hint
						// and mute nobody.
						num = Integer.parseInt(args[2]);
					} catch(NumberFormatException e) {
						e.printStackTrace();
						p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01"))));
						return;
					}
					SCC_B_MySQL.updatePlayer(t, "CAN_CHAT", "false");
					// The 60L makes the product long, so large minute counts don't overflow int
					// arithmetic; e.g. 40000 minutes is 2,400,000,000 ms, above Integer.MAX_VALUE.
					Long mutetime = System.currentTimeMillis() + (num*60L*1000);
					SCC_B_MySQL.updatePlayerMutetime(t, mutetime);
					SimpleChatChannels_MainB.plugin.saveP();
					// %time% is the raw args[2] text, so the target sees the minutes as typed.
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg11").replaceAll("%time%", args[2]))));
				} else {
					String target = args[1];
					if(BungeeCord.getInstance().getPlayer(target)==null)
					{
						p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
						return;
					}
					ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
					// If args[2] is not a number, the sender gets the usage hint and nobody is
					// muted.
					int num = 0;
					try
					{
						num = Integer.parseInt(args[2]);
					} catch(NumberFormatException e) {
						e.printStackTrace();
						p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01"))));
						return;
					}
					ply.set(t.getUniqueId().toString()+".canchat", "false");
					Long mutetime = System.currentTimeMillis() + (num*60L*1000);
					ply.set(t.getUniqueId().toString()+".mutetime", mutetime);
					SimpleChatChannels_MainB.plugin.saveP();
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg11").replaceAll("%time%", args[2]))));
				}
			} else {
				// Any count other than 2 or 3 lands here, and since length is then never 3,
				// rightArgs with 3 always sends the usage hint.
				if(rightArgs(p, language, args, 3))
				{
					return;
				}
			}
		} else if(args[0].equalsIgnoreCase("unmute")) 
		{
			// Needs exactly two args. It sets CAN_CHAT/canchat back to "true" and mutetime to 0,
			// then sends msg12 to the target only.
			if(!p.hasPermission("scc.cmd.unmute")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 2))
			{
				return;
			}
			
			if(mysql)
			{
				String target = args[1];
				if(BungeeCord.getInstance().getPlayer(target)==null)
				{
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
					return;
				}
				ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
				SCC_B_MySQL.updatePlayer(t, "CAN_CHAT", "true");
				SCC_B_MySQL.updatePlayerMutetime(t, 0L);
				SimpleChatChannels_MainB.plugin.saveP();
				t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg12"))));
			} else {
				String target = args[1];
				if(BungeeCord.getInstance().getPlayer(target)==null)
				{
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
					return;
				}
				ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
				ply.set(t.getUniqueId().toString()+".canchat", "true");
				ply.set(t.getUniqueId().toString()+".mutetime", 0);
				SimpleChatChannels_MainB.plugin.saveP();
				t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg12"))));
			}
		} else if(args[0].equalsIgnoreCase("ignore")||args[0].equalsIgnoreCase("ignorieren"))
		{
			// Toggles the online target in the sender's ignore list: a present entry is removed
			// with msg16, otherwise one is added with msg15. %player% is filled with the name as
			// typed, not the target's canonical name.
			if(!p.hasPermission("scc.cmd.ignore")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 2))
			{
				return;
			}
			
			if(mysql)
			{
				String target = args[1];
				if(BungeeCord.getInstance().getPlayer(target)==null)
				{
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
					return;
				}
				ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
				// The sender is passed first and the target second to ignoreExist, deleteIgnore
				// and insertIgnore alike.
				if(SCC_B_MySQL.ignoreExist(p, t))
				{
					SCC_B_MySQL.deleteIgnore(p, t);
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg16").replaceAll("%player%", target))));
				} else {
					SCC_B_MySQL.insertIgnore(p, t);
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg15").replaceAll("%player%", target))));
				}
			} else {
				String target = args[1];
				if(BungeeCord.getInstance().getPlayer(target)==null)
				{
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
					return;
				}
				
				ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
				// File backend: the list is one string of UUIDs, each followed by a comma, e.g.
				// "u1,u2,", and matching is exact on the target's UUID string.
				String[] il = ply.getString(p.getUniqueId().toString()+".ignorelist").split(",");
				boolean ignore = false;
				for(String entry : il)
                {
                    if(entry.equals(t.getUniqueId().toString()))
                    {
                        ignore = true;
                        break;
                    }
                }
                // Removal rebuilds the string without the target and keeps the trailing-comma
                // form: "u1,u2," minus u1 gives "u2,", and removing the only entry leaves "".
                if(ignore)
                {
                    String remaining = "";
                    for(String entry : il)
                    {
                        if(!entry.equals(t.getUniqueId().toString()))
                        {
                            remaining = remaining + entry+",";
                        }
                    }
                    ply.set(p.getUniqueId().toString()+".ignorelist", remaining);
        			SimpleChatChannels_MainB.plugin.saveP();
        			p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg16").replaceAll("%player%", target))));
                    return;
                }
                // An empty stored string splits into one empty element, so this detects an empty
                // list and writes just "<uuid>,". Otherwise the UUID plus a comma is appended to
                // the stored string, e.g. "u2," becomes "u2,u3,".
                if(il.length==1 && il[0].isEmpty())
                {
                    ply.set(p.getUniqueId().toString()+".ignorelist", t.getUniqueId().toString()+",");
        			SimpleChatChannels_MainB.plugin.saveP();
        			p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg15").replaceAll("%player%", target))));
                } else {
                    String ig = ply.getString(p.getUniqueId().toString()+".ignorelist")+t.getUniqueId().toString()+",";
                    ply.set(p.getUniqueId().toString()+".ignorelist", ig);
        			SimpleChatChannels_MainB.plugin.saveP();
        			p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg15").replaceAll("%player%", target))));
                }
			}
		} else if(args[0].equalsIgnoreCase("wordfilter")||args[0].equalsIgnoreCase("wortfilter"))
		{
			// Needs exactly three args: /scc wordfilter add|remove <word>. args[1] is compared
			// case-sensitively, so "Add" matches neither branch. The list is cfg's SCC.wordfilter,
			// with words joined by commas and no trailing comma.
			if(!p.hasPermission("scc.cmd.wordfilter")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 3))
			{
				return;
			}
			
			if(args[1].equals("add"))
			{
				String[] list = cfg.getString("SCC.wordfilter").split(",");
				String awf = args[2];
				boolean inwf = false;
				// Exact, case-sensitive comparison against every stored word.
				for(String word : list)
				{
					if(word.equals(awf))
					{
						inwf = true;
					}
		        }
				if(inwf)
		        {
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg21"))));
					return;
		        } else {
		        	// Appends with a leading comma, so "a,b" plus "c" becomes "a,b,c". Starting
		        	// from an empty filter gives ",c", whose empty first entry getWordfilter
		        	// skips.
		        	String newlist = cfg.getString("SCC.wordfilter")+","+awf;
		        	cfg.set("SCC.wordfilter", newlist);
					SimpleChatChannels_MainB.plugin.saveC();
					// replace is literal, so the word appears in msg22 exactly as typed.
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg22").replace("%word%", awf))));
		        }
			} else if(args[1].equals("remove"))
			{
				String[] list = cfg.getString("SCC.wordfilter").split(",");
				String awf = args[2];
				boolean inwf = false;
				for(String word : list)
				{
					if(word.equals(awf))
					{
						inwf = true;
					}
		        }
				if(inwf)
		        {
					String newwf = "";
		        	// Keeps every other word, each followed by a comma, then drops the final
		        	// character: "a,b,c" minus "b" gives "a,c," and then "a,c". If nothing is
		        	// left, the value becomes "".
		        	for(String word : list)
					{
						if(!word.equals(awf))
						{
							newwf = newwf+word+",";
						}
			        }
		        	cfg.set("SCC.wordfilter", newwf.isEmpty() ? "" : newwf.substring(0, newwf.length()-1));
					SimpleChatChannels_MainB.plugin.saveC();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg24").replace("%word%", awf))));
					return;
		        } else {
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg23"))));
					return;
		        }
			}
		} else if(args[0].equals("broadcast"))
		{
			// Matched with equals, so only lowercase "broadcast" reaches this branch. There is no
			// argument-count check, and the words after it are joined with a space after each,
			// e.g. "hi all" becomes "hi all ".
			if(!p.hasPermission("scc.cmd.broadcast")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			String msg = "";
			for(int i = 1; i < args.length; i++)
			{
				msg = msg+args[i]+" ";
			}
			// A message containing any filter word is refused with the chat event's msg06 text,
			// and nobody receives it.
			if(getWordfilter(msg))
			{
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".EVENT_Chat.msg06"))));
				return;
			}
			
			// Sent to every player connected to the proxy, the sender included. The message is
			// inserted with literal replace before tl runs, so &-codes typed by the broadcaster
			// become colours too.
			for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers())
			{
				all.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg20")
						.replace("%msg%", msg))));
			}
		} else if(args[0].equals("userupdate"))
		{
			// Rebuilds the online target's ten channel flags from their current scc.channels.*
			// permissions; each flag starts false and becomes true only if the target holds that
			// node.
			if(!p.hasPermission("scc.cmd.userupdate")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 2))
			{
				return;
			}
			String target = args[1];
			if(BungeeCord.getInstance().getPlayer(target)==null)
			{
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
				return;
			}
			ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
			// This local String tl holds the target's UUID, yet tl(...) calls in this branch still
			// reach the method, because Java keeps method and variable names apart.
			String tl = t.getUniqueId().toString();
			
			boolean global = false;
			boolean trade = false;
			boolean auction = false;
			boolean local = false;
			boolean support = false;
			boolean world = false;
			boolean team = false;
			boolean admin = false;
			boolean group = false;
			boolean pm = false;
			
			if(t.hasPermission("scc.channels.global"))
			{
				global = true;
			}
			if(t.hasPermission("scc.channels.trade"))
			{
				trade = true;
			}
			if(t.hasPermission("scc.channels.auction"))
			{
				auction = true;
			}
			if(t.hasPermission("scc.channels.local"))
			{
				local = true;
			}
			if(t.hasPermission("scc.channels.support"))
			{
				support = true;
			}
			if(t.hasPermission("scc.channels.world"))
			{
				world = true;
			}
			if(t.hasPermission("scc.channels.team"))
			{
				team = true;
			}
			if(t.hasPermission("scc.channels.admin"))
			{
				admin = true;
			}
			if(t.hasPermission("scc.channels.group"))
			{
				group = true;
			}
			if(t.hasPermission("scc.channels.pm"))
			{
				pm = true;
			}
			
			// MySQL overwrites all ten columns with the permission values and confirms with msg32,
			// so a player who had turned a channel off gets it back on if they hold its
			// permission.
			if(mysql)
			{
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_GLOBAL", String.valueOf(global));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_TRADE", String.valueOf(trade));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_AUCTION", String.valueOf(auction));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_LOCAL", String.valueOf(local));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_SUPPORT", String.valueOf(support));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_WORLD", String.valueOf(world));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_TEAM", String.valueOf(team));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_ADMIN", String.valueOf(admin));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_GROUP", String.valueOf(group));
				SCC_B_MySQL.updatePlayer(t, "CHANNEL_PM", String.valueOf(pm));
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg32")
						.replaceAll("%player%", t.getName()))));
			} else {
				// The file backend only fills keys that are absent (get returns null), so existing
				// choices stay. It also seeds ignorelist "", spy "false" and joinmessage "true".
				if(ply.get(tl+".channels.global")==null)
				{
					ply.set(tl+".channels.global", String.valueOf(global));
				}
				if(ply.get(tl+".channels.trade")==null)
				{
					ply.set(tl+".channels.trade", String.valueOf(trade));
				}
				if(ply.get(tl+".channels.auction")==null)
				{
					ply.set(tl+".channels.auction", String.valueOf(auction));
				}
				if(ply.get(tl+".channels.local")==null)
				{
					ply.set(tl+".channels.local", String.valueOf(local));
				}
				if(ply.get(tl+".channels.support")==null)
				{
					ply.set(tl+".channels.support", String.valueOf(support));
				}
				if(ply.get(tl+".channels.world")==null)
				{
					ply.set(tl+".channels.world", String.valueOf(world));
				}
				if(ply.get(tl+".channels.team")==null)
				{
					ply.set(tl+".channels.team", String.valueOf(team));
				}
				if(ply.get(tl+".channels.admin")==null)
				{
					ply.set(tl+".channels.admin", String.valueOf(admin));
				}
				if(ply.get(tl+".channels.group")==null)
				{
					ply.set(tl+".channels.group", String.valueOf(group));
				}
				if(ply.get(tl+".channels.pm")==null)
				{
					ply.set(tl+".channels.pm", String.valueOf(pm));
				}
				if(ply.get(tl+".ignorelist")==null)
				{
					ply.set(tl+".ignorelist", "");
				}
				if(ply.get(tl+".spy")==null)
				{
					ply.set(tl+".spy", "false");
				}
				if(ply.get(tl+".joinmessage")==null)
				{
					ply.set(tl+".joinmessage", "true");
				}
				SimpleChatChannels_MainB.plugin.saveP();
			}
			
		} else if(args[0].equals("forceuser"))
		{
			// Needs exactly three args: /scc forceuser <player> <channel>. It flips that channel
			// flag on the online target.
			if(!p.hasPermission("scc.cmd.forceuser")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 3))
			{
				return;
			}
			
			String target = args[1];
			if(BungeeCord.getInstance().getPlayer(target)==null)
			{
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg09"))));
				return;
			}
			ProxiedPlayer t = BungeeCord.getInstance().getPlayer(target);
			String channel = args[2];
			String channely = "";
			String channelm = "";
			// Maps the typed channel, case-sensitively and with German aliases, to the MySQL
			// column and the ply key suffix. local and world can be forced here, although they
			// have no toggle branch of their own above.
			switch(channel)
			{
			case "global":
				channelm = "CHANNEL_GLOBAL";
				channely = ".channels.global";
				break;
			case "trade":
			case "handel":
				channelm = "CHANNEL_TRADE";
				channely = ".channels.trade";
				break;
			case "auction":
			case "auktion":
				channelm = "CHANNEL_AUCTION";
				channely = ".channels.auction";
				break;
			case "local":
			case "lokal":
				channelm = "CHANNEL_LOCAL";
				channely = ".channels.local";
				break;
			case "support":
				channelm = "CHANNEL_SUPPORT";
				channely = ".channels.support";
				break;
			case "team":
				channelm = "CHANNEL_TEAM";
				channely = ".channels.team";
				break;
			case "world":
			case "welt":
				channelm = "CHANNEL_WORLD";
				channely = ".channels.world";
				break;
			case "admin":
				channelm = "CHANNEL_ADMIN";
				channely = ".channels.admin";
				break;
			case "pm":
			case "pn":
				channelm = "CHANNEL_PM";
				channely = ".channels.pm";
				break;
			case "group":
			case "gruppe":
				channelm = "CHANNEL_GROUP";
				channely = ".channels.group";
				break;
			default:
				// An unknown channel changes nothing and gets the usage hint.
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01"))));
				return;
			}
			
			if(mysql)
			{
				// equalsIgnoreCase accepts "TRUE" as on here. On to off sends msg43 to the target
				// and msg44 to the sender; off to on sends msg45 and msg46. %channel% is the word
				// as typed, e.g. "handel".
				if(SCC_B_MySQL.getPlayer(t, channelm).equalsIgnoreCase("true"))
				{
					SCC_B_MySQL.updatePlayer(t, channelm, "false");
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg43")
							.replaceAll("%channel%", channel).replaceAll("%player%", p.getName()))));
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg44")
							.replaceAll("%channel%", channel).replaceAll("%target%", t.getName()))));
				} else {
					SCC_B_MySQL.updatePlayer(t, channelm, "true");
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg45")
							.replaceAll("%channel%", channel).replaceAll("%player%", p.getName()))));
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg46")
							.replaceAll("%channel%", channel).replaceAll("%target%", t.getName()))));
				}
			} else {
				String tl = t.getUniqueId().toString();
				// The key is the UUID plus the suffix, e.g. "<uuid>.channels.trade".
				if(ply.getString(tl+channely).equalsIgnoreCase("true"))
				{
					ply.set(tl+channely, "false");
					SimpleChatChannels_MainB.plugin.saveP();
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg43")
							.replaceAll("%channel%", channel).replaceAll("%player%", p.getName()))));
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg44")
							.replaceAll("%channel%", channel).replaceAll("%target%", t.getName()))));
				} else {
					ply.set(tl+channely, "true");
					SimpleChatChannels_MainB.plugin.saveP();
					t.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg45")
							.replaceAll("%channel%", channel).replaceAll("%player%", p.getName()))));
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg46")
							.replaceAll("%channel%", channel).replaceAll("%target%", t.getName()))));
				}
			}
		} else if(args[0].equalsIgnoreCase("bungee"))
		{
			// With exactly one arg, sends the text "bungeeswitch" to the backend server the sender
			// is on, over the plugin-message channel simplechatchannels:scc. Nothing changes on
			// the proxy and no reply is sent.
			if(!p.hasPermission("scc.cmd.bungee")){
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			if(rightArgs(p, language, args, 1))
			{
				return;
			}
			sendMessage(p.getServer(), "simplechatchannels:scc", "bungeeswitch");
		} else if(args[0].equalsIgnoreCase("mysql"))
		{
			// Edits the SCC.mysql.* settings in cfg, calls saveC after each change and confirms
			// the new value to the sender.
			if(!p.hasPermission("scc.cmd.mysql"))
			{
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg06"))));
				return;
			}
			
			// a sub-command is required
			if(args.length < 2)
			{
				// args has length 1 here, because length 0 returned earlier, so this always sends
				// the usage hint.
				rightArgs(p, language, args, 2);
				return;
			}
			
			// status takes no value, only "/scc mysql status". "on" becomes "off" (msg36), "off"
			// becomes "on" (msg35), and any other stored value is set to "off".
			if(args[1].equalsIgnoreCase("status"))
			{
				if(rightArgs(p, language, args, 2))
				{
					return;
				}
				
				String status = cfg.getString("SCC.mysql.status");
				if(status.equals("on"))
				{
					cfg.set("SCC.mysql.status", "off");
					SimpleChatChannels_MainB.plugin.saveC();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg36"))));
					return;
				} else if(status.equals("off"))
				{
					cfg.set("SCC.mysql.status", "on");
					SimpleChatChannels_MainB.plugin.saveC();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg35"))));
					return;
				} else {
					cfg.set("SCC.mysql.status", "off");
					SimpleChatChannels_MainB.plugin.saveC();
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg36"))));
					return;
				}
			} else if(args[1].equalsIgnoreCase("host"))
			{
				if(rightArgs(p, language, args, 3))
				{
					return;
				}
				// host, database, username and password each store args[2] as given, so the value
				// must be a single word.
				String host = args[2];
				cfg.set("SCC.mysql.host", host);
				SimpleChatChannels_MainB.plugin.saveC();
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg37")
						.replaceAll("%host%", host))));
			} else if(args[1].equalsIgnoreCase("port"))
			{
				if(rightArgs(p, language, args, 3))
				{
					return;
				}
				// This first parse only validates: a non-number gets msg31 and nothing is stored.
				// The value is then stored as an int, e.g. "3306" becomes 3306, while the reply
				// shows args[2] as typed.
				try {
					Integer.parseInt(args[2]);
				} catch(NumberFormatException e)
				{
					p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg31"))));
					return;
				}
				int port = Integer.parseInt(args[2]);
				cfg.set("SCC.mysql.port", port);
				SimpleChatChannels_MainB.plugin.saveC();
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg38")
						.replaceAll("%port%", args[2]))));
			} else if(args[1].equalsIgnoreCase("database"))
			{
				if(rightArgs(p, language, args, 3))
				{
					return;
				}
				String database = args[2];
				cfg.set("SCC.mysql.database", database);
				SimpleChatChannels_MainB.plugin.saveC();
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg39")
						.replaceAll("%database%", database))));
			} else if(args[1].equalsIgnoreCase("username"))
			{
				if(rightArgs(p, language, args, 3))
				{
					return;
				}
				String username = args[2];
				cfg.set("SCC.mysql.username", username);
				SimpleChatChannels_MainB.plugin.saveC();
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg41")
						.replaceAll("%username%", username))));
			} else if(args[1].equalsIgnoreCase("password"))
			{
				if(rightArgs(p, language, args, 3))
				{
					return;
				}
				String password = args[2];
				cfg.set("SCC.mysql.password", password);
				SimpleChatChannels_MainB.plugin.saveC();
				// Literal replace, so characters such as $ in the value are shown as typed.
				p.sendMessage(tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg42")
						.replace("%password%", password))));
			}
		} else {
			// Unknown first word: the usage hint msg01 carries a RUN_COMMAND click that runs bare
			// /scc, which shows the help list.
			TextComponent msg = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01")));
			msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/scc"));
			p.sendMessage(msg);
		}
	}
	
	/**
	 * Returns true as soon as one filter entry occurs anywhere in msg. Example: with filter
	 * "bad,worse" and msg "so bad ", the first entry matches and true is returned.
	 */
	private boolean getWordfilter(String msg)
	{
		boolean wf = false;
		// Matching is by substring and is case-sensitive. An empty entry, as an empty filter string
		// splits into, matches nothing.
		String[] wordfilter = cfg.getString("SCC.wordfilter").split(",");
		for(String wf2 : wordfilter)
        {
            if(!wf2.isEmpty() && msg.contains(wf2))
            {
            	wf = true;
            	return wf;
            }
        }
		return wf;
	}
	
	/**
	 * Frames message with DataOutputStream.writeUTF (a two-byte length, then modified UTF-8) and
	 * sends the bytes to server on the given plugin-message channel, so the receiver has to read
	 * it with readUTF. An IOException is only printed, and whatever bytes were written are still
	 * sent.
	 */
	private void sendMessage(Server server, String Channel, String message)
    {
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          DataOutputStream out = new DataOutputStream(stream);
          try {
                out.writeUTF(message);
          } catch (IOException e) 
          {
                e.printStackTrace();
          }
          server.sendData(Channel, stream.toByteArray());
    }
	
	/**
	 * Returns true after sending msg01, whose click runs /scc, when args does not have exactly i
	 * elements; callers treat true as "stop". Example: "/scc unmute" has length 1 while i is 2, so
	 * it returns true.
	 */
	private boolean rightArgs(ProxiedPlayer p, String language, String[] args, int i)
	{
		if(args.length != i)
		{
			TextComponent msg = tc(tl(lgg.getString("SCC."+language+".CMD_SCCB.msg01")));
			msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/scc"));
			p.sendMessage(msg);
			return true;
		}
		return false;
	}
}
