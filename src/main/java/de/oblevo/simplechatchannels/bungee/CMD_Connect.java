/*
 * Registers the proxy's /connect command, which sends a player to one of five backend servers
 * picked by name. The name match ignores case. A console sender or a wrong number of arguments
 * gets a red error, and any other server name is ignored without a reply.
 */
package de.oblevo.simplechatchannels.bungee;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Connect extends Command
{
	public CMD_Connect() 
	{
		// The permission is null, so any sender may use the command, and the empty array gives it
		// no aliases.
		super( "connect", null, new String[0]);
		
	}
	
	public void execute(CommandSender sender, String[] args) 
	{	
		// Only a proxied player can be moved between servers, so other senders are refused here.
		if(!(sender instanceof ProxiedPlayer))
		{
			sender.sendMessage(new ComponentBuilder("[SCC] This command can only be run by a player!").color(ChatColor.RED).create());
			return;
		}
		ProxiedPlayer p = (ProxiedPlayer) sender;
		if(args.length != 1) 
		{
			p.sendMessage(new ComponentBuilder("[SCC] Please type /connect [server]").color(ChatColor.RED).create());
			return;
		}
		String server = args[0];
		// The typed name ignores case but maps to a fixed capitalised server name: "CREATIVE" and
		// "creative" both go to "Creative". A name that matches none of the five branches falls
		// through, and the player gets no message.
		if(server.equalsIgnoreCase("akandor"))
		{
			ServerInfo target = ProxyServer.getInstance().getServerInfo("Akandor");
			p.connect(target);
		} 
		else if(server.equalsIgnoreCase("creative"))
		{
			ServerInfo target = ProxyServer.getInstance().getServerInfo("Creative");
			p.connect(target);
		}
		else if(server.equalsIgnoreCase("shagothur"))
		{
			ServerInfo target = ProxyServer.getInstance().getServerInfo("Shagothur");
			p.connect(target);
		}
		else if(server.equalsIgnoreCase("farmwelt"))
		{
			ServerInfo target = ProxyServer.getInstance().getServerInfo("Farmwelt");
			p.connect(target);
		}
		else if(server.equalsIgnoreCase("tutorial"))
		{
			ServerInfo target = ProxyServer.getInstance().getServerInfo("Tutorial");
			p.connect(target);
		}
	}
}
