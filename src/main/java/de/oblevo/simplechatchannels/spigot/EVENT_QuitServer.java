/*
 * Sets the quit broadcast. In proxy mode it is always blanked. Otherwise
 * SCC.joinquitmessage.showquit decides: "yes" uses the language quit text with %p set to the
 * player's display name, "no" blanks it, and any other value leaves the server's default message.
 */
package de.oblevo.simplechatchannels.spigot;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVENT_QuitServer implements Listener
{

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
	
	@EventHandler
	public void onQuitServer (PlayerQuitEvent ev)
	{
		boolean bungee = (cfg().getString("SCC.bungee").equals("yes"));
		if(bungee)
		{
			// The early return means the showquit setting has no effect in proxy mode.
			ev.setQuitMessage("");
			return;
		}
		else if(cfg().getString("SCC.joinquitmessage.showquit").equals("yes"))
		{
			ev.setQuitMessage(tl(lg().getString("SCC.joinmessage.quit").replace("%p", ev.getPlayer().getDisplayName())));
		}
		else if(cfg().getString("SCC.joinquitmessage.showquit").equals("no"))
		{
			ev.setQuitMessage("");
		}
	}
}
