/*
 * Handles the reply command. Every argument is part of the text, which passes the same jail,
 * permission and word-filter checks as /pn. In proxy mode it asks the MySQL helper for the last
 * partner's UUID and name and sends rewhisper and spy messages, and it refuses the reply when
 * MySQL is off. Without the proxy it reads the partner from CMD_Message's static map, delivers the
 * text locally just as /pn does, and refreshes the pair.
 */
package de.oblevo.simplechatchannels.spigot;

import de.oblevo.simplechatchannels.mysql.SCC_MySQL;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMD_Reply implements CommandExecutor
{
	/**
	 * This is read once, when the executor is constructed, so Main's configuration must already be
	 * loaded then. A later change to SCC.mysql.status is not seen.
	 */
	private boolean mysql = cfg().getString("SCC.mysql.status").equals("on");
	
	public YamlConfiguration cfg()
	  {
			return Main.getPlugin().getCon();
	  }
		public YamlConfiguration lg()
		{
			return Main.getPlugin().Language();
		}
		public String lgSt()
		{
			return Main.getPlugin().LanguageString();
		}
		public String tl(String path)
		{
			return ChatColor.translateAlternateColorCodes('&', path);
		}
		public YamlConfiguration ply()
		{
			return Main.getPlugin().getPlayers();
		}
		public YamlConfiguration punisherply()
		{
			return Main.getPlugin().getPunisherPlayers();
		}
		/**
		 * Uses the same single writeUTF payload as the copy in CMD_Message, so both commands share
		 * one message format on the channel.
		 */
		public void sendBungeeMessage(String message)
		{
			 ByteArrayOutputStream b = new ByteArrayOutputStream();
			 DataOutputStream out = new DataOutputStream(b);
		     try 
		     {
		     	out.writeUTF(message);
		     } 
		     catch (IOException e) 
		     {
		     	e.printStackTrace();
		     }
		     Bukkit.getServer().sendPluginMessage(Main.getPlugin(), "SimpleChatChannels", b.toByteArray());
		}
	String StringError = "&6SimpleChatChannel&f: &cPlease set only german or english, in the Config File!";
	Boolean german = lgSt().equalsIgnoreCase("german");
	Boolean english = lgSt().equalsIgnoreCase("english");	
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args) 
	{
		if(sender instanceof Player)
		{
			Player P = (Player) sender;
			String uuidPS = P.getUniqueId().toString();
			// Uses the same permission node as /pn, but checks it before the jail status rather
			// than after.
			if(!P.hasPermission("scc.command.pn"))
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg33")));
				return false;
			}
			if(punisherply().getString(uuidPS+".statusjail") != null)
			{
				if(punisherply().getString(uuidPS+".statusjail").equals("yes"))
				{
					return false;
				}
			}
			boolean bungee = (cfg().getString("SCC.bungee").equals("yes"));
			String µ = "µ";
			List<String> blocked = new ArrayList<String>(Arrays.asList(cfg().getString("SCC.wordfilter").split(",")));
			String msg = "";
			// Every argument is part of the text. Without any text Bukkit prints the usage
			// instead.
			if(args.length == 0)
			{
				return false;
			}
			// Starts at index 0 because there is no target argument: "/r see you" gives "see you
			// ".
			for(int i = 0; i < args.length; i++)
			{
				msg = msg + args[i] + " ";
			}
			for(String block : blocked)
			{
				if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
				{
					P.sendMessage(tl(lg().getString("SCC.msg.msg71")));
					return true;
				}
			}
			if(bungee)
			{
				// Proxy-mode replies take the partner from the database, never from the local
				// conversation map.
				if(mysql)
				{
					String tuuid = SCC_MySQL.getReply_UUID(P.getUniqueId());
					String tname = SCC_MySQL.getReply_NAME(P.getUniqueId());
					// The rewhisper header carries the sender UUID, partner UUID and partner name,
					// separated by spaces. The spy header carries only the two UUIDs.
					String bmsg = ("rewhisper"+µ+P.getUniqueId().toString()+" "+tuuid+" "+tname+µ+ tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", tname))+msg);
					sendBungeeMessage(bmsg);
					bmsg = ("spy"+µ+P.getUniqueId().toString()+" "+tuuid+µ+ tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", tname))+msg);
					sendBungeeMessage(bmsg);
					return true;
				}
				else
				{
					// Without MySQL, proxy-mode replies are refused with msg94.
					P.sendMessage(tl(lg().getString("SCC.msg.msg94")));
					return false;
				}
				
			}
			else 
			{
				if(CMD_Message.getReplyTarget(P.getUniqueId()) == null)
				{
					P.sendMessage(tl(lg().getString("SCC.msg.msg70")));
					return false;
				}
				UUID tar = CMD_Message.getReplyTarget(P.getUniqueId());
				Player target = Bukkit.getPlayer(tar);
				// the reply partner may have left the server
				if(target == null)
				{
					P.sendMessage(tl(lg().getString("SCC.msg.msg70")));
					return false;
				}
				String afk = ply().getString(target.getUniqueId().toString()+".afk.status");
				String uuidTS = target.getUniqueId().toString();
				if(ply().getString(uuidTS+".ignorelist").contains(uuidPS))
				{
					P.sendMessage(tl(lg().getString("SCC.msg.msg83").replace("%tp", target.getDisplayName())));
					for(Player all : Bukkit.getOnlinePlayers())
					{
						if(all.hasPermission("scc.spy"))
						{
							all.sendMessage(tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target.getDisplayName()))+msg);
						}
					}
					return false;
				}
				target.playSound(target.getLocation(), Sound.BLOCK_NOTE_PLING, 10, 1);
				target.sendMessage(tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target.getDisplayName()))+msg);
				P.sendMessage(tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target.getDisplayName()))+msg);
				//Spyer
				for(Player all : Bukkit.getOnlinePlayers())
				{
					if(all.hasPermission("scc.spy"))
					{
						all.sendMessage(tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target.getDisplayName()))+msg);
					}
				}
				if(afk.equals("yes"))
				{
					P.sendMessage(tl(lg().getString("SCC.afk.afkmsg").replace("%p", target.getDisplayName())));
				}
				// Refreshes both links. If the partner has since messaged someone else, this
				// points the partner back to the sender.
				CMD_Message.setReplyTarget(P.getUniqueId(), target.getUniqueId());
				return true;
			}
		}
		// A non-player sender returns false, which makes Bukkit show the usage.
		return false;
	}
}
