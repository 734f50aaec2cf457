/*
 * Handles the /pn private-message command on a Spigot server. It checks jail status, permission
 * and argument count, and it rejects text that contains a word-filter entry. It then either
 * forwards the message to the proxy over the "SimpleChatChannels" plugin channel or delivers it
 * locally. Local delivery plays a sound to the receiver, echoes the text to the sender and to
 * every online holder of scc.spy, warns if the receiver is AFK, and records both players as each
 * other's reply partner. That partner map is static and is also read by CMD_Reply.
 */
package de.oblevo.simplechatchannels.spigot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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

public class CMD_Message implements CommandExecutor
{
	
	/**
	 * Each accessor asks the Main plugin instance on every call, so nothing is cached in this
	 * executor.
	 */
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
	public String tl(String path)
	{
		// Converts '&' colour codes into Minecraft formatting, so "&cHi" becomes a red "Hi"; the
		// argument is text, not a config path.
		return ChatColor.translateAlternateColorCodes('&', path);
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
	 * Writes the in-memory player YAML back to its file; an IOException is only printed.
	 */
	public void savePlayers()
	{

		try
		{
			ply().save(players());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The payload is one string written by writeUTF, a two-byte length followed by modified UTF-8,
	 * so the receiving side must read it back as a single UTF string.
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
	
	public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
	{
		// Only the pn command is handled; any other command routed to this executor returns false.
		if(cmd.getName().equalsIgnoreCase("pn")) 
		{
			if(!(sender instanceof Player))
			{
				return false;
			}
			// Any value other than exactly "yes" means local delivery.
			boolean bungee = (cfg().getString("SCC.bungee").equals("yes"));
			// µ separates the proxy message fields: the type, then the sender UUID and target name
			// joined by a space, then the formatted text.
			String µ = "µ";
			Player P = (Player) sender;
			String uuidPS = P.getUniqueId().toString();
			// Jailed players are refused silently. The null check lets players with no jail entry
			// through.
			if(punisherply().getString(uuidPS+".statusjail") != null)
			{
				if(punisherply().getString(uuidPS+".statusjail").equals("yes"))
				{
					return false;
				}
			}
			if(!P.hasPermission("scc.command.pn"))
			{
				P.sendMessage(tl(lg().getString("SCC.msg.msg33")));
				return false;
			}
			// Zero and one argument get the same hint, because a target and at least one word are
			// both needed.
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
				// Entries match as plain substrings regardless of case, so "bad" also blocks
				// "Badger".
				List<String> blocked = new ArrayList<String>(Arrays.asList(cfg().getString("SCC.wordfilter").split(",")));
				// The words after the target are joined, each followed by a space: "/pn Alex hi
				// there" gives "hi there ".
				String msg = "";
				for(int i = 1; i < args.length; i++)
				{
					msg = msg + args[i] + " ";
				}
				for(String block : blocked)
				{
					// Blank entries, as left by a trailing comma, are skipped because an empty
					// string is contained in every text. Returning true keeps Bukkit from also
					// printing the usage.
					if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
					{
						P.sendMessage(tl(lg().getString("SCC.msg.msg71")));
						return true;
					}
				}
				if(bungee)
				{
					// The target name goes out as typed, and the proxy side resolves it. Two
					// messages go out, whisper for delivery and spy for watchers, and no reply
					// partner is recorded on this server.
					String target = args[0];
					String bmsg = ("whisper"+µ+P.getUniqueId().toString()+" "+target+µ+tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target))+msg);
					sendBungeeMessage(bmsg);
					bmsg = ("spy"+µ+P.getUniqueId().toString()+" "+target+µ+tl(lg().getString("SCC.msg.channel.messagecolor.message").replace("%pone", P.getDisplayName()).replace("%ptwo", target))+msg);
					sendBungeeMessage(bmsg);
					return true;
				}
				else 
				{
					Player target = Bukkit.getPlayerExact(args[0]);
					if(target != null)
					{
						String uuidTS = target.getUniqueId().toString();
						// The ignore list is searched as one string for the sender's UUID text. On
						// a match the sender is told, spies still see the text, and the receiver
						// gets nothing.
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
						String afk = ply().getString(target.getUniqueId().toString()+".afk.status");
						// The receiver hears a note pling at volume 10 and pitch 1 before the text
						// arrives.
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
						// The AFK notice comes after delivery, so the message is still sent to an
						// AFK player.
						if(afk.equals("yes"))
						{
							P.sendMessage(tl(lg().getString("SCC.afk.afkmsg").replace("%p", target.getDisplayName())));
						}
						// Both directions are stored, so either player's reply reaches the other.
						// An earlier partner of either player is overwritten.
						setReplyTarget(P.getUniqueId(), target.getUniqueId());
						return true;
					}
					else
					{
						P.sendMessage(tl(lg().getString("SCC.msg.msg70")));
						return false;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Maps a player UUID to the last person they messaged or were messaged by. This class only
	 * adds or overwrites entries, so an entry stays after the player logs out.
	 */
	static HashMap<UUID, UUID> conversations = new HashMap<UUID, UUID>();
	
	public static void setReplyTarget(UUID messager, UUID reciever)
	{
		conversations.put(messager, reciever);
		conversations.put(reciever, messager);
	}
	
	/**
	 * Returns null when the player has no partner yet.
	 */
	public static UUID getReplyTarget(UUID messager)
	{
		return conversations.get(messager);
	}
}
