/*
 * Handles a player joining the server, unless bungee mode is on, in which case the join broadcast
 * is only replaced with an empty message. Otherwise it refreshes the player's entry in the players
 * YAML, saves it, and sends the configured join texts. It then rebuilds the player's channel
 * permissions through Vault: every scc.channel node is removed, and each one whose matching
 * scc.command node the player holds is added back. A summary of those channels is sent from
 * language file entries. The helper methods fetch the plugin's shared config, language and player
 * data anew on each call.
 */
package de.oblevo.simplechatchannels.spigot;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EVENT_onJoinPermission implements Listener {
	
	public Permission getperm() { return Main.getPlugin().permission; }
	public YamlConfiguration cfg() { return Main.getPlugin().getCon(); }
	public YamlConfiguration lg() { return Main.getPlugin().Language(); }
	public String lgSt() { return Main.getPlugin().LanguageString(); }
	/**
	 * Turns '&' color codes in the given text into chat colors; despite the parameter name it
	 * takes message text, not a config path.
	 */
	public String tl(String path) { return ChatColor.translateAlternateColorCodes('&', path); }
	public YamlConfiguration ply() { return Main.getPlugin().getPlayers(); }
	
	/**
	 * Sent to the player when the configured language is neither german nor english.
	 */
	String StringError = "&6SimpleChatChannel&f: &cPlease set only german or english, in the Config File!";
	/**
	 * german and english are read once, when the listener is created, so a later language change takes effect
	 * only for a new listener.
	 */
	Boolean german = lgSt().equalsIgnoreCase("german");
	Boolean english = lgSt().equalsIgnoreCase("english");
	
	@EventHandler
	public void onJoin(PlayerJoinEvent pje) {
		// Only the exact value "yes" enables bungee mode, since equals is case sensitive; "Yes"
		// falls through to the full join handling.
		boolean bungee = cfg().getString("SCC.bungee").equals("yes");
		if(bungee == true) {
			pje.setJoinMessage("");
		} else {
			Player p = pje.getPlayer();
			String servername = Main.getPlugin().getServer().getServerName();
			long servertime = System.currentTimeMillis();
			// A player counts as returning when a value is stored under their UUID key.
			if(ply().getString(p.getUniqueId().toString()) != null) {
				// On every join the AFK state and last time are reset and the ignore list is
				// cleared, while a returning player's afk.show choice is kept.
				ply().set(p.getUniqueId().toString()+".afk.status", "no");
				ply().set(p.getUniqueId().toString()+".afk.lasttime", servertime);
				ply().set(p.getUniqueId().toString()+".ignorelist", "");
				Main.getPlugin().savePlayers();
				// With "yes" the player gets joinself privately and others see joinother; with
				// "no" the broadcast is blanked; any other value leaves the server's default join
				// message.
				if(cfg().getString("SCC.joinquitmessage.showjoin").equals("yes")) {
					p.sendMessage(tl(lg().getString("SCC.joinmessage.joinself")
							.replace("%p", pje.getPlayer().getDisplayName())));
					pje.setJoinMessage(tl(lg().getString("SCC.joinmessage.joinother")
							.replace("%p", pje.getPlayer().getDisplayName())));
				} else if(cfg().getString("SCC.joinquitmessage.showjoin").equals("no")) {
					pje.setJoinMessage("");
				}
			} else if(ply().getString(p.getUniqueId().toString()) == null) {
				ply().set(p.getUniqueId().toString()+".afk.status", "no");
				ply().set(p.getUniqueId().toString()+".afk.lasttime", servertime);
				// New players start with afk.show set to yes, the only field written solely for
				// them.
				ply().set(p.getUniqueId().toString()+".afk.show", "yes");
				ply().set(p.getUniqueId().toString()+".ignorelist", "");
				Main.getPlugin().savePlayers();
				// New players get the welcome text with %p and %servername filled in instead of
				// joinself.
				p.sendMessage(tl(lg().getString("SCC.joinmessage.new").replace("%p", p.getDisplayName()).replace("%servername", servername)));
				if(cfg().getString("SCC.joinquitmessage.showjoin").equals("yes")) {
					pje.setJoinMessage(tl(lg().getString("SCC.joinmessage.joinother")
							.replace("%p", pje.getPlayer().getDisplayName())));
				} else if(cfg().getString("SCC.joinquitmessage.showjoin").equals("no")) {
					pje.setJoinMessage("");
				}
			}
			if(pje.getPlayer() != null) {
				// A null world makes Vault change the node without a world scope; removing all
				// eight first drops channels whose command permission was taken away.
				getperm().playerRemove(null, p, "scc.channel.global");
				getperm().playerRemove(null, p, "scc.channel.local");
				getperm().playerRemove(null, p, "scc.channel.auktion");
				getperm().playerRemove(null, p, "scc.channel.trade");
				getperm().playerRemove(null, p, "scc.channel.support");
				getperm().playerRemove(null, p, "scc.channel.team");
				getperm().playerRemove(null, p, "scc.channel.admin");
				getperm().playerRemove(null, p, "scc.channel.world");
				// Channel access mirrors the scc.command nodes, so the same check decides both the
				// grant and the listed name.
				boolean global = p.hasPermission("scc.command.global");
				boolean local = p.hasPermission("scc.command.local");
				boolean auktion = p.hasPermission("scc.command.auktion");
				boolean trade = p.hasPermission("scc.command.trade");
				boolean support = p.hasPermission("scc.command.support");
				boolean team = p.hasPermission("scc.command.team");
				boolean admin = p.hasPermission("scc.command.admin");
				boolean world = p.hasPermission("scc.command.world");
				if(german == true || english == true) {
					// The summary starts with the info header, and each granted channel appends
					// its name plus the comma text, in the order global, local, auktion, trade,
					// support, world, team, admin.
					String message = tl(lg().getString("SCC.msg.join.info"));
					if(global == true) {
						getperm().playerAdd(null, p, "scc.channel.global");
						message += tl(lg().getString("SCC.msg.join.global")+lg().getString("SCC.msg.join.comma"));
					}
					if(local == true) {
						getperm().playerAdd(null, p, "scc.channel.local");
						message += tl(lg().getString("SCC.msg.join.local")+lg().getString("SCC.msg.join.comma"));
					}
					if(auktion == true) {
						getperm().playerAdd(null, p, "scc.channel.auktion");
						message += tl(lg().getString("SCC.msg.join.auktion")+lg().getString("SCC.msg.join.comma"));
					}
					if(trade == true) {
						getperm().playerAdd(null, p, "scc.channel.trade");
						message += tl(lg().getString("SCC.msg.join.trade")+lg().getString("SCC.msg.join.comma"));
					}
					if(support == true) {
						getperm().playerAdd(null, p, "scc.channel.support");
						message += tl(lg().getString("SCC.msg.join.support")+lg().getString("SCC.msg.join.comma"));
					}
					if(world == true) {
						getperm().playerAdd(null, p, "scc.channel.world");
						message += tl(lg().getString("SCC.msg.join.world")+lg().getString("SCC.msg.join.comma"));
					}
					if(team == true) {
						getperm().playerAdd(null, p, "scc.channel.team");
						message += tl(lg().getString("SCC.msg.join.team")+lg().getString("SCC.msg.join.comma"));
					}
					if(admin == true) {
						getperm().playerAdd(null, p, "scc.channel.admin");
						message += tl(lg().getString("SCC.msg.join.admin")+lg().getString("SCC.msg.join.comma"));
					}
					// cut off the trailing separator, when a channel left one
					String Message = message.endsWith(tl(lg().getString("SCC.msg.join.comma"))) ? message.substring(0,message.length()-2) : message;
					// The trim always drops two characters, so with a comma text of ", " the
					// message "Channels: Global, Local, " becomes "Channels: Global, Local".
					p.sendMessage(Message);
				} else {
					// In this branch the channel nodes removed above are not added back, so the
					// player ends with no channel permissions.
					p.sendMessage(tl(StringError));
				}
			}
		}
	}
}
