/*
 * Receives plugin messages from the proxy, acts on them on this server, and sends single-string
 * plugin messages back. Each payload is one UTF string of µ-separated fields: a category, a player
 * field and a message. onPluginMessageReceived switches on the category to relay channel chat,
 * whispers, join and quit notices, ignore toggles and config switches to local players. The bungee
 * and mysql flags are read from the config when an instance is built and gate most branches.
 * Config, language, permission and database access go through the static Main plugin and
 * SCC_MySQL.
 */
package de.oblevo.simplechatchannels.spigot;

import de.oblevo.simplechatchannels.mysql.SCC_MySQL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class Bungee implements PluginMessageListener {
	public static String PlayerList[] = null; 
	/**
	 * Read once at construction, so the plugin config must be loaded before this listener is
	 * created and the SCC.bungee key must exist. Only the exact value yes turns relaying on.
	 */
	private boolean bungee = cfg().getString("SCC.bungee").equals("yes");
	/**
	 * Also fixed at construction. The mysql category rewrites the config but not this field, so
	 * this instance keeps its starting value.
	 */
	private boolean mysql = cfg().getString("SCC.mysql.status").equals("on");

	/**
	 * These accessors fetch state from the Main plugin on every call, so a reloaded config or
	 * language file is seen without rebuilding this listener; only the two flags above are cached.
	 */
	public YamlConfiguration cfg() {
		return Main.getPlugin().getCon();
	}
	public YamlConfiguration punisherply() {
		return Main.getPlugin().getPunisherPlayers();
	}

	public YamlConfiguration lg() {
		return Main.getPlugin().Language();
	}

	public String lgSt() {
		return Main.getPlugin().LanguageString();
	}

	/**
	 * Despite the parameter name, takes text that is already resolved and turns &-prefixed codes
	 * into chat colour codes; every language string passes through it before display.
	 */
	public String tl(String path) {
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	
	public YamlConfiguration ply() {
		return Main.getPlugin().getPlayers();
	}
	public File players() {
		return Main.getPlugin().getPlaF();
	}
	
	public Logger getlog() {
		return Main.getPlugin().getLog();
	}
	public Permission getperm() {
		return Main.getPlugin().permission;
	}
		/**
		 * Encodes the message with writeUTF, which writes a two-byte length prefix followed by
		 * modified UTF-8, then sends it through the server on the given channel. A string too long
		 * for writeUTF raises an IOException that is only printed, and the send call still runs.
		 */
		public void sendBungeeServerMessage(String message, String Channel){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        DataOutputStream out = new DataOutputStream(stream);
	        
	        try {
				out.writeUTF(message);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	        Bukkit.getServer().sendPluginMessage(Main.getPlugin(), Channel, stream.toByteArray());
	    }

		
	    /**
	     * Same encoding as the public overload, but sends over the given player's connection; the
	     * SCCC branch uses it to forward traffic on the SimpleChatChannels channel.
	     */
	    private void sendBungeeServerMessage(Player p, String message, String Channel){
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        DataOutputStream out = new DataOutputStream(stream);
	        
	        try {
				out.writeUTF(message);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	        p.sendPluginMessage(Main.getPlugin(), Channel, stream.toByteArray());
	    }
	    
		/**
		 * Handles two channels. SimpleChatChannels payloads are acted on locally, SCCC payloads
		 * are re-sent through the addressed player, and any other channel is ignored.
		 */
		public void onPluginMessageReceived(String channel, Player player, byte[] bytes) {
			if (channel.equals("SimpleChatChannels")) {
				ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
				DataInputStream in = new DataInputStream(stream);
	
		        try {
					// Payload: category µ player µ message
					String[] s = in.readUTF().split("µ");
					String Category = s[0];
					String PlayerUUID = s[1];
					String Message = s[2];

					// The six chat channels share one pattern: with relaying on and someone
					// online, each player holding scc.channel.<name> gets the text. The exception
					// is when MySQL is on and that player has an ignore row against the sender
					// UUID carried in the second field.
					if(Category.equals("trade")) {
						if (bungee == false) {
							return;
						}		
						if (Bukkit.getServer().getOnlinePlayers().isEmpty()) {
							return;
						}
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (all.hasPermission("scc.channel.trade")) {
								// IgnoreExists takes the ignoring player first and the ignored one
								// second. With MySQL off this check is skipped and no ignore
								// applies.
								if (!(mysql && SCC_MySQL.IgnoreExists(all.getUniqueId(), UUID.fromString(PlayerUUID)))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					else if(Category.equals("support")) {
						if (bungee == false) {
							return;
						}		
						if (Bukkit.getServer().getOnlinePlayers().isEmpty()) {
							return;
						}
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (all.hasPermission("scc.channel.support")) {
								if (!(mysql && SCC_MySQL.IgnoreExists(all.getUniqueId(), UUID.fromString(PlayerUUID)))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					else if(Category.equals("auktion")) {
						if (bungee == false) {
							return;
						}		
						if (Bukkit.getServer().getOnlinePlayers().isEmpty()) {
							return;
						}
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (all.hasPermission("scc.channel.auktion")) {
								if (!(mysql && SCC_MySQL.IgnoreExists(all.getUniqueId(), UUID.fromString(PlayerUUID)))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					else if(Category.equals("team")) {
						if (bungee == false) {
							return;
						}		
						if (Bukkit.getServer().getOnlinePlayers().isEmpty()) {
							return;
						}
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (all.hasPermission("scc.channel.team")) {
								if (!(mysql && SCC_MySQL.IgnoreExists(all.getUniqueId(), UUID.fromString(PlayerUUID)))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					else if(Category.equals("admin")) {
						if (bungee == false) {
							return;
						}		
						if (Bukkit.getServer().getOnlinePlayers().isEmpty()) {
							return;
						}
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (all.hasPermission("scc.channel.admin")) {
								if (!(mysql && SCC_MySQL.IgnoreExists(all.getUniqueId(), UUID.fromString(PlayerUUID)))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					else if(Category.equals("global")) {
						if (bungee == false) {
							return;
						}				
						if (Bukkit.getServer().getOnlinePlayers().isEmpty()) {
							return;
						}
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (all.hasPermission("scc.channel.global")) {
								if (!(mysql && SCC_MySQL.IgnoreExists(all.getUniqueId(), UUID.fromString(PlayerUUID)))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					else if(Category.equals("whisper")) {
						// For whisper the second field holds three space-separated parts: the
						// local recipient's UUID, the partner's UUID and the partner's name.
						String[] a = PlayerUUID.split(" ");
						UUID sen = UUID.fromString(a[0]);
						UUID rec = UUID.fromString(a[1]);
						// The lookup runs before the relay check, and the sound and message calls
						// below need this player to be online here.
						Player p = Bukkit.getPlayer(sen);

						if (bungee == false) {
							return;
						}				
						// A note pling at volume 10 and pitch 1.0 marks the incoming whisper.
						p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10F, 1.0f);
						p.sendMessage(Message);

						// The reply partner is kept only in MySQL.
						if (mysql) {
							// Stores the partner's UUID and name for the recipient, so a later
							// reply can find them.
							SCC_MySQL.setReply_UUID(sen, rec.toString());
							SCC_MySQL.setReply_NAME(sen, a[2]);
						}
					}
					else if(Category.equals("whisper_false")) {
						UUID uuid = UUID.fromString(PlayerUUID);
						Player p = Bukkit.getPlayer(uuid);

						if (bungee == false) {
							return;
						}
						// Only the language text is sent; the message field is not used in this
						// branch.
						p.sendMessage(tl(lg().getString("SCC.msg.msg70")));
					}
					else if(Category.equals("whisper_ignore")) {
						UUID uuid = UUID.fromString(PlayerUUID);
						Player p = Bukkit.getPlayer(uuid);

						if (bungee == false) {
							return;
						}
						// The message field replaces the %tp placeholder in msg83.
						p.sendMessage(tl(lg().getString("SCC.msg.msg83").replace("%tp", Message)));	
					}
					else if(Category.equals("whisper_afk")) {
						UUID uuid = UUID.fromString(PlayerUUID);
						Player p = Bukkit.getPlayer(uuid);

						if (bungee == false) {
							return;
						}
						// The message field replaces %p in the AFK notice.
						p.sendMessage(tl(lg().getString("SCC.afk.afkmsg").replace("%p", Message)));
					}		
					else if(Category.equals("rewhisper")) {
						// Uses the same three-part player field as whisper, but this branch
						// tolerates an offline recipient and writes the reply target to MySQL
						// whatever the mysql flag says.
						String[] a = PlayerUUID.split(" ");
						UUID sen = UUID.fromString(a[0]);
						UUID rec = UUID.fromString(a[1]);

						if (bungee == false) {
							return;
						}		
						Player p = Bukkit.getPlayer(sen);
						if(p != null) {
							p.playSound(p.getLocation(), Sound.BLOCK_NOTE_PLING, 10F, 1.0f);
							p.sendMessage(Message);
		
							SCC_MySQL.setReply_UUID(sen, rec.toString());
							SCC_MySQL.setReply_NAME(sen, a[2]);
						}
					}
					else if(Category.equals("join")) {
						
						// The join branch acts only with MySQL on. It updates or creates the
						// player's data row, then, if join messages are enabled, announces the
						// join. For a player online here, it also rebuilds that player's channel
						// permissions.
						UUID uuid = UUID.fromString(PlayerUUID);							
						Player p = Bukkit.getPlayer(uuid);

							if (bungee == false) {
								return;
							}
															
							String servername = Main.getPlugin().getServer().getServerName();
							long servertime = System.currentTimeMillis();

							if (mysql == true) {
								
								if (SCC_MySQL.playerExists_PData(uuid)) {
									
									// A returning player is marked not AFK, and the current time
									// is stored as their last activity.
									SCC_MySQL.setAFK_Status(uuid, "no");
									SCC_MySQL.setAFK_Lasttime(uuid, servertime);

									if (cfg().getString("SCC.joinquitmessage.showjoin").equals("yes")) {
										
										if (p != null) {
											p.sendMessage(tl(lg().getString("SCC.joinmessage.new").replace("%p", p.getDisplayName()).replace("%servername", servername)));
											
											//Mitteilung vom Join für andere Spieler
											ArrayList<Player> players = new ArrayList<Player>(Bukkit.getServer().getOnlinePlayers());
										    // The copied list includes the joining player, so they
										    // also receive the join notice meant for others.
										    for (Player all : players) {
													all.sendMessage(tl(lg().getString("SCC.joinmessage.joinother").replace("%p", p.getName())));
											}
										    
											//Ersteinstellung alles auf false 
											getperm().playerRemove(null, p, "scc.channel.global");
											getperm().playerRemove(null, p, "scc.channel.local");
											getperm().playerRemove(null, p, "scc.channel.auktion");
											getperm().playerRemove(null, p, "scc.channel.trade");
											getperm().playerRemove(null, p, "scc.channel.support");
											getperm().playerRemove(null, p, "scc.channel.team");
											getperm().playerRemove(null, p, "scc.channel.admin");
											getperm().playerRemove(null, p, "scc.channel.world");
										    
											//Boolean deklarieren
											boolean global = p.hasPermission("scc.command.global");
											boolean local = p.hasPermission("scc.command.local");
											boolean auktion = p.hasPermission("scc.command.auktion");
											boolean trade = p.hasPermission("scc.command.trade");
											boolean support = p.hasPermission("scc.command.support");
											boolean team = p.hasPermission("scc.command.team");
											boolean admin = p.hasPermission("scc.command.admin");
											boolean world = p.hasPermission("scc.command.world");
											
											//aktiven Channel mitteilen
											String message = tl(lg().getString("SCC.msg.join.info"));
											
											 if (global == true) {
												getperm().playerAdd(null, p, "scc.channel.global"); 
												message = message + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));
												}
										
											 if (local == true) {
													getperm().playerAdd(null, p, "scc.channel.local");
												message = message + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));												
												}
											 if (auktion == true) {
													getperm().playerAdd(null, p, "scc.channel.auktion");
												message = message + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));												
												}
											 
											 if (trade == true) {
													getperm().playerAdd(null, p, "scc.channel.trade");
												message = message+ tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));												
												}
											 if (support == true) {
												 getperm().playerAdd(null, p, "scc.channel.support");
												message = message + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));												
													
												}
											 if (world == true) {
												 getperm().playerAdd(null, p, "scc.channel.world");
												message = message + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));												
													}
											 if (team == true) {
												 getperm().playerAdd(null, p, "scc.channel.team");
												message = message+ tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));												
													}
											 if (admin == true) {
												 getperm().playerAdd(null, p, "scc.channel.admin");
												message = message+ tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));												
													}	
											 
											// When the text ends in the translated comma, the last
											// two characters are cut. For example, with comma text
											// ", " the string "Active: Global, Trade, " becomes
											// "Active: Global, Trade". A player with no channels
											// gets the info text alone.
											String Msg = message.endsWith(tl(lg().getString("SCC.msg.join.comma"))) ? message.substring(0, message.length() - 2) : message;
											p.sendMessage(Msg);
										}
										else {
											//Mitteilung von Join für andere Spieler
											ArrayList<Player> players = new ArrayList<Player>(Bukkit.getServer().getOnlinePlayers());
									    for (Player all : players) {
												// When the joining player is not on this server, the
												// message field carries the name shown in %p.
												all.sendMessage(tl(lg().getString("SCC.joinmessage.joinother").replace("%p", Message)));
										}
									}
									}
								}
								else {
									
									// A fixed UUID and the name ExampleUser fill the reply fields
									// of the new row until a whisper stores real ones.
									UUID reply_uuid = UUID.fromString("00000000-0000-0000-0000-000000000001");
									
									// Creates the data row with AFK status no, the current time,
									// the string yes and the fixed reply values. The rest of this
									// branch repeats the returning-player path, except for the AFK
									// updates.
									SCC_MySQL.createPlayer(uuid, "no", servertime, "yes", reply_uuid, "ExampleUser");

									if (cfg().getString("SCC.joinquitmessage.showjoin").equals("yes")) {
										//Mitteilung wenn Spieler zum ersten mal joint
										
										if (p != null) {
											//Mitteilung wenn Spieler zum ersten mal auf dem derzeitigen Server joint
											p.sendMessage(tl(lg().getString("SCC.joinmessage.new").replace("%p", p.getDisplayName()).replace("%servername", servername)));
											
											//Mitteilung vom Join für andere Spieler
											ArrayList<Player> players = new ArrayList<Player>(Bukkit.getServer().getOnlinePlayers());
										    for (Player all : players) {
													all.sendMessage(tl(lg().getString("SCC.joinmessage.joinother").replace("%p", p.getName())));
											}
										    
											//Ersteinstellung alles auf false 
											getperm().playerRemove(null, p, "scc.channel.global");
											getperm().playerRemove(null, p, "scc.channel.local");
											getperm().playerRemove(null, p, "scc.channel.auktion");
											getperm().playerRemove(null, p, "scc.channel.trade");
											getperm().playerRemove(null, p, "scc.channel.support");
											getperm().playerRemove(null, p, "scc.channel.team");
											getperm().playerRemove(null, p, "scc.channel.admin");
											getperm().playerRemove(null, p, "scc.channel.world");
										    
											//Boolean deklarieren
											boolean global = p.hasPermission("scc.command.global");
											boolean local = p.hasPermission("scc.command.local");
											boolean auktion = p.hasPermission("scc.command.auktion");
											boolean trade = p.hasPermission("scc.command.trade");
											boolean support = p.hasPermission("scc.command.support");
											boolean team = p.hasPermission("scc.command.team");
											boolean admin = p.hasPermission("scc.command.admin");
											boolean world = p.hasPermission("scc.command.world");
											
											//aktiven Channel mitteilen
											String message = tl(lg().getString("SCC.msg.join.info"));
											
											 if (global == true) {
												getperm().playerAdd(null, p, "scc.channel.global"); 
												message = message + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));
												}
										
											 if (local == true) {
													getperm().playerAdd(null, p, "scc.channel.local");
												message = message + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));												
												}
											 if (auktion == true) {
													getperm().playerAdd(null, p, "scc.channel.auktion");
												message = message + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));												
												}
											 
											 if (trade == true) {
													getperm().playerAdd(null, p, "scc.channel.trade");
												message = message+ tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));												
												}
											 if (support == true) {
												 getperm().playerAdd(null, p, "scc.channel.support");
												message = message + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));												
													
												}
											 if (world == true) {
												 getperm().playerAdd(null, p, "scc.channel.world");
												message = message + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));												
													}
											 if (team == true) {
												 getperm().playerAdd(null, p, "scc.channel.team");
												message = message+ tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));												
													}
											 if (admin == true) {
												 getperm().playerAdd(null, p, "scc.channel.admin");
												message = message+ tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));												
													}	
											 
											String Msg = message.endsWith(tl(lg().getString("SCC.msg.join.comma"))) ? message.substring(0, message.length() - 2) : message;
											p.sendMessage(Msg);
										}
										else {
											//Mitteilung von Join für andere Spieler
											ArrayList<Player> players = new ArrayList<Player>(Bukkit.getServer().getOnlinePlayers());
									    for (Player all : players) {
												all.sendMessage(tl(lg().getString("SCC.joinmessage.joinother").replace("%p", Message)));
										}
									}
									}
								}
							}
						}
							
					else if(Category.equals("quit")) {
						if (bungee == false) {
							return;
						}			

						// Quit notices work without MySQL; the message field supplies the name for
						// %p, and every online player receives it.
						if (cfg().getString("SCC.joinquitmessage.showquit").equals("yes")) {
							ArrayList<Player> players = new ArrayList<Player>(Bukkit.getServer().getOnlinePlayers());
					    for (Player all : players) {
								if (all != null) {
									all.sendMessage(tl(lg().getString("SCC.joinmessage.quit").replace("%p", Message)));
								}
						}
						}
					}
					else if(Category.equals("deathmessage")) {
						// Death and AFK notices skip the relay flag and query SCC_MySQL even when
						// the mysql flag is off. Players holding scc.deathmessage.deny or ignoring
						// the subject are left out.
						UUID uuid = UUID.fromString(PlayerUUID);

						for (Player all : Bukkit.getOnlinePlayers()) {
							if (!(all.hasPermission("scc.deathmessage.deny"))) {
								if (!(SCC_MySQL.IgnoreExists(all.getUniqueId(), uuid))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					else if(Category.equals("afk")) {
						UUID uuid = UUID.fromString(PlayerUUID);

						for (Player all : Bukkit.getOnlinePlayers()) {
							// Only players whose stored AFK display setting is exactly yes see AFK
							// notices.
							if (SCC_MySQL.getAFK_Show(all.getUniqueId()).equals("yes")) {
								if (!(SCC_MySQL.IgnoreExists(all.getUniqueId(), uuid))) {
									all.sendMessage(Message);
								}
							}
						}
					}
					
					else if(Category.equals("bungee")) {
						// The second field must still parse as a UUID; otherwise
						// IllegalArgumentException ends the branch before the switch.
						UUID uuid = UUID.fromString(PlayerUUID);
						
						// Values other than on and off change nothing. The new setting is saved to
						// the config and takes effect at once through the field, and holders of
						// scc.command.bungee are told.
						if (Message.equals("on")) {
							bungee = true;
							cfg().set("SCC.bungee", "yes");
							Main.getPlugin().saveCon();

							for (Player all : Bukkit.getOnlinePlayers()) {
								if (all.hasPermission("scc.command.bungee")) {
									all.sendMessage(tl(lg().getString("SCC.msg.msg90")));
								}
							}
						}
						else if (Message.equals("off")) {	
							bungee = false;
							cfg().set("SCC.bungee", "no");
							Main.getPlugin().saveCon();

							for (Player all : Bukkit.getOnlinePlayers()) {
								if (all.hasPermission("scc.command.bungee")) {
									all.sendMessage(tl(lg().getString("SCC.msg.msg89")));
								}
							}
						}
					}
								
					else if(Category.equals("mysql")) {
						UUID uuid = UUID.fromString(PlayerUUID);

						// Only the config value is written and saved; the cached mysql flag in
						// this instance is not touched.
						if (Message.equals("on")) {
							cfg().set("SCC.mysql.status", "on");
							Main.getPlugin().saveCon();			
							
							for (Player all : Bukkit.getOnlinePlayers()) {
								if (all.hasPermission("scc.command.mysql")) {
									all.sendMessage(tl(lg().getString("SCC.msg.msg92")));
								}
							}
						}
						else if (Message.equals("off")) {	
							cfg().set("SCC.mysql.status", "off");
							Main.getPlugin().saveCon();			
							
							for (Player all : Bukkit.getOnlinePlayers()) {
								if (all.hasPermission("scc.command.mysql")) {
									all.sendMessage(tl(lg().getString("SCC.msg.msg91")));
								}
							}
						}
					}
					
					else if(Category.equals("spy")) {
						if (bungee == false) {
							return;
						}				
					
						for (Player all : Bukkit.getOnlinePlayers()) {
							if (all.hasPermission("scc.spy")) {
								// Spy copies go to every holder of scc.spy with no ignore
								// filtering.
								all.sendMessage(Message);
							}
						}
					}
					else if(Category.equals("ignore")) {
						UUID uuid = UUID.fromString(PlayerUUID);
						Player p = Bukkit.getPlayer(uuid);
						
						// The message field holds the target's UUID and name separated by a space.
						// The ignore works as a toggle: it is created when absent and deleted when
						// present, and msg80 or msg81 reports the result.
						String[] targets = Message.split(" ");
						
						String tuuid = targets[0];
						String tname = targets[1];
						
						if (bungee == false) {
							return;
						}
						if (!(SCC_MySQL.IgnoreExists(uuid, UUID.fromString(tuuid)))) {
							SCC_MySQL.createIgnore(uuid, UUID.fromString(tuuid), tname);
							p.sendMessage(tl(lg().getString("SCC.msg.msg80").replace("%p", tname)));
						}
						else {
							SCC_MySQL.deleteIgnore(uuid, UUID.fromString(tuuid), tname);
							p.sendMessage(tl(lg().getString("SCC.msg.msg81").replace("%p", tname)));
						}
					}
					else if(Category.equals("ignore_false")) {
						UUID uuid = UUID.fromString(PlayerUUID);
						Player p = Bukkit.getPlayer(uuid);
						
						if (bungee == false) {
							return;
						}
						
						// Sends msg79 to the player named in the second field; the message field
						// is not used.
						p.sendMessage(tl(lg().getString("SCC.msg.msg79")));
					}
					else if(Category.equals("broadcast")) {
						if (bungee == false) {
							return;
						}	
	
						for (Player all : Bukkit.getOnlinePlayers()) {
							// Broadcasts reach every online player, with no permission or ignore
							// check.
							all.sendMessage(Message);
						}
						
					}
					else if(Category.equals("reload")) {						
						// Reloads by disabling and then re-enabling the plugin through its loader,
						// and no relay check applies. The cast requires the plugin registered as
						// SimpleChatChannels to be a Main.
						Main plugin = (Main) Bukkit.getServer().getPluginManager().getPlugin("SimpleChatChannels");
						plugin.getPluginLoader().disablePlugin(plugin);
						plugin.getPluginLoader().enablePlugin(plugin);			
						Main.getPlugin().getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "SimpleChatChannels " + ChatColor.GREEN + " was reloaded!");
					}
				} catch (IOException e) {
					// Only readUTF declares IOException here; UUID parsing and index errors are
					// not caught by this handler.
					e.printStackTrace();
				}
			}
			else if (channel.equals("SCCC")) {
				ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
				DataInputStream in = new DataInputStream(stream);
	
		        try {
					// The three fields are joined again with µ, so anything after a third µ is
					// dropped before forwarding.
					String[] s = in.readUTF().split("µ");
					String Category = s[0];
					String PlayerUUID = s[1];
					String Message = s[2];

					String message = Category + "µ" + PlayerUUID + "µ" + Message;

					// Forward through the addressed player, if online here
					if (Bukkit.getPlayer(UUID.fromString(PlayerUUID)) != null) {
						Player p = Bukkit.getPlayer(UUID.fromString(PlayerUUID));
						sendBungeeServerMessage(p, message, "SimpleChatChannels");
					}
				} catch (IOException e) {
					e.printStackTrace();
					
				}
			}
		}
}
