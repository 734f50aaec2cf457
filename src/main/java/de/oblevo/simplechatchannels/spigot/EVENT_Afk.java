package de.oblevo.simplechatchannels.spigot;

import de.oblevo.simplechatchannels.mysql.SCC_MySQL;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Activity resets the AFK clock that Main's task reads, and ends an AFK status. The clock is
 * written at most once a minute, as the chat handler does: in players.yml, or through SCC_MySQL in
 * Bungee mode with MySQL, the only Bungee mode with AFK handling.
 */
public class EVENT_Afk implements Listener
{
	public YamlConfiguration cfg()
	{
		return Main.getPlugin().getCon();
	}
	public YamlConfiguration lg()
	{
		return Main.getPlugin().Language();
	}
	public YamlConfiguration ply()
	{
		return Main.getPlugin().getPlayers();
	}
	public String tl(String path)
	{
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent ev)
	{
		Player p = ev.getPlayer();
		String uuidPS = p.getUniqueId().toString();
		long servertime = System.currentTimeMillis();
		if(cfg().getString("SCC.bungee").equals("yes"))
		{
			if(cfg().getString("SCC.mysql.status").equals("on"))
			{
				boolean afk = "yes".equals(SCC_MySQL.getAFK_Status(p.getUniqueId()));
				if(afk || servertime-SCC_MySQL.getAFK_Lasttime(p.getUniqueId()) > 60000L)
				{
					SCC_MySQL.setAFK_Lasttime(p.getUniqueId(), servertime);
				}
				if(afk)
				{
					SCC_MySQL.setAFK_Status(p.getUniqueId(), "no");
					p.sendMessage(tl(lg().getString("SCC.afk.afkselfmsg2")));
				}
			}
		}
		else
		{
			boolean afk = "yes".equals(ply().getString(uuidPS+".afk.status"));
			if(afk || servertime-ply().getLong(uuidPS+".afk.lasttime") > 60000L)
			{
				ply().set(uuidPS+".afk.lasttime", servertime);
				if(afk)
				{
					ply().set(uuidPS+".afk.status", "no");
					p.sendMessage(tl(lg().getString("SCC.afk.afkselfmsg2")));
				}
				Main.getPlugin().savePlayers();
			}
		}
	}
}
