/*
 * Sends reply text to the player paired with the sender in CMDMessage's conversation map. It runs
 * the same checks and delivery as the private message command: the scc.command.pn permission, jail
 * status, the word filter, the target's ignore list, spy copies and the AFK notice. Every argument
 * forms the text, since no target name is typed. A delivered reply pairs both players again, so
 * either can keep replying.
 */
package de.oblevo.simplechatchannels.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMDReply implements CommandExecutor
{
	
	public YamlConfiguration lg()
	{
		return Main.getPlugin().Language();
	}
	public YamlConfiguration cfg()
	{
		return Main.getPlugin().getCon();
	}
	public String lgSt()
	{
		return Main.getPlugin().LanguageString();
	}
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
	public void savePlayers()
	{
				try {
					ply().save(players());
				} catch (IOException e) {
					e.printStackTrace();
				}
	}
	public YamlConfiguration punisherply()
	{
		return Main.getPlugin().getPunisherPlayers();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
	{
		if(sender instanceof Player)
		{
			Player P = (Player)sender;
			String uuidPS = P.getUniqueId().toString();
			// Reply reuses the pn permission, so it is allowed exactly when private messages are.
			if(!P.hasPermission("scc.command.pn"))
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg33")));
				return false;
			}
			
			// A missing partner and an offline partner both produce msg70.
			if(CMDMessage.getReplyTarget(P.getUniqueId()) == null)
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg70")));
				return false;
			}
			// a jail status of "yes" blocks private messages
			if(punisherply().getString(uuidPS + ".statusjail") != null)
			{
				if(punisherply().getString(uuidPS + ".statusjail").equals("yes"))
				return false;
			}
			UUID tar = CMDMessage.getReplyTarget(P.getUniqueId());
			// Gives null when the partner has left since the pairing.
			Player target = Bukkit.getPlayer(tar);
			if(target == null)
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg70")));
				return false;
			}
			String afk = ply().getString(target.getUniqueId().toString() + ".afk.status");
			
			
			// The filter list is read from config on every call, so config edits apply without a
			// restart.
			List<String> blocked = new ArrayList<String>(Arrays.asList(cfg().getString("SCC.wordfilter").split(",")));
			String msg = "";
			// Starts at 0 because reply takes no target name. Without any text Bukkit prints the
			// usage instead.
			if(args.length == 0)
			{
				return false;
			}
			for(int i = 0; i < args.length;i++)
			{
				msg += args[i] + " ";
			}
			// Returns true after a match so that Bukkit shows no usage text on top of msg71.
			for(String block:blocked)
			{
				if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
				{
					P.sendMessage(tl(lg().getString("SCC.msg.msg71")));
					return true;
				}
			}
			
			String uuidTS = target.getUniqueId().toString();
			// Same ignore check as in CMDMessage: a blocked reply still reaches spies and returns
			// false.
			if(ply().getString(uuidTS + ".ignorelist").contains(uuidPS))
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
			
			// Pairing again sends the target's entry back to this sender, even if the target has
			// messaged someone else in the meantime.
			CMDMessage.setReplyTarget(P.getUniqueId(), target.getUniqueId());
			return true;
			
			
		}
		return false;
	}
}
