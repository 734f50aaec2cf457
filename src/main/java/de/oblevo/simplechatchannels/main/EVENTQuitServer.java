/*
 * Sets the quit broadcast from config: "yes" replaces it with the language text, where %p becomes
 * the leaving player's display name, and "no" blanks it. Any other value leaves the server's
 * default quit message as it is.
 */
package de.oblevo.simplechatchannels.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class EVENTQuitServer implements Listener 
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
	public String tl(String s)
	{
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	@EventHandler
	public void onQuitServer(PlayerQuitEvent ev)
	{
		if(cfg().getString("SCC.joinquitmessage.showquit").equals("yes"))
		{
			ev.setQuitMessage(tl(lg().getString("SCC.joinmessage.quit").replace("%p", ev.getPlayer().getDisplayName())));
		}
		else if(cfg().getString("SCC.joinquitmessage.showquit").equals("no"))
		{
			// An empty quit message suppresses the broadcast.
			ev.setQuitMessage("");
		}
	}
	

}
