/*
 * Handles the "pn" private-message command for players by checking jail status and permission,
 * building the text from the arguments after the target name, and refusing text that contains a
 * configured filter word. It then delivers the text to the named online player and echoes it to
 * the sender and to every online holder of scc.spy. A static map pairs sender and recipient in
 * both directions so that CMDReply can find the partner through getReplyTarget. Config, language,
 * player and punishment data all come from the instance returned by Main.getPlugin().
 */
package de.oblevo.simplechatchannels.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMDMessage implements CommandExecutor
{
	public Permission getperm()
	{
		return Main.getPlugin().permission;	
	}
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
	/**
	 * Turns '&'-prefixed color codes into the section-sign codes Minecraft renders; every language
	 * text passes through here before it is sent.
	 */
	public String tl(String s)
	{
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	public YamlConfiguration ply()
	{
		return Main.getPlugin().getPlayers();
	}
	public File players()
	{
		return Main.getPlugin().getPlaF();
	}
	public YamlConfiguration punisherply()
	{
		return Main.getPlugin().getPunisherPlayers();
	}
	/**
	 * Writes the in-memory player data back to its file; an I/O error is only printed and the
	 * command carries on.
	 */
	public void savePlayers()
	{
				try {
					ply().save(players());
				} catch (IOException e) {
					e.printStackTrace();
				}
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("pn"))
		{
			// Console and other non-player senders get false, which makes Bukkit print the
			// command's usage text.
			if(!(sender instanceof Player))
			{
				
				return false;
			}
			Player P = (Player)sender;
			String uuidPS = P.getUniqueId().toString();
			// a jail status of "yes" blocks private messages
			if(punisherply().getString(uuidPS + ".statusjail") != null)
			{
				if(punisherply().getString(uuidPS + ".statusjail").equals("yes"))
				return false;
			}
			if(!P.hasPermission("scc.command.pn"))
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg33")));
				return false;
			}
			
			// Fewer than two arguments means the target name or the text is missing, and both
			// cases show msg69.
			if(args.length == 0)
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg69")));
				return false;
			}
			if(args.length == 1)
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg69")));
				return false;
			}
			if(args.length > 1)
			{
				// Entries are matched as substrings regardless of case; an empty entry between two
				// commas matches nothing.
				List<String> blocked = new ArrayList<String>(Arrays.asList(cfg().getString("SCC.wordfilter").split(",")));
				String msg = "";
				// Starts at 1 because args[0] is the target name; each word gets a trailing space,
				// so ["Alex", "hi", "there"] yields "hi there ".
				for(int i = 1; i < args.length;i++)
				{
					msg = msg + args[i] + " ";
				}
				// Needs the full player name, not a prefix, and gives null when no such player is
				// online.
				Player target = Bukkit.getPlayerExact(args[0]);
				// The filter runs before the target lookup, so filtered text is refused even when
				// the target is offline; returning true keeps Bukkit from adding the usage text.
				for(String block:blocked)
				{
					if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
					{
						P.sendMessage(tl(lg().getString("SCC.msg.msg71")));
						return true;
					}
				}
				if(target == null)
				{
					P.sendMessage(tl(lg().getString("SCC.msg.msg70")));
					return false;
				}
				
				
				if(target != null)
				{
					
					
					String uuidTS = target.getUniqueId().toString();
					// The ignore list is one string, and the sender is blocked if their UUID
					// occurs anywhere in it; spies still get a copy of the blocked text.
					if(ply().getString(uuidTS  + ".ignorelist").contains(uuidPS))
					{
						P.sendMessage(tl(lg().getString("SCC.msg.msg83").replace("%tp", target.getDisplayName())));
						for(Player all:Bukkit.getOnlinePlayers())
						{
							if(all.hasPermission("scc.spy"))
							{
								all.sendMessage(tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target.getDisplayName()))+msg);

							}
						}
						return false;
					}
					
					// The AFK flag is read here, but the notice is shown only after delivery, so
					// the sender sees it below their own echo.
					String afk = ply().getString(target.getUniqueId().toString()  + ".afk.status");
					// Volume 10 and pitch 1 for the notification sound.
					target.playSound(target.getLocation(), Sound.BLOCK_NOTE_PLING, 10, 1);
					target.sendMessage(tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target.getDisplayName()))+msg);
					P.sendMessage(tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target.getDisplayName()))+msg);
					for(Player all:Bukkit.getOnlinePlayers())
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
					
					// Pairing happens only after a delivered message, never after a blocked one.
					setReplyTarget(P.getUniqueId(), target.getUniqueId());
					return true;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Last conversation partner per player UUID, shared with CMDReply and kept only in memory.
	 */
	static HashMap<UUID, UUID> conversations = new HashMap<UUID, UUID>();
	
	/**
	 * Writes both directions, so either side can reply; if A messages B and C then messages B, B
	 * now maps to C while A still maps to B.
	 */
	public static void setReplyTarget(UUID messager, UUID reciever)
	{
	conversations.put(messager, reciever);
	conversations.put(reciever, messager);
	}
	
	/**
	 * Gives null when the player has no partner recorded.
	 */
	public static UUID getReplyTarget(UUID messager)
	{
	return conversations.get(messager);
	}

}
