/*
 * Routes each chat message into a channel chosen by its first character: "," local, "#" admin, "+"
 * team, "!" auktion, "$" trade, "?" support, "°" world, and anything else global. onChat first
 * records the sender's last chat time, drops messages from jailed players and one-character
 * messages, and builds a decoration from the scc.prefix.N and scc.suffix.N permissions. Each
 * channel branch then cancels the vanilla event, checks the text against the configured word
 * filter, and sends the formatted line itself to each qualifying player. In proxy mode the admin,
 * team, auktion, trade, support and global branches instead pack the line into a plugin-channel
 * message through sendBungeeMessage. Configuration, language and player data are fetched from the
 * plugin on every call, while the language flags are fixed when the listener is constructed.
 */
package de.oblevo.simplechatchannels.spigot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Its only event handler is onChat; apart from helpers it holds just the error text and the two
 * language flags, none of which change per message, so one instance serves every chat event.
 */
public class EVENT_onChatChannel implements Listener
{	
	/**
	 * Each accessor below asks Main.getPlugin() again on every call instead of keeping a
	 * reference, so the handler works with whatever object the plugin returns at that moment,
	 * unlike german and english.
	 */
	public YamlConfiguration getYamlC(){
		return Main.getPlugin().getCon();
	}
	
	/**
	 * Punishment data keyed by player UUID; onChat reads only the <uuid>.statusjail entry from it.
	 */
	public YamlConfiguration punisherply() {
		return Main.getPlugin().getPunisherPlayers();
	}
	
	/**
	 * Language file holding every user-facing text: channel prefixes, message colours and numbered
	 * notices such as msg33 and msg71.
	 */
	public YamlConfiguration lg()
	{
		return Main.getPlugin().Language();
	}
	
	/**
	 * Name of the configured language, read only by the german and english initialisers below.
	 */
	public String lgSt()
	{
		return Main.getPlugin().LanguageString();
	}
	
	/**
	 * Turns '&' colour codes into the section-sign form the client renders, so "&cHi" arrives as a
	 * red "Hi". Configured texts pass through it before being sent to players, but the channel
	 * prefix in log lines is left in its raw '&' form.
	 */
	public String tl(String path)
    {
		return ChatColor.translateAlternateColorCodes('&', path);
    }
	
    /**
     * Per-player data keyed by UUID, holding afk.lasttime and each player's ignorelist string;
     * savePlayers writes it to the file returned by players().
     */
    public YamlConfiguration ply()
    {
		return Main.getPlugin().getPlayers();
    }
	
	public File players()
	{
		return Main.getPlugin().getPlaF();
	}
	
	public Logger getlog()
	{
		return Main.getPlugin().getLog();
	}
	
	/**
	 * Writes the whole players configuration to its file. An IOException is printed and swallowed,
	 * so the caller carries on with the change kept only in memory. onChat calls this from a task
	 * it schedules on the main thread.
	 */
	public void savePlayers()
	{
		try
		{
			ply().save(players());
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Encodes the text with writeUTF, which writes a two-byte length and then modified UTF-8, and
	 * sends the bytes on the "SimpleChatChannels" plugin channel through the sending player's
	 * connection, so the other end has to read it back with readUTF. onChat builds every payload
	 * as a tag, µ, the sender's UUID, µ and the fully rendered line.
	 */
	public void sendBungeeMessage(Player p, String message)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(stream);
		try {
		out.writeUTF(message);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		p.sendPluginMessage(Main.getPlugin(), "SimpleChatChannels", stream.toByteArray());
	}
	
	/**
	 * Shown to the sender whenever the language flags are not exactly one of german and english;
	 * it is colour-translated with tl when sent.
	 */
	String StringError = "&6SimpleChatChannel&f: &cPlease set only german or english, in the Config File!";
	/**
	 * These initializers run when the listener is constructed, so Main.getPlugin() must already
	 * return the loaded plugin. The language flags keep the values read at that moment, and
	 * exactly one of german and english must be true for messages to go out.
	 */
	Boolean german = lgSt().equalsIgnoreCase("german");
	Boolean english = lgSt().equalsIgnoreCase("english");
	/**
	 * At HIGHEST priority this runs after lower-priority listeners, and since the annotation does
	 * not ask to skip cancelled events it also runs for events they cancelled. Every branch that
	 * completes cancels the event, so vanilla chat is never shown and delivery happens only
	 * through the sendMessage calls and plugin messages below.
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onChat (AsyncPlayerChatEvent e)
	{
		final Player p = e.getPlayer();
		// The sender's UUID string serves as the jail lookup key and as the text searched for in
		// each recipient's ignorelist.
		String uuidPS = p.getUniqueId().toString();
		Boolean bungee;
		// Proxy mode is on only when SCC.bungee is exactly "yes"; the comparison is
		// case-sensitive, so "Yes" leaves it off.
		if (getYamlC().getString("SCC.bungee").equals("yes"))
		{
			bungee = true;
		} else
		{
			bungee = false;
		}
		// Separator between the fields of plugin-channel payloads: tag, sender UUID and rendered
		// line.
		String µ = "µ";
		//Remember the time of the last chat message, at most once per minute
		final long servertime = System.currentTimeMillis();
		// getLong returns 0 when the path is missing, so the first message of a player with no
		// record always passes the check below.
		long lasttime = ply().getLong(p.getUniqueId().toString()+".afk.lasttime");
		long afkInterval = 60000L;
		// Milliseconds since the stored time. Example: stored 1,000,000 and now 1,030,000 gives
		// 30,000, which is not above 60,000, so nothing is saved; at 1,070,000 the difference is
		// 70,000 and the time is updated.
		long rechnung = servertime - lasttime;
		if (rechnung > afkInterval)
		{
			// Chat arrives off the main thread, so the players file is changed and saved on it,
			// where every other change to it is made.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable(){
			public void run() {
				ply().set(p.getUniqueId().toString()+".afk.lasttime", servertime);
				savePlayers();
			}
			});
		}
		//Jailed players may not chat
		if (punisherply().getString(uuidPS+".statusjail") != null && punisherply().getString(uuidPS+".statusjail").equals("yes"))
		{
			// The jail check comes after the time update is scheduled, so a jailed player's
			// attempt still counts as activity. The message is cancelled with no notice to the
			// sender.
			e.setCancelled(true);
			return;
		}
		// Any single-character message is dropped silently, whether it is a bare channel character
		// such as "#" or an ordinary letter. Every channel character is one char, so the branches
		// below always get at least one character of text after it.
		if (e.getMessage().length() == 1)
		{
			e.setCancelled(true);
			return;
		}
		String pn = p.getName();
		// Each of the ten prefix and suffix slots is checked on its own; a player may hold several
		// and they are joined in slot order. With slots 2 and 5, the prefix is text 2, spacer,
		// text 5, spacer.
		boolean prefix1 = p.hasPermission("scc.prefix.1");
		boolean prefix2 = p.hasPermission("scc.prefix.2");
		boolean prefix3 = p.hasPermission("scc.prefix.3");
		boolean prefix4 = p.hasPermission("scc.prefix.4");
		boolean prefix5 = p.hasPermission("scc.prefix.5");
		boolean prefix6 = p.hasPermission("scc.prefix.6");
		boolean prefix7 = p.hasPermission("scc.prefix.7");
		boolean prefix8 = p.hasPermission("scc.prefix.8");
		boolean prefix9 = p.hasPermission("scc.prefix.9");
		boolean prefix10 = p.hasPermission("scc.prefix.10");
		boolean suffix1 = p.hasPermission("scc.suffix.1");
		boolean suffix2 = p.hasPermission("scc.suffix.2");
		boolean suffix3 = p.hasPermission("scc.suffix.3");
		boolean suffix4 = p.hasPermission("scc.suffix.4");
		boolean suffix5 = p.hasPermission("scc.suffix.5");
		boolean suffix6 = p.hasPermission("scc.suffix.6");
		boolean suffix7 = p.hasPermission("scc.suffix.7");
		boolean suffix8 = p.hasPermission("scc.suffix.8");
		boolean suffix9 = p.hasPermission("scc.suffix.9");
		boolean suffix10 = p.hasPermission("scc.suffix.10");
		String prefix = "";
		String suffix = "";
		if (prefix1)
		{
			// Each held slot appends its translated text and then the translated SCC.prefix.space
			// spacer.
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.1"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix2)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.2"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix3)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.3"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix4)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.4"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix5)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.5"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix6)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.6"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix7)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.7"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix8)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.8"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix9)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.9"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (prefix10)
		{
			prefix = prefix+tl(getYamlC().getString("SCC.prefix.10"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		// Prefix and Suffix are the working copies that the channel branches trim; prefix and
		// suffix keep the untrimmed values.
		String Prefix = prefix;
		if (suffix1)
		{
			// Suffix entries are followed by the same SCC.prefix.space spacer as prefixes; no
			// separate suffix spacer is read.
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.1"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix2)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.2"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix3)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.3"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix4)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.4"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix5)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.5"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix6)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.6"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix7)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.7"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix8)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.8"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix9)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.9"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		if (suffix10)
		{
			suffix = suffix+tl(getYamlC().getString("SCC.suffix.10"))+tl(getYamlC().getString("SCC.prefix.space"));
		}
		String Suffix = suffix;
		//LocalChat
		if (e.getMessage().startsWith(","))
		{
			// Cancelling first means that every later exit from this branch, including a filter
			// hit or a missing permission, leaves the vanilla message unsent.
			e.setCancelled(true);
			// The same permission lets a player speak in the local channel and, further down,
			// receive from it.
			if(p.hasPermission("scc.channel.local"))
			{
				if (e.getMessage().length() > 1)
				{
					// Radius in blocks. The comparison below is inclusive, so a player exactly 50
					// blocks away still receives the message.
					int blockDistance = 50;
					Location playerLocation = e.getPlayer().getLocation();
					// Drops the channel character, so ",hello" is delivered as "hello".
					String msg = e.getMessage().substring(1, e.getMessage().length());
					// Walks the event's own recipient set rather than all online players, so a
					// player an earlier listener removed from it gets no local copy.
					for (Player pr : e.getRecipients())
					{
						String uuidTS = pr.getUniqueId().toString();
						// A recipient without an ignorelist entry in the players file, as after
						// a join in Bungee mode, ignores nobody. The test is a substring match
						// against the sender's UUID string.
						if (!(ply().getString(uuidTS+".ignorelist", "").contains(uuidPS)))
						{
							if (pr.hasPermission("scc.channel.local"))
							{
								World prw = pr.getWorld();
								World pw = p.getWorld();
								if (prw != pw)
								{
									e.setCancelled(true);
								}
								// The world name is compared first, and && skips distance() when
								// the worlds differ, because Bukkit throws
								// IllegalArgumentException for a distance between locations in
								// different worlds.
								if (playerLocation.getWorld().getName().equals(pr.getWorld().getName())
										&& pr.getLocation().distance(playerLocation) <= blockDistance)
								{
									// Filter entries match regardless of case, and empty ones not
									// at all. Entries are split on "," without trimming, so a
									// space after a comma becomes part of the next entry.
									List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
									
									// The filter runs before the first send in this loop. A
									// blocked message therefore reaches no local member or spy and
									// is not logged.
									for(String block : blocked)
									{
										if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
										{
											e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
											return;
										}
									}
									// A decoration of exactly three characters loses its last one.
									// Example: one prefix "&a" translates to two characters, and
									// with a one-character spacer the total is 3, so the trailing
									// spacer is cut. This runs on every recipient's turn but
									// changes the value only once, because after it the length is
									// 2.
									if (!Prefix.isEmpty() && Prefix.length() == 3)
									{
										Prefix = Prefix.substring(0, Prefix.length()-1);
									}
									if (!Suffix.isEmpty() && Suffix.length() == 3)
									{
										Suffix = Suffix.substring(0, Suffix.length()-1);
									}
									// Both language branches build the same line: channel prefix,
									// decoration, name, suffix, message colour, then text. The
									// check only decides whether anything is sent at all.
									if (german && !english)
									{
										pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.local"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.local"))+msg);
									} else
									if (!german && english)
									{
										pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.local"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.local"))+msg);
									} else
									{
										// With no single valid language flag, the sender gets this
										// error once for each qualifying recipient and nobody
										// receives the message.
										p.sendMessage(tl(StringError));
										e.setCancelled(true);
									}
								}
							}
						}
					}
					// Spy copies go out once, after the loop, so a blocked message reaches no
					// spy. In proxy mode the spy copy leaves through the plugin channel instead of
					// going to local players.
					if (!bungee)
					{
						// Players with scc.spy get a copy in addition to the loop above, so a spy
						// standing within range receives the message twice.
						for (Player all : Bukkit.getOnlinePlayers())
						{
							if(all.hasPermission("scc.spy"))
							{
								all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.local"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.local"))+msg);
							}
						}
					} else
					{
						// Tagged "spy" so the other end of the plugin channel can hand it to its
						// own spies; the sender's UUID travels as the middle field.
						String message = "spy"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.local"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.local"))+msg;
						sendBungeeMessage(p, message);
					}
					// Logged at INFO with the raw channel prefix and without the message colour,
					// only after a message has passed the filter.
					getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.local")+Prefix+pn+Suffix+msg);
					// Emptying the recipient set, on top of the cancel, leaves nothing for any
					// other code that still reads it.
					e.getRecipients().clear();
					return;
				} else
				{
					if (e.getMessage().length() < 1)
					{
						e.setCancelled(true);
					}
				}
			} else
			{
				// Without the channel permission the sender gets notice msg33 and nothing is sent
				// or logged.
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
				e.setCancelled(true);
				return;
			}
		} else 
		if (e.getMessage().startsWith("#"))
		{
			e.setCancelled(true);
			// Admin channel: the sender needs scc.channel.admin, and in local mode only holders of
			// it receive the message.
			if (e.getPlayer().hasPermission("scc.channel.admin"))
			{
				if (e.getMessage().length() > 1)
				{
            		// Drops the leading "#", so "#help" becomes "help".
            		String msg = e.getMessage().substring(1,e.getMessage().length());
            		if (bungee)
            		{
            			// In proxy mode the filter runs once, before the payload is built, because
            			// no local loop follows.
            			List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
	            		
	            		for(String block : blocked)
	            		{
        		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
        		        	{
        		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
        		        		// A blocked message is logged at WARNING with the sender's name
        		        		// and text; the local channel logs nothing for a block.
        		        		getlog().log(Level.WARNING, pn+": "+msg);
        		        		return;
        		        	}
	            		}
            			if (!Prefix.isEmpty() && Prefix.length() == 3)
        				{
        					Prefix = Prefix.substring(0, Prefix.length()-1);
        				}
        				if (!Suffix.isEmpty() && Suffix.length() == 3)
        				{
        					Suffix = Suffix.substring(0, Suffix.length()-1);
        				}
        				String bmsg;
            			if (german && !english)
            			{
            				// Tag "admin" tells the receiving side which channel and permission
            				// apply.
            				bmsg = "admin"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.admin"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.admin"))+msg;
            			} else
    	        		if (!german && english)
    	        		{
    	        			bmsg = "admin"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.admin"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.admin"))+msg;
    	        		} else
    	        		{
    	        			p.sendMessage(tl(StringError));
    	        			e.setCancelled(true);
    						return;
    	        		}
            			// One packet is sent and the method returns; this server neither delivers
            			// the message to its own players nor writes the INFO log, so all of that
            			// is left to the receiving side.
            			sendBungeeMessage(p, bmsg);
	    		        return;
            		} else
    		        {
						// Unlike the local channel, this walks every online player, not the
						// event's recipient set.
						for (Player pr : Bukkit.getOnlinePlayers())
		                {
							String uuidTS = pr.getUniqueId().toString();
		            		// The ignore check is a substring search of the recipient's ignorelist
		            		// string for the sender's UUID.
		            		if (!(ply().getString(uuidTS+".ignorelist").contains(uuidPS)))
		            		{
			                    if (pr.hasPermission("scc.channel.admin"))
			                    {
			                   		// The filter runs on the first qualifying recipient's turn,
			                   		// before any message is sent, so a blocked text reaches
			                   		// nobody; the sender holds the permission, so their own turn
			                   		// also counts.
			                   		List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
    		        		        
			                   		for(String block : blocked)
			                   		{
		                		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
		                		        	{
		                		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
		                		        		getlog().log(Level.WARNING, pn+": "+msg);
		                		        		return;
		                		        	}
			                   		}
		                   			if (!Prefix.isEmpty() && Prefix.length() == 3)
		                			{
		                				Prefix = Prefix.substring(0, Prefix.length()-1);
		                			}
		                			if (!Suffix.isEmpty() && Suffix.length() == 3)
		                			{
		                				Suffix = Suffix.substring(0, Suffix.length()-1);
		                			}
		                			if (german && !english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.admin"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.admin"))+msg);
		                			} else
		                			if (!german && english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.admin"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.admin"))+msg);
		                			} else
		                			{
		                				// As in the local channel, a language misconfiguration
		                				// sends the error once for each qualifying recipient.
		                				e.getPlayer().sendMessage(tl(StringError));
		                				e.setCancelled(true);
		                			}
			                    }
		            		}
		                }
		                // Reached only when the filter did not return; logs with the raw channel
		                // prefix after all sends.
		                getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.admin")+Prefix+pn+Suffix+msg);	
		                return;
    		        }
				} else
                {
                	if (e.getMessage().length() < 1)
                	{
                		e.setCancelled(true);
                	}
                }
			} else
			{
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
                e.setCancelled(true);
                return;
			}
        } else 			
		if (e.getMessage().startsWith("+"))
		{
			e.setCancelled(true);
			// Team channel: same flow as admin, gated by scc.channel.team for both sending and
			// receiving.
			if (e.getPlayer().hasPermission("scc.channel.team"))
			{
				if (e.getMessage().length() > 1)
				{
            		String msg = e.getMessage().substring(1,e.getMessage().length());
            		if (bungee)
            		{
            			// Proxy mode filters once and then hands everything to the plugin channel.
            			List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
	            		
	            		for(String block : blocked)
	            		{
        		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
        		        	{
        		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
        		        		getlog().log(Level.WARNING, pn+": "+msg);
        		        		return;
        		        	}
	            		}
            			if (!Prefix.isEmpty() && Prefix.length() == 3)
        				{
        					Prefix = Prefix.substring(0, Prefix.length()-1);
        				}
        				if (!Suffix.isEmpty() && Suffix.length() == 3)
        				{
        					Suffix = Suffix.substring(0, Suffix.length()-1);
        				}
        				String bmsg;
            			if (german && !english)
            			{
            				// Payload tag "team"; the rest of the line uses the team prefix and
            				// message colour from the language file.
            				bmsg = "team"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.team"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.team"))+msg;
            			} else
    	        		if (!german && english)
    	        		{
    	        			bmsg = "team"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.team"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.team"))+msg;
    	        		} else
    	        		{
    	        			p.sendMessage(tl(StringError));
    	        			e.setCancelled(true);
    						return;
    	        		}
            			// Returns right after sending, so a team message in proxy mode is neither
            			// shown locally nor logged at INFO here.
            			sendBungeeMessage(p, bmsg);
	    		        return;
            		} else
    		        {
						for (Player pr : Bukkit.getOnlinePlayers())
		                {
							String uuidTS = pr.getUniqueId().toString();
		            		// A recipient whose ignorelist contains the sender's UUID is skipped
		            		// before the permission check.
		            		if (!(ply().getString(uuidTS+".ignorelist").contains(uuidPS)))
		            		{
			                    if (pr.hasPermission("scc.channel.team"))
			                    {
			                   		List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
    		        		        
			                   		for(String block : blocked)
			                   		{
		                		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
		                		        	{
		                		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
		                		        		getlog().log(Level.WARNING, pn+": "+msg);
		                		        		return;
		                		        	}
			                   		}
		                   			// Trimming inside the loop changes the decoration at most
		                   			// once, on the first qualifying recipient's turn.
		                   			if (!Prefix.isEmpty() && Prefix.length() == 3)
		                			{
		                				Prefix = Prefix.substring(0, Prefix.length()-1);
		                			}
		                			if (!Suffix.isEmpty() && Suffix.length() == 3)
		                			{
		                				Suffix = Suffix.substring(0, Suffix.length()-1);
		                			}
		                			if (german && !english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.team"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.team"))+msg);
		                			} else
		                			if (!german && english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.team"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.team"))+msg);
		                			} else
		                			{
		                				e.getPlayer().sendMessage(tl(StringError));
		                				e.setCancelled(true);
		                			}
			                    }
		            		}
		                }
		                // INFO log for a team message that passed the filter in local mode.
		                getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.team")+Prefix+pn+Suffix+msg);	
		                return;
    		        }
				} else
                {
                	if (e.getMessage().length() < 1)
                	{
                		e.setCancelled(true);
                	}
                }
			} else
			{
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
                e.setCancelled(true);
                return;
			}
        } else 
	    if (e.getMessage().startsWith("!"))
		{
			e.setCancelled(true);
			// Auktion channel: "!" prefix, gated by scc.channel.auktion for sender and recipients
			// alike.
			if (e.getPlayer().hasPermission("scc.channel.auktion"))
			{
				if (e.getMessage().length() > 1)
				{
            		String msg = e.getMessage().substring(1,e.getMessage().length());
            		if (bungee)
            		{
            			// Proxy-mode filter, run once before the payload is built.
            			List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
	            		
	            		for(String block : blocked)
	            		{
        		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
        		        	{
        		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
        		        		getlog().log(Level.WARNING, pn+": "+msg);
        		        		return;
        		        	}
	            		}
            			if (!Prefix.isEmpty() && Prefix.length() == 3)
        				{
        					Prefix = Prefix.substring(0, Prefix.length()-1);
        				}
        				if (!Suffix.isEmpty() && Suffix.length() == 3)
        				{
        					Suffix = Suffix.substring(0, Suffix.length()-1);
        				}
        				String bmsg;
            			if (german && !english)
            			{
            				// Payload tag "auktion", with the auktion prefix and colour keys from
            				// the language file.
            				bmsg = "auktion"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.auktion"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.auktion"))+msg;
            			} else
    	        		if (!german && english)
    	        		{
    	        			bmsg = "auktion"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.auktion"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.auktion"))+msg;
    	        		} else
    	        		{
    	        			p.sendMessage(tl(StringError));
    	        			e.setCancelled(true);
    						return;
    	        		}
            			sendBungeeMessage(p, bmsg);
	    		        return;
            		} else
    		        {
						// Local mode walks every online player and delivers to those holding
						// scc.channel.auktion who do not ignore the sender.
						for (Player pr : Bukkit.getOnlinePlayers())
		                {
							String uuidTS = pr.getUniqueId().toString();
		            		if (!(ply().getString(uuidTS+".ignorelist").contains(uuidPS)))
		            		{
			                    if (pr.hasPermission("scc.channel.auktion"))
			                    {
			                   		// The filter is re-read from the config on each qualifying
			                   		// turn, but it returns on the first hit, before that turn's
			                   		// send.
			                   		List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
    		        		        
			                   		for(String block : blocked)
			                   		{
		                		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
		                		        	{
		                		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
		                		        		getlog().log(Level.WARNING, pn+": "+msg);
		                		        		return;
		                		        	}
			                   		}
		                   			if (!Prefix.isEmpty() && Prefix.length() == 3)
		                			{
		                				Prefix = Prefix.substring(0, Prefix.length()-1);
		                			}
		                			if (!Suffix.isEmpty() && Suffix.length() == 3)
		                			{
		                				Suffix = Suffix.substring(0, Suffix.length()-1);
		                			}
		                			if (german && !english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.auktion"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.auktion"))+msg);
		                			} else
		                			if (!german && english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.auktion"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.auktion"))+msg);
		                			} else
		                			{
		                				e.getPlayer().sendMessage(tl(StringError));
		                				e.setCancelled(true);
		                			}
			                    }
		            		}
		                }
		                // INFO log for an auktion message that reached the loop without a filter
		                // hit.
		                getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.auktion")+Prefix+pn+Suffix+msg);	
		                return;
    		        }
				} else
                {
                	if (e.getMessage().length() < 1)
                	{
                		e.setCancelled(true);
                	}
                }
			} else
			{
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
                e.setCancelled(true);
                return;
			}
        } else 
        if (e.getMessage().startsWith("$"))
		{
			e.setCancelled(true);
			// Trade channel: "$" prefix, gated by scc.channel.trade; otherwise identical to the
			// admin flow.
			if (e.getPlayer().hasPermission("scc.channel.trade"))
			{
				if (e.getMessage().length() > 1)
				{
            		String msg = e.getMessage().substring(1,e.getMessage().length());
            		if (bungee)
            		{
            			// Proxy mode checks the filter once; a hit is logged at WARNING and
            			// nothing is sent.
            			List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
	            		
	            		for(String block : blocked)
	            		{
        		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
        		        	{
        		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
        		        		getlog().log(Level.WARNING, pn+": "+msg);
        		        		return;
        		        	}
	            		}
	            		if (!Prefix.isEmpty() && Prefix.length() == 3)
        				{
        					Prefix = Prefix.substring(0, Prefix.length()-1);
        				}
        				if (!Suffix.isEmpty() && Suffix.length() == 3)
        				{
        					Suffix = Suffix.substring(0, Suffix.length()-1);
        				}
        				String bmsg;
            			if (german && !english)
            			{
            				// Payload tag "trade", with the trade prefix and colour keys.
            				bmsg = "trade"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.trade"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.trade"))+msg;
            			} else
    	        		if (!german && english)
    	        		{
    	        			bmsg = "trade"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.trade"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.trade"))+msg;
    	        		} else
    	        		{
    	        			p.sendMessage(tl(StringError));
    	        			e.setCancelled(true);
    						return;
    	        		}
            			sendBungeeMessage(p, bmsg);
	    		        return;
            		} else
    		        {
						// Local delivery for trade goes to every online holder of
						// scc.channel.trade who does not ignore the sender.
						for (Player pr : Bukkit.getOnlinePlayers())
		                {
							String uuidTS = pr.getUniqueId().toString();
		            		if (!(ply().getString(uuidTS+".ignorelist").contains(uuidPS)))
		            		{
			                    if (pr.hasPermission("scc.channel.trade"))
			                    {
			                   		List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
    		        		        
			                   		for(String block : blocked)
			                   		{
		                		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
		                		        	{
		                		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
		                		        		getlog().log(Level.WARNING, pn+": "+msg);
		                		        		return;
		                		        	}
			                   		}
		                   			if (!Prefix.isEmpty() && Prefix.length() == 3)
		                			{
		                				Prefix = Prefix.substring(0, Prefix.length()-1);
		                			}
		                			if (!Suffix.isEmpty() && Suffix.length() == 3)
		                			{
		                				Suffix = Suffix.substring(0, Suffix.length()-1);
		                			}
		                			if (german && !english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.trade"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.trade"))+msg);
		                			} else
		                			if (!german && english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.trade"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.trade"))+msg);
		                			} else
		                			{
		                				e.getPlayer().sendMessage(tl(StringError));
		                				e.setCancelled(true);
		                			}
			                    }
		            		}
		                }
		                // INFO log for a delivered trade message.
		                getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.trade")+Prefix+pn+Suffix+msg);	
		                return;
    		        }
				} else
                {
                	if (e.getMessage().length() < 1)
                	{
                		e.setCancelled(true);
                	}
                }
			} else
			{
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
                e.setCancelled(true);
                return;
			}
        } else 
		if (e.getMessage().startsWith("?"))
		{
			e.setCancelled(true);
			// Support channel: "?" prefix, gated by scc.channel.support.
			if (e.getPlayer().hasPermission("scc.channel.support"))
			{
				if (e.getMessage().length() > 1)
				{
            		String msg = e.getMessage().substring(1,e.getMessage().length());
            		if (bungee)
            		{
            			// Proxy-mode filter for support, before the payload is built.
            			List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
	            		
	            		for(String block : blocked)
	            		{
        		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
        		        	{
        		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
        		        		getlog().log(Level.WARNING, pn+": "+msg);
        		        		return;
        		        	}
	            		}
	            		if (!Prefix.isEmpty() && Prefix.length() == 3)
        				{
        					Prefix = Prefix.substring(0, Prefix.length()-1);
        				}
        				if (!Suffix.isEmpty() && Suffix.length() == 3)
        				{
        					Suffix = Suffix.substring(0, Suffix.length()-1);
        				}
        				String bmsg;
            			if (german && !english)
            			{
            				// Payload tag "support", with the support prefix and colour keys.
            				bmsg = "support"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.support"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.support"))+msg;
            			} else
    	        		if (!german && english)
    	        		{
    	        			bmsg = "support"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.support"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.support"))+msg;
    	        		} else
    	        		{
    	        			p.sendMessage(tl(StringError));
    	        			e.setCancelled(true);
    						return;
    	        		}
            			sendBungeeMessage(p, bmsg);
	    		        return;
            		} else
    		        {
						// Local mode sends to every online holder of scc.channel.support who does
						// not ignore the sender.
						for (Player pr : Bukkit.getOnlinePlayers())
		                {
							String uuidTS = pr.getUniqueId().toString();
		            		if (!(ply().getString(uuidTS+".ignorelist").contains(uuidPS)))
		            		{
			                    if (pr.hasPermission("scc.channel.support"))
			                    {
			                   		List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
    		        		        
			                   		for(String block : blocked)
			                   		{
		                		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
		                		        	{
		                		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
		                		        		getlog().log(Level.WARNING, pn+": "+msg);
		                		        		return;
		                		        	}
			                   		}
		                   			if (!Prefix.isEmpty() && Prefix.length() == 3)
		                			{
		                				Prefix = Prefix.substring(0, Prefix.length()-1);
		                			}
		                			if (!Suffix.isEmpty() && Suffix.length() == 3)
		                			{
		                				Suffix = Suffix.substring(0, Suffix.length()-1);
		                			}
		                			if (german && !english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.support"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.support"))+msg);
		                			} else
		                			if (!german && english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.support"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.support"))+msg);
		                			} else
		                			{
		                				e.getPlayer().sendMessage(tl(StringError));
		                				e.setCancelled(true);
		                			}
			                    }
		            		}
		                }
		                // INFO log for a delivered support message.
		                getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.support")+Prefix+pn+Suffix+msg);	
		                return;
    		        }
				} else
                {
                	if (e.getMessage().length() < 1)
                	{
                		e.setCancelled(true);
                	}
                }
			} else
			{
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
                e.setCancelled(true);
                return;
			}
        } else
        if (e.getMessage().startsWith("°"))
		{
			// World channel: "°" prefix. Unlike the other named channels, delivery stays on this
			// server even in proxy mode, and only the spy copy goes through the plugin channel.
			e.setCancelled(true);
			if (e.getPlayer().hasPermission("scc.channel.world"))
			{
				if (e.getMessage().length() > 1)
				{
					// Drops the "°", keeping the rest of the text.
					String msg = e.getMessage().substring(1,e.getMessage().length());
					for (Player all : Bukkit.getOnlinePlayers())
					{
						String uuidTS = all.getUniqueId().toString();
						// Missing ignorelist entries default to "", so a player without one
						// ignores nobody here.
						if (!(ply().getString(uuidTS+".ignorelist", "").contains(uuidPS)))
						{
							World pW = p.getWorld();
							String pWs = pW.getName();
							World allW = all.getWorld();
							// Only players in the sender's world, compared by World instance,
							// who have joined the world channel qualify for it.
							if (pW == allW && all.hasPermission("scc.channel.world"))
							{
								// The body runs for the loaded world whose name matches the
								// sender's world name, ignoring case.
								for (World w : Bukkit.getServer().getWorlds())
								{
									if (w.getName().equalsIgnoreCase(pWs))
									{
										// Reads the world's display name from
										// SCC.worlds.ingameReplace.<world name> and
										// colour-translates it.
										pWs = tl(getYamlC().getString("SCC.worlds.ingameReplace."+pWs));
										List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
										for(String block : blocked)
										{
											// A filter hit returns before any send on the first
											// qualifying turn, so the message reaches nobody and
											// is not logged; the sender gets notice msg71.
											if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
											{
												e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
												return;
											}
										}
										// Spy copies go out once, in the sender's own turn of
										// the loop, after the filter.
										if (all == p && !bungee)
										{
											// Without a proxy, every online scc.spy holder gets a
											// copy, whatever their world.
											for (Player alls : Bukkit.getOnlinePlayers())
											{
												if (alls.hasPermission("scc.spy"))
												{
													alls.sendMessage(tl(lg().getString("SCC.msg.channelprefix.world"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.world"))+msg);
												}
											}
										} else if (all == p)
										{
											// In proxy mode the spy copy goes out as a "spy"
											// payload carrying the world prefix.
											String message = "spy"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.world"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.world"))+msg;
											sendBungeeMessage(p, message);
										}
										// On the sender's turn the spy copy is built before this
										// trim, so it carries the trimmed decoration only if an
										// earlier player's turn already trimmed it.
										if (!Prefix.isEmpty() && Prefix.length() == 3)
										{
											Prefix = Prefix.substring(0, Prefix.length()-1);
										}
										if (!Suffix.isEmpty() && Suffix.length() == 3)
										{
											Suffix = Suffix.substring(0, Suffix.length()-1);
										}
										// Both language branches send the same world-channel line
										// to this player.
										if (german && !english)
										{
											all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.world"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.world"))+msg);
										} else
										if (!german && english)
										{
											all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.world"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.world"))+msg);
										} else
										{
											p.sendMessage(tl(StringError));
											e.setCancelled(true);
										}
									}
								}
							}
						}
					}
					// INFO log of the world message with its raw channel prefix.
					getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.world")+Prefix+pn+Suffix+msg);
					return;
				}
			} else
			{
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
				e.setCancelled(true);
				return;
			}
		} else
        if (e.getMessage().startsWith(""))
		{
			e.setCancelled(true);
			// Global needs scc.channel.global for both sending and receiving.
			if (e.getPlayer().hasPermission("scc.channel.global"))
			{
				if (e.getMessage().length() > 0)
				{
            		// No channel character is stripped here; the whole text is delivered.
            		String msg = e.getMessage().substring(0,e.getMessage().length());
            		if (bungee)
            		{
            			// Proxy-mode filter for global chat, run once before the payload is built.
            			List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
	            		
	            		for(String block : blocked)
	            		{
        		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
        		        	{
        		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
        		        		getlog().log(Level.WARNING, pn+": "+msg);
        		        		return;
        		        	}
	            		}
	            		if (!Prefix.isEmpty() && Prefix.length() == 3)
        				{
        					Prefix = Prefix.substring(0, Prefix.length()-1);
        				}
        				if (!Suffix.isEmpty() && Suffix.length() == 3)
        				{
        					Suffix = Suffix.substring(0, Suffix.length()-1);
        				}
        				String bmsg;
            			if (german && !english)
            			{
            				// Payload tag "global", with the global prefix and colour keys.
            				bmsg = "global"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.global"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.global"))+msg;
            			} else
    	        		if (!german && english)
    	        		{
    	        			bmsg = "global"+µ+p.getUniqueId().toString()+µ+tl(lg().getString("SCC.msg.channelprefix.global"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.global"))+msg;
    	        		} else
    	        		{
    	        			p.sendMessage(tl(StringError));
    	        			e.setCancelled(true);
    						return;
    	        		}
            			// Like the other proxy branches, this returns right after sending, with no
            			// local delivery or INFO log on this server.
            			sendBungeeMessage(p, bmsg);
	    		        return;
            		} else
    		        {
						// Local mode walks all online players; holders of scc.channel.global who
						// do not ignore the sender receive the line.
						for (Player pr : Bukkit.getOnlinePlayers())
		                {
							String uuidTS = pr.getUniqueId().toString();
		            		if (!(ply().getString(uuidTS+".ignorelist").contains(uuidPS)))
		            		{
			                    if (pr.hasPermission("scc.channel.global"))
			                    {
			                   		List<String> blocked = new ArrayList<String>(Arrays.asList(getYamlC().getString("SCC.wordfilter").split(",")));
    		        		        
			                   		for(String block : blocked)
			                   		{
		                		        	if (!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
		                		        	{
		                		        		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
		                		        		getlog().log(Level.WARNING, pn+": "+msg);
		                		        		return;
		                		        	}
			                   		}
		                   			if (!Prefix.isEmpty() && Prefix.length() == 3)
		                			{
		                				Prefix = Prefix.substring(0, Prefix.length()-1);
		                			}
		                			if (!Suffix.isEmpty() && Suffix.length() == 3)
		                			{
		                				Suffix = Suffix.substring(0, Suffix.length()-1);
		                			}
		                			if (german && !english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.global"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.global"))+msg);
		                			} else
		                			if (!german && english)
		                			{
		                				pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.global"))+Prefix+pn+Suffix+tl(lg().getString("SCC.msg.channel.messagecolor.global"))+msg);
		                			} else
		                			{
		                				e.getPlayer().sendMessage(tl(StringError));
		                				e.setCancelled(true);
		                			}
			                    }
		            		}
		                }
		                // INFO log for a global message delivered in local mode.
		                getlog().log(Level.INFO, lg().getString("SCC.msg.channelprefix.global")+Prefix+pn+Suffix+msg);	
		                return;
    		        }
				} else
                {
                	if (e.getMessage().length() < 1)
                	{
                		e.setCancelled(true);
                	}
                }
			} else
			{
				// Without scc.channel.global, ordinary chat is refused with notice msg33 and the
				// event stays cancelled.
				e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
	            e.setCancelled(true);
			}
        } else
        {
            e.setCancelled(true);
		}
	}
}
