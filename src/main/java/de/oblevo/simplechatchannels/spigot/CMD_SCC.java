/*
 * Runs the /scc subcommands that players type: joining and leaving chat channels, granting and
 * revoking channels for other players, listing channel state, broadcasts, and toggles for death
 * messages, spy mode, AFK and ignore lists. Channel and toggle state is written as Vault
 * permission nodes through the small getters at the top, which fetch the permission service, the
 * language and config YAML and the players YAML from the Main plugin instance on every call. Three
 * fields set when the executor is created decide whether messages are sent at all and whether AFK,
 * broadcast and ignore go through MySQL and the proxy or stay in the local players file. Each
 * change to the players file is written to disk with savePlayers right after it is made, and every
 * player-facing text comes from the language file by key and passes through tl for colour codes.
 */
package de.oblevo.simplechatchannels.spigot;

import de.oblevo.simplechatchannels.mysql.SCC_MySQL;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /scc and its subcommands. Channel state is kept as Vault permission nodes: scc.command.X
 * allows using channel X, and scc.channel.X marks it as joined. AFK state and ignore lists live in
 * the players YAML file under each player's UUID, or in Bungee mode in MySQL and at the proxy.
 */
public class CMD_SCC implements CommandExecutor{
	
	/**
	 * Vault permission service held by Main. Every join, leave, grant, revoke and toggle below
	 * writes nodes through it and passes null as the world, which Vault treats as a node that
	 * applies in all worlds rather than in one named world.
	 */
	public Permission getperm() {
		return Main.getPlugin().permission;
	}
	/**
	 * Language YAML from Main. Every message key such as SCC.msg.msg33 is looked up in it again
	 * each time, so the texts always come from whatever file Main holds at that moment.
	 */
	public YamlConfiguration lg() {
		return Main.getPlugin().Language();
	}
	/**
	 * Main config YAML. It supplies the bungee switch, the broadcast prefix and the word filter
	 * that the broadcast branch splits on commas.
	 */
	public YamlConfiguration cfg() {
		return Main.getPlugin().getCon();
	}
	/**
	 * Configured language name. It is read only while the german and english fields are being set,
	 * and it is compared with them without regard to case.
	 */
	public String lgSt() {
		return Main.getPlugin().LanguageString();
	}
	/**
	 * Turns & colour codes into the section-sign form that chat shows. For example "&cNo" becomes
	 * "§cNo", while a & that is not followed by a valid code character is left unchanged.
	 */
	public String tl(String path) {
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	/**
	 * Players YAML from Main, keyed by player UUID string. It holds afk.status, afk.show and
	 * ignorelist for each player when bungee mode is off.
	 */
	public YamlConfiguration ply() {
		return Main.getPlugin().getPlayers();
	}
	/**
	 * File that backs the players YAML; savePlayers writes to it.
	 */
	public File players() {
		return Main.getPlugin().getPlaF();
	}
	/**
	 * Writes the whole players YAML to disk. An IOException is only printed, so the command
	 * carries on and the value set in memory stays changed even when the file write fails.
	 */
	public void savePlayers() {
		try { ply().save(players());} catch (IOException e) {e.printStackTrace();}
	}
	
	/**
	 * Sent in place of any language text when the configured language is neither german nor
	 * english. It is passed through tl before it is shown, so its & codes become colours.
	 */
	String StringError = "&6SimpleChatChannel&f: &cPlease set only german or english, in the Config File!";
	
	/**
	 * These three flags are computed once, when the executor object is created. A config or
	 * language change made after that point does not affect them until a new CMD_SCC is built.
	 * Almost every message below is sent only when german or english is true.
	 */
	Boolean german = lgSt().equalsIgnoreCase("german");
	Boolean english = lgSt().equalsIgnoreCase("english");
	/**
	 * True only when SCC.bungee is exactly "yes". It sends broadcast, AFK and ignore through MySQL
	 * and the proxy instead of the local players file.
	 */
	Boolean bungee = cfg().getString("SCC.bungee").equals("yes");
	
	/**
	 * Handles /scc by testing args[0] case-insensitively against each subcommand in turn.
	 * Returning false makes Bukkit print the command usage, and it is used for missing arguments,
	 * for a failed language check and for some refused toggles. Handled cases usually fall through
	 * to return true at the end.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String lable, String[] args) {
		// Cast once so that the branches can call player methods on p; for a non-player sender p
		// is null.
		Player p = (sender instanceof Player) ? (Player) sender : null;
		// Any command name other than scc skips everything and reaches the final return false.
		if(command.getName().equalsIgnoreCase("scc")) {
			if(sender instanceof Player) {
				// Without a subcommand Bukkit prints the usage text.
				if(args.length == 0) {
					return false;
				}
				
				//Info
				if(args[0].equalsIgnoreCase("info")) {
					if(p.hasPermission("scc.command.info")) {
						// This is the pattern used throughout the method: with german or english
						// set, the localized key is sent. Otherwise StringError is sent and false
						// is returned, so the usage text follows it.
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg1")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg2")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg4")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg8")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg3")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg7")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg5")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg6")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg9")));
							p.sendMessage(tl(lg().getString("SCC.msg.msg55")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(!p.hasPermission("scc.command.info")) {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg10")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
			} else if(args[0].equalsIgnoreCase("trade") || args[0].equalsIgnoreCase("handel")) {
				if(p.hasPermission("scc.command.trade")) {
					// The args.length check comes before args[1] is read, so "/scc trade" on its
					// own reaches the hint branch instead of indexing past the end of the array.
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						// Joining only adds the channel node. The command node that makes the
						// channel usable must already be present, as checked above, and is not
						// touched here.
						getperm().playerAdd(null, p, "scc.channel.trade");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg11")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.trade");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg12")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg13")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				}
				
			} else if(args[0].equalsIgnoreCase("global")) {
				if(p.hasPermission("scc.command.global")) {
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						getperm().playerAdd(null, p, "scc.channel.global");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg14")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.global");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg15")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg16")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				}	
			} else if(args[0].equalsIgnoreCase("support")) {
				if(p.hasPermission("scc.command.support")) {
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						getperm().playerAdd(null, p, "scc.channel.support");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg17")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.support");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg18")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg19")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				}	
			} else if(args[0].equalsIgnoreCase("team")) {
				if(p.hasPermission("scc.command.team")) {
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						getperm().playerAdd(null, p, "scc.channel.team");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg20")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.team");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg21")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg22")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				}
			} else if(args[0].equalsIgnoreCase("auktion") || args[0].equalsIgnoreCase("auction")) {
				if(p.hasPermission("scc.command.auktion")) {
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						getperm().playerAdd(null, p, "scc.channel.auktion");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg23")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.auktion");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg24")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg25")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				}
			} else if(args[0].equalsIgnoreCase("local") || args[0].equalsIgnoreCase("lokal")) {
				if(p.hasPermission("scc.command.local")) {
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						getperm().playerAdd(null, p, "scc.channel.local");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg26")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.local");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg27")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg28")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				}
			} else if(args[0].equalsIgnoreCase("admin")) {
				if(p.hasPermission("scc.command.admin")) {
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						getperm().playerAdd(null, p, "scc.channel.admin");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg29")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.admin");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg30")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg31")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				
				}
			} else if(args[0].equalsIgnoreCase("world")) {
				if(p.hasPermission("scc.command.world")) {
					if(args.length > 1 && args[1].equalsIgnoreCase("on")){
						getperm().playerAdd(null, p, "scc.channel.world");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg56")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else if(args.length > 1 && args[1].equalsIgnoreCase("off")){
						getperm().playerRemove(null, p, "scc.channel.world");
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg57")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg58")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				
				}
				
			} else if(args[0].equalsIgnoreCase("add")) {
				if(p.hasPermission("scc.command.add")) {
					// Fewer than three words returns false, so only the usage is shown and no
					// message key is looked up.
					if(args.length < 3) {
						return false;
					}
					// The target must be online and its name must match exactly, apart from case.
					// Offline players are reported as not found.
					Player target = Bukkit.getPlayerExact(args[1]);
					
					// Target is null exactly when no online player matched. It also supplies the
					// name used in the confirmation messages.
					String Target = (target != null) ? target.getName() : null;
						if(Target != null) {
							// Granting adds both nodes at once, so the target can use the channel
							// and is joined to it straight away.
							if(args[2].equalsIgnoreCase("global")){
								getperm().playerAdd(null, target, "scc.command.global");
								getperm().playerAdd(null, target, "scc.channel.global");
							
								if(german || english) {
									// Confirmation is msg36, then the target's name, then msg37,
									// then a channel-specific key. Here it is msg38 for global,
									// and the following cases use msg39 to msg44 and msg59.
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg38")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("local")) {
								getperm().playerAdd(null, target, "scc.command.local");
								getperm().playerAdd(null, target, "scc.channel.local");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg39")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("auktion")) {
								getperm().playerAdd(null, target, "scc.command.auktion");
								getperm().playerAdd(null, target, "scc.channel.auktion");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg40")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("trade")) {
								getperm().playerAdd(null, target, "scc.command.trade");
								getperm().playerAdd(null, target, "scc.channel.trade");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg41")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("support")) {
								getperm().playerAdd(null, target, "scc.command.support");
								getperm().playerAdd(null, target, "scc.channel.support");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg42")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("team")) {
								getperm().playerAdd(null, target, "scc.command.team");
								getperm().playerAdd(null, target, "scc.channel.team");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg43")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("admin")) {
								getperm().playerAdd(null, target, "scc.command.admin");
								getperm().playerAdd(null, target, "scc.channel.admin");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg44")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("world")) {
								getperm().playerAdd(null, target, "scc.command.world");
								getperm().playerAdd(null, target, "scc.channel.world");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg59")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
								
							} else if(args[2].equalsIgnoreCase("all")) {
								getperm().playerAdd(null, target, "scc.command.global");
								getperm().playerAdd(null, target, "scc.channel.global");
								getperm().playerAdd(null, target, "scc.command.local");
								getperm().playerAdd(null, target, "scc.channel.local");
								getperm().playerAdd(null, target, "scc.command.auktion");
								getperm().playerAdd(null, target, "scc.channel.auktion");
								getperm().playerAdd(null, target, "scc.command.trade");
								getperm().playerAdd(null, target, "scc.channel.trade");
								getperm().playerAdd(null, target, "scc.command.support");
								getperm().playerAdd(null, target, "scc.channel.support");
								getperm().playerAdd(null, target, "scc.command.world");
								getperm().playerAdd(null, target, "scc.channel.world");
						
							if(german || english) {
								p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg53")));
							} else {
								p.sendMessage(tl(StringError));
								return false;	
							}
						} else {
							if(german || english) {
								p.sendMessage(tl(lg().getString("SCC.msg.msg52")));
							} else {
								p.sendMessage(tl(StringError));
								return false;	
							}
						}
					} else if(Target == null) {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg34")) + args[1] + tl(lg().getString("SCC.msg.msg35")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
				} else {
					if(german || english) {
						p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
					} else {
						p.sendMessage(tl(StringError));
						return false;	
					}
				}
			} else if(args[0].equalsIgnoreCase("remove")) {
				if(p.hasPermission("scc.command.remove")) {
					if(args.length < 3) {
						return false;
					}
					Player target = Bukkit.getPlayerExact(args[1]);
					
					String Target = (target != null) ? target.getName() : null;
						if(Target != null) {
							if(args[2].equalsIgnoreCase("global")){
								getperm().playerRemove(null, target, "scc.command.global");
								getperm().playerRemove(null, target, "scc.channel.global");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg45")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("local") || args[2].equalsIgnoreCase("lokal")) {
								getperm().playerRemove(null, target, "scc.command.local");
								getperm().playerRemove(null, target, "scc.channel.local");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg46")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							
							} else if(args[2].equalsIgnoreCase("auktion") || args[2].equalsIgnoreCase("auction")) {
								getperm().playerRemove(null, target, "scc.command.auktion");
								getperm().playerRemove(null, target, "scc.channel.auktion");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg47")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("trade") || args[2].equalsIgnoreCase("handel")) {
								getperm().playerRemove(null, target, "scc.command.trade");
								getperm().playerRemove(null, target, "scc.channel.trade");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg48")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("support")) {
								getperm().playerRemove(null, target, "scc.command.support");
								getperm().playerRemove(null, target, "scc.channel.support");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg49")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("team")) {
								getperm().playerRemove(null, target, "scc.command.team");
								getperm().playerRemove(null, target, "scc.channel.team");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg50")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("admin")) {
								getperm().playerRemove(null, target, "scc.command.admin");
								getperm().playerRemove(null, target, "scc.channel.admin");
							
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg51")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							} else if(args[2].equalsIgnoreCase("world")) {
								getperm().playerRemove(null, target, "scc.command.world");
								getperm().playerRemove(null, target, "scc.channel.world");
							
									if(german || english) {
										p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg37")) + tl(lg().getString("SCC.msg.msg60")));
									} else {
										p.sendMessage(tl(StringError));
										return false;	
									}	
							} else if(args[2].equalsIgnoreCase("all")) {
								getperm().playerRemove(null, target, "scc.command.global");
								getperm().playerRemove(null, target, "scc.channel.global");
								getperm().playerRemove(null, target, "scc.command.local");
								getperm().playerRemove(null, target, "scc.channel.local");
								getperm().playerRemove(null, target, "scc.command.auktion");
								getperm().playerRemove(null, target, "scc.channel.auktion");
								getperm().playerRemove(null, target, "scc.command.trade");
								getperm().playerRemove(null, target, "scc.channel.trade");
								getperm().playerRemove(null, target, "scc.command.support");
								getperm().playerRemove(null, target, "scc.channel.support");
								getperm().playerRemove(null, target, "scc.command.world");
								getperm().playerRemove(null, target, "scc.channel.world");
							
							if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg36")) + Target + tl(lg().getString("SCC.msg.msg54")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}	
							} else {
								if(german || english) {
									p.sendMessage(tl(lg().getString("SCC.msg.msg52")));
								} else {
									p.sendMessage(tl(StringError));
									return false;	
								}
							}
						} else if(Target == null) {
							if(german || english) {
								p.sendMessage(tl(lg().getString("SCC.msg.msg34")) + args[1] + tl(lg().getString("SCC.msg.msg35")));
							} else {
								p.sendMessage(tl(StringError));
								return false;	
							}
						}
					} else {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
						} else {
							p.sendMessage(tl(StringError));
							return false;	
						}
					}
			} else if(args[0].equalsIgnoreCase("channels")) {
				// The self view needs no permission of its own.
				if(args.length == 1) {
					// The *1 flags read the command nodes that allow using a channel.
					boolean gl1 = p.hasPermission("scc.command.global");
					boolean lo1 = p.hasPermission("scc.command.local");
					boolean au1 = p.hasPermission("scc.command.auktion");
					boolean tr1 = p.hasPermission("scc.command.trade");
					boolean su1 = p.hasPermission("scc.command.support");
					boolean te1 = p.hasPermission("scc.command.team");
					boolean ad1 = p.hasPermission("scc.command.admin");
					boolean wo1 = p.hasPermission("scc.command.world");
					
					// The *2 flags read the channel nodes that mark a channel as joined.
					boolean gl2 = p.hasPermission("scc.channel.global");
					boolean lo2 = p.hasPermission("scc.channel.local");
					boolean au2 = p.hasPermission("scc.channel.auktion");
					boolean tr2 = p.hasPermission("scc.channel.trade");
					boolean su2 = p.hasPermission("scc.channel.support");
					boolean te2 = p.hasPermission("scc.channel.team");
					boolean ad2 = p.hasPermission("scc.channel.admin");
					boolean wo2 = p.hasPermission("scc.channel.world");
					
					if(german || english) {
						// message1 collects joined channels, message2 usable but not joined ones,
						// and message3 channels without the command node. Each line starts with
						// its header key.
						String message1 = tl(lg().getString("SCC.msg.msg61"));
						String message2 = tl(lg().getString("SCC.msg.msg62"));
						String message3 = tl(lg().getString("SCC.msg.msg63"));
						// Each channel lands in exactly one line. The channels are tested in the
						// order global, local, auktion, trade, support, world, team, admin, and
						// each name is followed by the separator. Example: holding
						// scc.command.global, scc.channel.global and scc.command.trade gives line
						// one global, line two trade, and line three the other six. A channel node
						// without its command node counts as line three.
						if(gl1 && gl2) {message1 = message1 + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));}
						if(gl1 && !gl2) {message2 = message2 + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));}
						if(!gl1) {message3 = message3 + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));}
						if(lo1 && lo2) {message1 = message1 + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));}
						if(lo1 && !lo2) {message2 = message2 + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));}
						if(!lo1) {message3 = message3 + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));}
						if(au1 && au2) {message1 = message1 + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));}
						if(au1 && !au2) {message2 = message2 + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));}
						if(!au1) {message3 = message3 + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));}
						if(tr1 && tr2) {message1 = message1 + tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));}
						if(tr1 && !tr2) {message2 = message2 + tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));}
						if(!tr1) {message3 = message3 + tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));}
						if(su1 && su2) {message1 = message1 + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));}
						if(su1 && !su2) {message2 = message2 + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));}
						if(!su1) {message3 = message3 + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));}
						if(wo1 && wo2) {message1 = message1 + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));}
						if(wo1 && !wo2) {message2 = message2 + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));}
						if(!wo1) {message3 = message3 + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));}
						if(te1 && te2) {message1 = message1 + tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));}
						if(te1 && !te2) {message2 = message2 + tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));}
						if(!te1) {message3 = message3 + tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));}
						if(ad1 && ad2) {message1 = message1 + tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));}
						if(ad1 && !ad2) {message2 = message2 + tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));}
						if(!ad1) {message3 = message3 + tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));}
						
						// Only a player holding none of the sixteen nodes gets msg64 on line one.
						if(!gl1 && !gl2 && !lo1 && !lo2 && !au1 && !au2 && !tr1 && !tr2 && !su1 && !su2 && !te1 && !te2 && !ad1 && !ad2 && !wo1 && !wo2) {
							message1 = message1 + tl(lg().getString("SCC.msg.msg64"));
						}	
						// Under that same all-nodes-missing condition, msg65 is added to line two.
						if(!gl1 && !gl2 && !lo1 && !lo2 && !au1 && !au2 && !tr1 && !tr2 && !su1 && !su2 && !te1 && !te2 && !ad1 && !ad2 && !wo1 && !wo2) {
							message2 = message2 + tl(lg().getString("SCC.msg.msg65"));
						}
						// When all eight command nodes are held, line three has no entries and
						// gets msg65 appended instead.
						if(gl1 && lo1 && au1 && tr1 && su1 &&  te1 && ad1 && wo1) {
							message3 = message3 + tl(lg().getString("SCC.msg.msg65"));
						}
						
						//Ausgabe
						// Each line loses the separator its last entry left, if any.
						String comma = tl(lg().getString("SCC.msg.join.comma"));
						// The trailing separator is removed by cutting two characters, which
						// matches a separator such as ", ". A line that ends with msg64 or msg65
						// does not end with the separator and is left as it is.
						String Message1 = message1.endsWith(comma) ? message1.substring(0, message1.length() -2) : message1;
						String Message2 = message2.endsWith(comma) ? message2.substring(0, message2.length() -2) : message2;
						String Message3 = message3.endsWith(comma) ? message3.substring(0, message3.length() -2) : message3;
							p.sendMessage(Message1);
							p.sendMessage(Message2);
							p.sendMessage(Message3);
					} else {
						p.sendMessage(tl(StringError));
					}
				} else if(args.length == 2) {
					// args[1] has to name an online player, as for add and remove.
					Player target = Bukkit.getPlayerExact(args[1]);
					// The target is looked up before the permission check, but it is only used
					// after that check passes.
					String Target = (target != null) ? target.getName() : null;
					if(p.hasPermission("scc.command.channels")) {
					if(Target == null) {
						p.sendMessage(tl(lg().getString("SCC.msg.msg34")) + args[1] + tl(lg().getString("SCC.msg.msg35")));
						// Returning true here sends no usage, only the not-found text. This
						// mirrors msg34, name and msg35 in add and remove.
						return true;
					}
					// The same sixteen node checks as in the self view, but they are asked of the
					// target, so the result reflects the target's permissions.
					boolean gl1 = target.hasPermission("scc.command.global");
					boolean lo1 = target.hasPermission("scc.command.local");
					boolean au1 = target.hasPermission("scc.command.auktion");
					boolean tr1 = target.hasPermission("scc.command.trade");
					boolean su1 = target.hasPermission("scc.command.support");
					boolean te1 = target.hasPermission("scc.command.team");
					boolean ad1 = target.hasPermission("scc.command.admin");
					boolean wo1 = target.hasPermission("scc.command.world");
					
					boolean gl2 = target.hasPermission("scc.channel.global");
					boolean lo2 = target.hasPermission("scc.channel.local");
					boolean au2 = target.hasPermission("scc.channel.auktion");
					boolean tr2 = target.hasPermission("scc.channel.trade");
					boolean su2 = target.hasPermission("scc.channel.support");
					boolean te2 = target.hasPermission("scc.channel.team");
					boolean ad2 = target.hasPermission("scc.channel.admin");
					boolean wo2 = target.hasPermission("scc.channel.world");
					
					if(german || english) {
						// Each header starts with SCC.player.cmdchannels, with %p replaced by the
						// target's name before colours are translated. It is followed by msg66,
						// msg67 or msg68 in place of the self-view headers.
						String message1 = tl(lg().getString("SCC.player.cmdchannels").replace("%p", Target)) + tl(lg().getString("SCC.msg.msg66"));
						String message2 = tl(lg().getString("SCC.player.cmdchannels").replace("%p", Target)) + tl(lg().getString("SCC.msg.msg67"));
						String message3 = tl(lg().getString("SCC.player.cmdchannels").replace("%p", Target)) + tl(lg().getString("SCC.msg.msg68"));
						if(gl1 && gl2) {message1 = message1 + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));}
						if(gl1 && !gl2) {message2 = message2 + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));}
						if(!gl1) {message3 = message3 + tl(lg().getString("SCC.msg.join.global") + lg().getString("SCC.msg.join.comma"));}
						if(lo1 && lo2) {message1 = message1 + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));}
						if(lo1 && !lo2) {message2 = message2 + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));}
						if(!lo1) {message3 = message3 + tl(lg().getString("SCC.msg.join.local") + lg().getString("SCC.msg.join.comma"));}
						if(au1 && au2) {message1 = message1 + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));}
						if(au1 && !au2) {message2 = message2 + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));}
						if(!au1) {message3 = message3 + tl(lg().getString("SCC.msg.join.auktion") + lg().getString("SCC.msg.join.comma"));}
						if(tr1 && tr2) {message1 = message1 + tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));}
						if(tr1 && !tr2) {message2 = message2 + tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));}
						if(!tr1) {message3 = message3 + tl(lg().getString("SCC.msg.join.trade") + lg().getString("SCC.msg.join.comma"));}
						if(su1 && su2) {message1 = message1 + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));}
						if(su1 && !su2) {message2 = message2 + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));}
						if(!su1) {message3 = message3 + tl(lg().getString("SCC.msg.join.support") + lg().getString("SCC.msg.join.comma"));}
						if(wo1 && wo2) {message1 = message1 + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));}
						if(wo1 && !wo2) {message2 = message2 + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));}
						if(!wo1) {message3 = message3 + tl(lg().getString("SCC.msg.join.world") + lg().getString("SCC.msg.join.comma"));}
						if(te1 && te2) {message1 = message1 + tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));}
						if(te1 && !te2) {message2 = message2 + tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));}
						if(!te1) {message3 = message3 + tl(lg().getString("SCC.msg.join.team") + lg().getString("SCC.msg.join.comma"));}
						if(ad1 && ad2) {message1 = message1 + tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));}
						if(ad1 && !ad2) {message2 = message2 + tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));}
						if(!ad1) {message3 = message3 + tl(lg().getString("SCC.msg.join.admin") + lg().getString("SCC.msg.join.comma"));}
						
						if(!gl1 && !gl2 && !lo1 && !lo2 && !au1 && !au2 && !tr1 && !tr2 && !su1 && !su2 && !te1 && !te2 && !ad1 && !ad2 && !wo1 && !wo2) {
							message1 = message1 + tl(lg().getString("SCC.msg.msg64"));
						}	
						// As in the self view, msg65 goes onto line two under the same
						// all-nodes-missing condition as msg64 on line one.
						if(!gl1 && !gl2 && !lo1 && !lo2 && !au1 && !au2 && !tr1 && !tr2 && !su1 && !su2 && !te1 && !te2 && !ad1 && !ad2 && !wo1 && !wo2) {
							message2 = message2 + tl(lg().getString("SCC.msg.msg65"));
						}
						if(gl1 && lo1 && au1 && tr1 && su1 &&  te1 && ad1 && wo1) {
							message3 = message3 + tl(lg().getString("SCC.msg.msg65"));
						}
						
						//Ausgabe
						// Each line loses the separator its last entry left, if any.
						String comma = tl(lg().getString("SCC.msg.join.comma"));
						String Message1 = message1.endsWith(comma) ? message1.substring(0, message1.length() -2) : message1;
						String Message2 = message2.endsWith(comma) ? message2.substring(0, message2.length() -2) : message2;
						String Message3 = message3.endsWith(comma) ? message3.substring(0, message3.length() -2) : message3;
							p.sendMessage(Message1);
							p.sendMessage(Message2);
							p.sendMessage(Message3);
						} else {
							p.sendMessage(tl(StringError));
						}	
					} else if(!p.hasPermission("scc.command.channels")) {
						if(german || english) {
							p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
						} else {
							p.sendMessage(tl(StringError));
						}
					}
				}
		} else if(args[0].equalsIgnoreCase("broadcast")) {
				// "/scc broadcast <text>" sends the text with the configured prefix to everyone.
				// It needs scc.command.broadcast; without it the sender gets msg33.
				if(p.hasPermission("scc.command.broadcast")) {
					if(args.length == 1) {
						// With no text, msg72 is sent and false adds the usage.
						p.sendMessage(tl(lg().getString("SCC.msg.msg72")));
						return false;
					} else if(args.length > 1) {
						// The prefix is joined to the text before tl runs, so & codes in both the
						// prefix and the player's own text become colours.
						String Prefix = cfg().getString("SCC.prefix.broadcast");
						// The filter is the comma-separated SCC.wordfilter value. Each non-empty
						// entry is matched regardless of case. Spaces after the commas become part
						// of the entry.
						List<String> blocked = new ArrayList<String>(Arrays.asList(cfg().getString("SCC.wordfilter").split(",")));
						
						// The words after "broadcast" are joined with single spaces, and each word
						// is followed by one. For example "/scc broadcast hi all" gives "hi all "
						// with a trailing space.
						String msg = "";
						for(int i = 1; i < args.length; i++) {
							msg += args[i] + " ";
						}
						// The first filter entry found anywhere in the text blocks the whole
						// broadcast with msg71 and sends nothing else. Matching is by substring,
						// so an entry "bad" also blocks "badge".
						for(String block: blocked) {
							if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase())) {
								p.sendMessage(tl(lg().getString("SCC.msg.msg71")));
								return true;
							}
						}
						if(bungee) {
							// The proxy relays it to every server with players.
							Main.getPlugin().sendBungeeMessage(p, "broadcast\u00b5"+p.getUniqueId().toString()+"\u00b5"+tl(Prefix + msg));
							return true;
						}
						// Without bungee mode, each player online on this server gets the text
						// directly.
						for(Player all: Bukkit.getOnlinePlayers()) {
							all.sendMessage(tl(Prefix + msg));
						}
						return true;
					}
				} else {
					if(german || english) {
						p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
					} else {
						p.sendMessage(tl(StringError));
					}
				}
		} else if(args[0].equalsIgnoreCase("deathmessage")) {
				// "/scc deathmessage on|off" (also an and aus) toggles scc.deathmessage.deny. A
				// missing second word returns false for the usage.
				if(args.length < 2) {
					return false;
				}
				if(args[1].equalsIgnoreCase("an") || args[1].equalsIgnoreCase("on")) { //this is the NEGATIV Permission Node!!!
					// "on" removes the deny node. If the node is already absent, msg73 is sent and
					// false adds the usage text.
					if(!p.hasPermission("scc.deathmessage.deny")) {
						p.sendMessage(tl(lg().getString("SCC.msg.msg73")));
						return false;
					} else if(p.hasPermission("scc.deathmessage.deny")) {
						getperm().playerRemove(null, p, "scc.deathmessage.deny");
						p.sendMessage(tl(lg().getString("SCC.msg.msg74")));
						return true;
					}
				} else if(args[1].equalsIgnoreCase("aus") || args[1].equalsIgnoreCase("off")) { //this is the NEGATIV Permission Node!!!
					// "off" adds the deny node. If it is already present, msg75 is sent, followed
					// by the usage.
					if(p.hasPermission("scc.deathmessage.deny")) {
						p.sendMessage(tl(lg().getString("SCC.msg.msg75")));
						return false;
					} else if (!p.hasPermission("scc.deathmessage.deny")) {
						getperm().playerAdd(null, p, "scc.deathmessage.deny");
						p.sendMessage(tl(lg().getString("SCC.msg.msg76")));
						return true;
					}
				}
		} else if(args[0].equalsIgnoreCase("afk")) {
				// Bungee AFK toggle. Any stored status other than "yes" counts as not AFK, so the
				// first use marks the player AFK.
				if(args.length == 1 && bungee) {
					// As Main's AFK task and EVENT_Afk: the status in MySQL, the notice through the proxy.
					boolean afk = "yes".equals(SCC_MySQL.getAFK_Status(p.getUniqueId()));
					// The last-activity time is stamped on every toggle, whichever direction the
					// toggle goes.
					SCC_MySQL.setAFK_Lasttime(p.getUniqueId(), System.currentTimeMillis());
					SCC_MySQL.setAFK_Status(p.getUniqueId(), afk ? "no" : "yes");
					p.sendMessage(tl(lg().getString(afk ? "SCC.afk.afkselfmsg2" : "SCC.afk.afkselfmsg1")));
					// Only going AFK sends the notice to the proxy, with %p replaced by the plain
					// player name. Coming back is told only to the player.
					if(!afk) {
						Main.getPlugin().sendBungeeMessage(p, "afk\u00b5"+p.getUniqueId().toString()+"\u00b5"+tl(lg().getString("SCC.afk.afkmsg").replace("%p", p.getName())));
					}
					return true;
				}
				// Local AFK toggle, stored under <uuid>.afk.status as "yes" or "no". Any other
				// stored value matches neither branch, so nothing changes and the method returns
				// true at the end.
				if(args.length == 1) {
					String afk = ply().getString(p.getUniqueId().toString() + ".afk.status");
					if(afk.equals("yes")) {
						// Leaving AFK: the status is saved first, then the player is told with
						// afkselfmsg2 and the afkmsg notice is sent.
						ply().set(p.getUniqueId().toString() + ".afk.status", "no");
						savePlayers();
						p.sendMessage(tl(lg().getString("SCC.afk.afkselfmsg2")));
						for(Player all: Bukkit.getOnlinePlayers()) {
							// The check reads the toggling player's own afk.show value, not that
							// of each receiver. So either every online player gets the notice or
							// none does, and %p becomes the display name.
							if(ply().getString(p.getUniqueId().toString() + ".afk.show").equals("yes")) {
								all.sendMessage(tl(lg().getString("SCC.afk.afkmsg").replace("%p", p.getDisplayName())));
							}
						}
						return true;
					} else if (afk.equals("no")) {
						// Going AFK follows the same steps as leaving, with afkselfmsg1; the
						// notice loop is the same.
						ply().set(p.getUniqueId().toString() + ".afk.status", "yes");
						p.sendMessage(tl(lg().getString("SCC.afk.afkselfmsg1")));
						savePlayers();
						for(Player all: Bukkit.getOnlinePlayers()) {
							if(ply().getString(p.getUniqueId().toString() + ".afk.show").equals("yes")) {
								all.sendMessage(tl(lg().getString("SCC.afk.afkmsg").replace("%p", p.getDisplayName())));
							}
						}
						return true;
					}
				}if(args.length == 2) {
					// "/scc afk show" flips afk.show. The word must be exactly "show" in lower
					// case, because equals is used here rather than equalsIgnoreCase. In bungee
					// mode the flag is stored in MySQL.
					if(args[1].equals("show") && bungee) {
						boolean show = "yes".equals(SCC_MySQL.getAFK_Show(p.getUniqueId()));
						SCC_MySQL.setAFK_Show(p.getUniqueId(), show ? "no" : "yes");
						p.sendMessage(tl(lg().getString(show ? "SCC.afk.afkshowno" : "SCC.afk.afkshowyes")));
						return true;
					}
					// Local show toggle in the players file. A value other than "yes" or "no" is
					// left unchanged.
					if(args[1].equals("show")) {
						String show = ply().getString(p.getUniqueId().toString() + ".afk.show");
						if(show.equals("yes")) {
							p.sendMessage(tl(lg().getString("SCC.afk.afkshowno")));
							ply().set(p.getUniqueId().toString() + ".afk.show", "no");
							savePlayers();
							return true;
						} else if(show.equals("no")) {
							p.sendMessage(tl(lg().getString("SCC.afk.afkshowyes")));
							ply().set(p.getUniqueId().toString() + ".afk.show", "yes");
							savePlayers();
							return true;
						}
					}
				}
		} else if(args[0].equalsIgnoreCase("spy")) {
			// "/scc spy" toggles the scc.spy node for the sender. It needs scc.command.spy, and a
			// refusal also shows the usage.
			if(!p.hasPermission("scc.command.spy")) {
				p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
				return false;
			} else if(p.hasPermission("scc.spy")) {
				getperm().playerRemove(null, p, "scc.spy");
				p.sendMessage(tl(lg().getString("SCC.msg.msg77")));
				return true;
			} else if(!p.hasPermission("scc.spy")) {
				getperm().playerAdd(null, p, "scc.spy");
				p.sendMessage(tl(lg().getString("SCC.msg.msg78")));
				return true;
			}
		} else if(args[0].equalsIgnoreCase("ignore")) {
			// "/scc ignore <player>" adds the named player to the sender's ignore list or removes
			// them from it. It needs scc.command.ignore, and a missing name returns false.
			if(!p.hasPermission("scc.command.ignore")) {
				p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
				return false;
			} else if(args.length < 2) {
				return false;
			} else if(bungee) {
				// The target may be on another server: the proxy looks it up and answers with
				// ignore or ignore_false, which Bungee.java handles.
				Main.getPlugin().sendBungeeMessage(p, "ignore\u00b5"+p.getUniqueId().toString()+"\u00b5"+args[1]);
				return true;
			} else {
				// Bukkit.getPlayer also matches an online player by the start of the name, unlike
				// getPlayerExact used in add and remove. So a short name can pick a player whose
				// name only begins with it.
				if(Bukkit.getPlayer(args[1]) == null) {
					p.sendMessage(tl(lg().getString("SCC.msg.msg79")));
					return false;
				}else {
				String uuidPS = p.getUniqueId().toString();
				Player target = Bukkit.getPlayer(args[1]);
				String uuidS = target.getUniqueId().toString();
				String tname = target.getDisplayName();
				// The list is a comma-joined string of UUIDs, and membership is tested by
				// substring. A target already on the list is removed, and both removal branches
				// return.
				if(ply().getString(uuidPS + ".ignorelist").contains(uuidS)) {
					// A UUID string is 36 characters long, so a list shorter than 38 holds at most
					// that single entry and is simply cleared. Example: one UUID, 36 characters,
					// becomes ""; two UUIDs, 73 characters, go through the rebuild below.
					if(ply().getString(uuidPS + ".ignorelist").length() < 38) {
						ply().set(uuidPS + ".ignorelist", "");
						savePlayers();
						p.sendMessage(tl(lg().getString("SCC.msg.msg81").replace("%p", tname)));
						return true;
					} else if (ply().getString(uuidPS + ".ignorelist").length() >= 38) {
					// Empty entries, as a trailing or doubled comma leaves, are dropped.
					String[] old = ply().getString(uuidPS + ".ignorelist").split(",");
					String news = "";
					
					for(int i = 0; i < old.length; i++) {
						// The kept entries are joined by commas, as the list is when entries are
						// added.
						if(!old[i].equals(uuidS) && !old[i].isEmpty()) {
							news = news + (news.isEmpty() ? "" : ",") + old[i];
						}
					}
					ply().set(uuidPS + ".ignorelist", news);
					savePlayers();
					p.sendMessage(tl(lg().getString("SCC.msg.msg81").replace("%p", tname)));
					return true;
					}
				}
				// Only reached when the target is not on the list, because every removal path
				// above returns.
				if(!ply().getString(uuidPS + ".ignorelist").contains(uuidS)) {
					// The first entry is stored without a comma. Later entries are appended after
					// a comma, for example "u1" becomes "u1,u2".
					if(ply().getString(uuidPS + ".ignorelist").isEmpty()) {
						ply().set(uuidPS + ".ignorelist", uuidS);
						savePlayers();
						p.sendMessage(tl(lg().getString("SCC.msg.msg80").replace("%p", tname)));
						return true;
					}
					if(!ply().getString(uuidPS + ".ignorelist").isEmpty()) {
						String news = ply().getString(uuidPS + ".ignorelist") + "," + uuidS;
						ply().set(uuidPS + ".ignorelist", news);
						savePlayers();
						p.sendMessage(tl(lg().getString("SCC.msg.msg80").replace("%p", tname)));
						return true;
						
					}
				}
				}
			}
		} else if(args[0].equalsIgnoreCase("ignorelist")) {
			// "/scc ignorelist" shows the sender's ignored players. It needs
			// scc.command.ignorelist.
			if(!p.hasPermission("scc.command.ignorelist")) {
				p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
				return false;
			}
			String uuidS = p.getUniqueId().toString();
			// %il is replaced with the raw comma-separated UUID string exactly as it is stored; in
			// Bungee mode SCC_MySQL lists the rows in that form.
			String ignorelist = bungee ? SCC_MySQL.getIgnoreList(p.getUniqueId()) : ply().getString(uuidS + ".ignorelist");
			// msg82 carries %il, which is replaced with the stored list string.
			p.sendMessage(tl(lg().getString("SCC.msg.msg82").replace("%il", ignorelist)));
			return true;
			
		} else {
			// Any args[0] that matched no branch gets msg33, the same text that is used for a
			// missing permission.
			if(german || english) {
				p.sendMessage(tl(lg().getString("SCC.msg.msg33")));
			} else {
				p.sendMessage(tl(StringError));
				return false;
			}
		}
		// Handled player subcommands that did not return earlier end here with true, so no usage
		// is shown.
		return true;
	}
	} else {
		if(german || english) {
			p.sendMessage(tl(lg().getString("SCC.msg.msg10")));
		} else {
			p.sendMessage(tl(StringError));
			return false;
		}
	}
	// Reached when the command is not scc, and on the non-player path when the language check
	// passes.
	return false;
	}	
}
