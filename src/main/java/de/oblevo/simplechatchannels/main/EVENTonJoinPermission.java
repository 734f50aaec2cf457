/*
 * On join, writes AFK defaults and an empty ignore list to the player data file and sets or hides
 * the join broadcast according to config. First-time players also get a welcome text with the
 * server name. It then rebuilds channel permissions through Vault: all eight scc.channel nodes are
 * removed, and each is added back only where the matching scc.command node is held. The player
 * then gets a list of the channels granted. The language check uses fields computed once, when the
 * listener object is created.
 */
package de.oblevo.simplechatchannels.main;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EVENTonJoinPermission implements Listener {
	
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
	/**
	 * Sent in place of the channel list when the language setting is neither german nor english.
	 */
	String StringError = "&6SimpleChatChannel&f: &cPlease set only german or english, in the Config File!";
	/**
	 * Field initializers run once at construction, so a later change of the language setting is
	 * not seen by this listener object.
	 */
	Boolean german = lgSt().equalsIgnoreCase("german");
	Boolean english = lgSt().equalsIgnoreCase("english");


	
	@EventHandler
	public void onJoin(PlayerJoinEvent pje) 
	{
		Player p = pje.getPlayer();
			String servername = Main.getPlugin().getServer().getServerName();
			long t = System.currentTimeMillis();
		// A non-null value at the bare UUID key marks a returning player.
		if(ply().getString(p.getUniqueId().toString()) != null)
		{
			// Every join resets AFK status and the ignore list, while a returning player's
			// afk.show setting is kept; lasttime holds epoch milliseconds.
			ply().set(p.getUniqueId().toString() + ".afk.status", "no");
			ply().set(p.getUniqueId().toString() + ".afk.lasttime", t);
			ply().set(p.getUniqueId().toString() + ".ignorelist", "");
			savePlayers();
			
			// Only returning players get the joinself text, and only when showjoin is "yes".
			if(cfg().getString("SCC.joinquitmessage.showjoin").equals("yes"))
			{
				p.sendMessage(tl(lg().getString("SCC.joinmessage.joinself").replace("%p", pje.getPlayer().getDisplayName())));
				pje.setJoinMessage(tl(lg().getString("SCC.joinmessage.joinother")
						.replace("%p", pje.getPlayer().getDisplayName())));
			}
			else if(cfg().getString("SCC.joinquitmessage.showjoin").equals("no"))
			{
				pje.setJoinMessage("");
			}
			
		}
		else if(ply().getString(p.getUniqueId().toString()) == null)
		{
		
			ply().set(p.getUniqueId().toString() + ".afk.status", "no");
			ply().set(p.getUniqueId().toString() + ".afk.lasttime", t);
			// New players start with the AFK display turned on.
			ply().set(p.getUniqueId().toString() + ".afk.show", "yes");
			ply().set(p.getUniqueId().toString() + ".ignorelist", "");
			savePlayers();
			
			

			
			// The welcome text is sent whatever showjoin says, with %p and %servername filled in.
			p.sendMessage(tl(lg().getString("SCC.joinmessage.new").replace("%p", p.getDisplayName())
					.replace("%servername", servername)));
			if(cfg().getString("SCC.joinquitmessage.showjoin").equals("yes"))
			{
				pje.setJoinMessage(tl(lg().getString("SCC.joinmessage.joinother").replace("%p", pje.getPlayer().getDisplayName())));

			}
			else if(cfg().getString("SCC.joinquitmessage.showjoin").equals("no"))
			{
				pje.setJoinMessage("");
			}
		}
		
		
		if(pje.getPlayer() != null)
		{

			// Removing first means a channel node granted on an earlier join disappears once the
			// matching command node is no longer held.
			getperm().playerRemove(null, p, "scc.channel.global");
			getperm().playerRemove(null, p, "scc.channel.local");
			getperm().playerRemove(null, p, "scc.channel.auktion");
			getperm().playerRemove(null, p, "scc.channel.trade");
			getperm().playerRemove(null, p, "scc.channel.support");
			getperm().playerRemove(null, p, "scc.channel.team");
			getperm().playerRemove(null, p, "scc.channel.admin");
			getperm().playerRemove(null, p, "scc.channel.world");
			
			
			
			// The scc.command nodes decide the grants and are read after the removals, separately
			// from the scc.channel nodes.
			boolean global = p.hasPermission("scc.command.global");
			boolean local = p.hasPermission("scc.command.local");
			boolean auktion = p.hasPermission("scc.command.auktion");
			boolean trade = p.hasPermission("scc.command.trade");
			boolean support = p.hasPermission("scc.command.support");
			boolean team = p.hasPermission("scc.command.team");
			boolean admin = p.hasPermission("scc.command.admin");
			boolean world = p.hasPermission("scc.command.world");
			
			
			
			
			if(!german&&!english)
			{
				p.sendMessage(tl(StringError));
			}
			else
			{
				// The list starts with the info text, and each granted channel appends its
				// translated name followed by the comma text.
				String message = tl(lg().getString("SCC.msg.join.info")); 
				if(global)
				{
					getperm().playerAdd(null, p, "scc.channel.global");
					message = message + (tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma")));
				}
				
				if(local)
				{
					getperm().playerAdd(null, p, "scc.channel.local");
					message = message + (tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma")));
				}
				
				if(auktion)
				{
					getperm().playerAdd(null, p, "scc.channel.auktion");
					message = message + (tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma")));
				}
				
				if(trade)
				{
					getperm().playerAdd(null, p, "scc.channel.trade");

					message = message + (tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma")));
				}
				
				if(support)
				{
					getperm().playerAdd(null, p, "scc.channel.support");
					message = message + (tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma")));
				}
				// World is appended before team and admin, so the list order differs from the
				// order of the removals.
				if(world)
				{
					getperm().playerAdd(null, p, "scc.channel.world");
					message = message + (tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma")));
				}
				if(team)
				{
					getperm().playerAdd(null, p, "scc.channel.team");
					message = message + (tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma")));
				}
				if(admin)
				{
					getperm().playerAdd(null, p, "scc.channel.admin");
					message = message + (tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma")));
				}
				
				// Drops the last two characters, which removes the trailing separator when the
				// comma text is two characters, such as ", ". With no channel granted there is no
				// separator and the info text stays whole.
				String Message = message.endsWith(tl(lg().getString("SCC.msg.join.comma"))) ? message.substring(0, message.length()-2) : message;
				p.sendMessage(Message);
			}
		}

	
		
		
	}
	
	
	/**
	 * Same save routine as in the command classes: an I/O error is printed and the data stays only
	 * in memory.
	 */
	public void savePlayers()
	{
				try {
					ply().save(players());
				} catch (IOException e) {
					e.printStackTrace();
				}
	}
	
}
