/*
 * Replaces the server's death broadcast with configurable, translated messages chosen by how a
 * player died. The onDeath handler reads the last damage cause and works out a killer name, either
 * a credited player's display name or a per-mob entry from the language file. It then fills
 * %player, %attacker, %world and %location into a template and adds colour with tl. The bungee and
 * mysql flags are cached when the listener is built, while showwho, extras.world and
 * extras.location are read again on every death. When bungee is on and showwho is global, the text
 * is framed with the dead player's UUID and passed to sendBungeeMessage; otherwise it goes to
 * qualifying online players in a loop. Setting the event's death message to an empty string is
 * what keeps the stock text from showing as well.
 */
package de.oblevo.simplechatchannels.spigot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.ElderGuardian;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Evoker;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Husk;
import org.bukkit.entity.Illusioner;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.PolarBear;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Stray;
import org.bukkit.entity.Vex;
import org.bukkit.entity.Vindicator;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.entity.ZombieVillager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;

public class EVENT_DeathMessage implements Listener 
{	
	 /**
	  * Field initializer, so it runs when the listener object is created and calls cfg() at that
	  * moment; the plugin's configuration must already be loaded by then. Only the exact text
	  * "yes" turns relay mode on, so "Yes" or "true" leave it off. Reloading the file later does
	  * not change this instance's value.
	  */
	 private boolean bungee = cfg().getString("SCC.bungee").equals("yes");
	 
	 /**
	  * Cached at construction like bungee. It only matters in relay mode: when it is false there,
	  * each cause branch returns before touching the event, so the server's own message stays and
	  * nothing is relayed. Only the exact value "on" counts as enabled.
	  */
	 private boolean mysql = cfg().getString("SCC.mysql.status").equals("on");
	 
	 /**
	  * Asks the main plugin for its configuration on every call instead of keeping a copy, so the
	  * lookups in onDeath see whatever configuration object the plugin holds at the moment of the
	  * death.
	  */
	 public YamlConfiguration cfg()
	 {
		 return Main.getPlugin().getCon();
	 }
	 
	 /**
	  * Per-player data read only for deaths with the CUSTOM damage cause. Entries are keyed by the
	  * player's UUID string and hold a number that onDeath compares with 5 to choose between the
	  * thirst and custom templates.
	  */
	 public YamlConfiguration thirst(){
		 	return Main.getPlugin().getThirstdt();
	 }
	 /**
	  * Source of every message template and mob name used in onDeath, all under the
	  * SCC.deathmessage path. Like cfg(), it is fetched from the plugin on each call.
	  */
	 public YamlConfiguration lg()
	  {
		 return Main.getPlugin().Language();
	  }
	  
	  /**
	   * Passes the plugin's LanguageString value through unchanged.
	   */
	  public String lgSt()
	  {
	    return Main.getPlugin().LanguageString();
	  }
	  
	  /**
	   * Turns '&' colour codes into the section-sign codes the client renders, so "&cdied" becomes
	   * "§cdied". Despite the parameter name, it receives finished message text, not a config
	   * path. It runs after the placeholders are filled, so an '&' code inside a player, world or
	   * mob name is translated as well.
	   */
	  public String tl(String path)
	  {
	    return ChatColor.translateAlternateColorCodes('&',path);
	  }
	
    /**
     * Encodes one string for the SimpleChatChannels plugin channel. writeUTF writes a two-byte
     * length followed by modified UTF-8, so a reader using DataInputStream.readUTF gets the exact
     * string back. onDeath calls this once per relayed death with the fully coloured, framed text.
     */
    public void sendBungeeMessage(String message) 
    {
        // The stream only grows in memory, so the only IOException writeUTF can raise here is the
        // one for text whose encoded form is longer than 65535 bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(stream);
        try {
          out.writeUTF(message);
        } catch (IOException e) {
          // writeUTF measures the text before writing any bytes. When that error occurs the stream
          // stays empty, the trace is printed, and the send below still goes out with a
          // zero-length payload.
          e.printStackTrace();
        }
        // Sent through the server object rather than through a particular player. Bukkit rejects
        // the call if the plugin has not registered SimpleChatChannels as an outgoing channel.
        Bukkit.getServer().sendPluginMessage(Main.getPlugin(), "SimpleChatChannels", stream.toByteArray());
    }
   
    /**
     * Every cause branch follows one pattern: choose a template by cause, choose its suffix from
     * worldshow and locationshow, fill the placeholders, colour the text, then relay it or send it
     * to chosen online players. The early returns for a missing damage cause, or for relay mode
     * with mysql off, happen before the event is changed, so the server's message stays in those
     * cases. A damage cause with no branch of its own also leaves that message in place.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent ev)
    {
    	// Field separator for relayed frames, which read "deathmessage", sep, the dead player's
    	// UUID, sep, then the coloured text. A UUID string consists of hexadecimal digits and
    	// hyphens, so that part never contains this character.
    	String sep = "µ";
    	// getEntity on a PlayerDeathEvent already returns the dead Player, so no cast is needed.
    	// This one object supplies the name, world, location and UUID used throughout the handler.
    	Player player = ev.getEntity();
    	// Without a recorded damage cause the server's own death message stays.
    	if(player.getLastDamageCause() == null)
    	{
    		return;
    	}
    	// Kept for the per-world checks, where each recipient's World is compared with the one the
    	// player died in.
    	World playerWorld = player.getWorld();
  
    	//Killer an details
    	String killer = "";
    	// A player kill takes priority. When the server credits a killing player, the mob lookup
    	// below is skipped, so that player is named by display name even if the final hit came
    	// from an arrow or fireball.
    	if(player.getKiller() != null)
    	{
    		// A display name may already contain colour codes; they reach tl later together with
    		// the rest of the template.
    		killer = player.getKiller().getDisplayName();
    	}
    	
    	//Killer durch Mob!!
    	else if(player.getLastDamageCause() instanceof EntityDamageByEntityEvent)
        {
          // Reached only when no player is credited; the instanceof test just above guarantees
          // that this cast succeeds.
          EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent)player.getLastDamageCause();
          // The entity that dealt the final damage. For ranged attacks this is the projectile, not
          // the mob, which is why fireballs and arrows are traced back to whoever shot them.
          Entity type = damageEvent.getDamager();
          // A fireball or skull is named by the mob that fired it.
          if(type instanceof Fireball && ((Fireball) type).getShooter() instanceof Entity)
          {
            // After this swap, a small fireball from a blaze or a fireball from a ghast matches
            // the Blaze or Ghast test below. A fireball whose shooter is not an entity stays a
            // fireball and matches none of the mob tests, so killer stays empty.
            type = (Entity) ((Fireball) type).getShooter();
          }
          
            // These are separate if statements, not an else-if chain, so every matching test runs
            // and the last match decides the name. The order matters where one Bukkit entity type
            // extends another: a cave spider first gets the spider name and then the cave spider
            // name. The same holds for guardian before elder guardian, and for zombie before its
            // variants.
            if(type instanceof Blaze)
            {
              // Each value is the mob's display name from the language file. A missing key yields
              // null, which the quoting step further down passes through unchanged.
              killer = lg().getString("SCC.deathmessage.mobs.blaze");
            }              
              
            if(type instanceof Creeper)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.creeper"));          
            }
              
            if(type instanceof EnderDragon)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.enderdragon"));          
            }
              
            if(type instanceof Enderman)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.enderman"));
            }
              
            if(type instanceof Endermite)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.endermite"));
            }    
              
            if(type instanceof Evoker)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.evoker"));
            }     
              
            if(type instanceof Ghast)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.ghast"));
            }              
              
            if(type instanceof Guardian)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.guardian"));
            }  
            
            // Placed after the Guardian test, so an elder guardian, which also passes that test,
            // ends up with its own name.
            if(type instanceof ElderGuardian)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.elderguardian"));
            }  
              
            if(type instanceof Illusioner)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.illusioner"));
            }
              
            if(type instanceof IronGolem)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.irongolem"));
            }
              
            if(type instanceof MagmaCube)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.magmacube"));
            }

            if(type instanceof PolarBear)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.polarbear"));
            }
            
            // Reads the key spelled silversish, so the language file needs that exact spelling for
            // a silverfish to be named.
            if(type instanceof Silverfish)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.silversish"));
            }
              
              // Here the damager is the arrow itself, so the name comes from its shooter.
              // getShooter returns a ProjectileSource, which is either an entity or a non-entity
              // source such as a block. Every non-entity source, and a null shooter, takes the
              // dispenser name.
              if (type instanceof Arrow)
              {
                  // Reads the damager again instead of using type. Both refer to the same arrow,
                  // because the fireball swap above only replaces fireballs.
                  Arrow arrow = (Arrow)damageEvent.getDamager();               
                  if (arrow.getShooter() instanceof Entity)
                  {
                    Entity artype = (Entity)arrow.getShooter();
                  
                    // An arrow shot by any entity other than a skeleton or stray leaves killer
                    // empty, because none of the earlier tests can match an arrow.
                    if(artype instanceof Skeleton)
                    {
                      killer = (lg().getString("SCC.deathmessage.mobs.skeleton"));
                    }
                      
                    // Tested after Skeleton, which Stray extends in the Bukkit API, so a stray's
                    // arrow ends up with the stray name.
                    if(artype instanceof Stray)
                    {
                      killer = (lg().getString("SCC.deathmessage.mobs.stray"));
                    }
                  }
                  else
                  {
                    // Also taken for a null shooter, since instanceof is false for null.
                    killer = (lg().getString("SCC.deathmessage.mobs.dispenser"));
                  }
              }
              
            // A magma cube is also a slime and keeps its own key.
            if(type instanceof Slime && !(type instanceof MagmaCube))
            {
              killer = (lg().getString("SCC.deathmessage.mobs.slime"));
            }
              
            if(type instanceof Spider)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.spider"));
            }
             
            // Overrides the spider name set just above, because a cave spider also passes the
            // Spider test.
            if(type instanceof CaveSpider)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.cavespider"));
            }
              
            if(type instanceof Vex)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.vex"));
            }
              
            if(type instanceof Vindicator)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.vindicator"));
            }
              
            if(type instanceof Witch)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.witch"));
            }
              
            if(type instanceof Wither)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.wither"));
            }
              
            // Tested on the damager directly, so it names a wither skeleton's melee hit. Arrow
            // shooters are only checked for the skeleton and stray names.
            if(type instanceof WitherSkeleton)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.witherskeleton"));
            }

            if(type instanceof Wolf)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.wolf"));
            }
            
            // Must stay ahead of the pig zombie, zombie villager and husk tests. Each of those
            // types also passes this one, and only the later assignment gives it its own name.
            if(type instanceof Zombie)
            {
              killer = (lg().getString("SCC.deathmessage.mobs.zombie"));
            }
            
            if(type instanceof PigZombie)
            {
            	killer = (lg().getString("SCC.deathmessage.mobs.pigzombie"));
            }
                   
            if(type instanceof ZombieVillager)
            {
              killer = lg().getString("SCC.deathmessage.mobs.zombievillager");
            }
              
            // If no test matched, for example for a mob type not listed here, killer is still the
            // empty string and %attacker is later replaced by nothing.
            if(type instanceof Husk)
            {
              killer = lg().getString("SCC.deathmessage.mobs.husk");
            }
            
        } //Killer durch Mob Ende
    	            
    	// PN, world, loc and killer are all passed to replaceAll as replacement strings, where '$'
    	// and '\' have special meaning, so the names are quoted to be inserted literally.
    	// Replacements run in order, so text inserted for %player is itself scanned by the later
    	// %attacker, %world and %location replacements.
    	String PN = Matcher.quoteReplacement(player.getDisplayName());
    	// Example: a name "Boss$1" becomes "Boss\$1". replaceAll then writes it out as "Boss$1"
    	// instead of failing on a reference to a group 1 that the pattern does not have. A null
    	// name from a missing language key stays null.
    	killer = killer == null ? null : Matcher.quoteReplacement(killer);
    	            
    	// Compared exactly: only "per World", with the capital W and the space, and "global" are
    	// recognised. Because showwho holds one string, at most one flag is true. With any other
    	// value both are false; the local loops then send nothing and clear the stock message only
    	// if some online player holds the deny permission.
    	boolean perWorld = (this.cfg().getString("SCC.deathmessage.showwho").equals("per World"));
    	boolean global = (this.cfg().getString("SCC.deathmessage.showwho").equals("global"));
    	
    	// Expected to be "yes" or "no". A value with other casing or spelling, such as "Yes",
    	// matches neither branch further down, so no template is built for the death.
    	String worldshow = this.cfg().getString("SCC.deathmessage.extras.world");
    	// Looks up a display name under SCC.worlds.ingameReplace, keyed by the world's own name.
    	// For a world named world_nether the path is SCC.worlds.ingameReplace.world_nether.
    	// Without such an entry the value is null.
    	String world = this.cfg().getString("SCC.worlds.ingameReplace." + player.getWorld().getName()); 
    	// Quoted like the names above, so a '$' or '\' in the configured world name is written
    	// literally.
    	world = world == null ? null : Matcher.quoteReplacement(world);
    	
    	// Together with worldshow this picks the template suffix: world no and location no give
    	// .1, world yes alone gives .2, location yes alone gives .3, and both yes give .4.
    	String locationshow = this.cfg().getString("SCC.deathmessage.extras.location");
    	// Raw coordinates without the world name; see getStringLocation.
    	String loc = getStringLocation(player.getLocation());
    	
    	
    	
    	//BLOCK EXPLOSION       
    	        
    	
    	if(ev.getEntity().getLastDamageCause().getCause() == DamageCause.BLOCK_EXPLOSION) 
    	{
    		// The cause chain reads the event's last damage cause, which the check at the top
    		// has found set. The relay path runs only
    		// when bungee is on and showwho is "global". Per-world mode always uses the local
    		// loop, even on a bungee setup.
    		if((bungee) && (global))
    		{
    			// In relay mode with mysql off the handler returns here, before the event is
    			// cleared. Only the server's own explosion message appears, and nothing is
    			// relayed.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				// A worldshow or locationshow value other than yes or no matches none of the
    				// four branches. Control then reaches the return below with the event
    				// unchanged and nothing relayed.
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						// Cleared before sending, because an empty death message stops the
    						// server from broadcasting its stock text. Without this step the stock
    						// text would go out alongside the relayed one.
    						ev.setDeathMessage("");
    						// Example: take the template "&c%player was blown up in %world at
    						// %location", a player named Steve, the world display name Nether and
    						// the position 10.5, 64.0, -3.2. The result is "§cSteve was blown up
    						// in Nether at 10.5,64.0,-3.2", which is framed with Steve's UUID and
    						// relayed.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.explosion.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// Suffix .2 fills %world but not %location, which matches worldshow
    						// yes with locationshow no.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.explosion.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.explosion.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.explosion.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		// Ends the handler after relaying, so the local loop never runs as well; each
        		// death is either relayed or delivered locally, never both.
        		return;
    		}
    		else
    		{
    			// Local delivery: each online player is judged separately. The dead player is
    			// among them, so they get the same text as anyone else in their position.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			// Players without the deny permission are candidates for the custom text.
        			// Those with it get no custom text, and the branch at the end of the loop
        			// clears the stock message for them.
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				// Per-world mode sends the text only to players in the dead player's
        				// world, but the clear after the world test runs for every candidate.
        				if(perWorld)
        				{
        					// World objects are compared by reference, not by name. A recipient in
        					// any other world gets nothing from this block.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Runs for every candidate in per-world mode, whatever their world.
        					// The stock broadcast is therefore suppressed even when nobody shares
        					// the dead player's world.
        					ev.setDeathMessage("");

        				}
        				// global can be true here only when bungee is false, because relay mode
        				// with global has already returned above. Every candidate gets the text,
        				// regardless of world.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.explosion.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Reached for players who hold the deny permission. After this clear they
        				// see neither the custom text nor the stock message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}       	        	        
    	//CONTACT
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.CONTACT)
		{
    		// Contact deaths use the contact key family, with the same structure as the block
    		// explosion branch. Only %player, %world and %location are filled, so a contact
    		// template that contains %attacker shows that text literally.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off returns before the clear, leaving the server's own
    			// contact message as the only one.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Built once per death on this path, whereas the local loop rebuilds
    						// the same string for each recipient.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.contact.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.contact.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.contact.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// Suffix .1 replaces only %player. A %world or %location written into
    						// a .1 template stays as literal text.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.contact.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Only players online at the moment of death are iterated; nobody who joins later
    			// receives this message.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Example: Steve dies in world A. A candidate in world A gets the
        					// contact text, a candidate in world B gets nothing, and both still
        					// reach the clear that follows.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					ev.setDeathMessage("");

        				}
        				// Here a true global means bungee is off, because relay mode with global
        				// already returned above.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.contact.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Clears the stock message for a denied recipient; that is the only effect
        				// such a player has on the outcome.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}       	        	        
    	//CRAMMING
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.CRAMMING ) 
    	{
    		// Cramming deaths use the cramming keys. The killer name worked out above is not used,
    		// because these templates receive only the player, world and location placeholders.
    		if((bungee) && (global))
    		{
    			// An early return leaves the event's message as the server set it, so the stock
    			// cramming text is shown on this server.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Fills three placeholders in order, %player, then %world, then
    						// %location, before tl adds colour to the finished string.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.cramming.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.cramming.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.cramming.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// With both extras set to no, the relayed cramming text carries only
    						// the player's name from the .1 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.cramming.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Each pass looks up and fills the template again, and the result is the same for
    			// every recipient who qualifies.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				// True only when showwho is exactly "per World".
        				if(perWorld)
        				{
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The clear here is unconditional for every candidate. After the loop,
        					// the event holds an empty message whenever at least one candidate was
        					// processed in per-world mode.
        					ev.setDeathMessage("");

        				}
        				// Global mode on the local path has no world test, so every candidate gets
        				// the cramming text.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.cramming.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock message; they are never sent the
        				// cramming text.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}  
    	//Custom
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.CUSTOM )
    	{
    		// Custom damage is handled in two ways. The relay path always uses the thirst key
    		// family. The local path uses thirst keys only when the player's thirst entry is 5 or
    		// less, and the custom keys otherwise.
    		if((bungee) && (global))
    		{
    			// As in the other branches, mysql off in relay mode returns with the stock message
    			// intact.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// The relayed text comes from SCC.deathmessage.thirst.4 here, not from
    						// a custom key, and no thirst value is checked on this path.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thirst.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thirst.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thirst.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The thirst template .1, which holds only the player's name, is
    						// relayed when both extras are no.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thirst.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		// Relay mode ends here for custom deaths, so neither the thirst loop nor the
        		// custom loop below runs.
        		return;
    		}
    		else
    		{
    			// When the thirst data object is null, control skips straight to the custom
    			// message loop further down.
    			if(this.thirst() != null)
	      	      {
	      		    // Entries are keyed by the hyphenated string form of the player's UUID.
	      		    String uuids = player.getUniqueId().toString();
	       		  // getString serves only as a presence test. Bukkit turns a stored number into
	       		  // its text form, so a numeric entry passes, while a missing path gives null and
	       		  // leads to the custom loop.
	       		  if(this.thirst().getString(uuids) != null)
	              {
	       			  // getInt returns its default, 0 unless defaults are configured, when the
	       			  // stored value is not a number. Such an entry therefore counts as a thirst
	       			  // level of 0.
	       			  int thirstInt = thirst().getInt(uuids);
	       			  
	       			  // Boundary example: a stored 5 selects the thirst keys, while 6 falls
	       			  // through to the custom keys.
	       			  if(thirstInt <= 5)
	       			  {
	       				// Mirrors the generic local loop, with thirst templates in place of custom
	       				// ones. The deny, per-world and global rules are the same.
	       				for(Player all : Bukkit.getOnlinePlayers())
	              		{     
	              			if(!all.hasPermission("scc.deathmessage.deny"))
	              			{
	              				World allW = all.getWorld();
	              				if(perWorld)
	              				{
	              					// The per-world match for the thirst text compares World
	              					// references, as elsewhere in the handler.
	              					if(playerWorld == allW)
	              					{
	              						if(worldshow.equals("yes"))
	              						{
	              							if(locationshow.equals("yes"))
	              							{
	              								ev.setDeathMessage("");
	              								all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
	              							
	              							} 
	              							else if (locationshow.equals("no"))
	              							{
	              								ev.setDeathMessage("");
	            								  all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.2").replaceAll("%player", PN).replaceAll("%world", world)));
	              							
	              							}
	              						}
	              						else if (worldshow.equals("no"))
	              						{
	              							if(locationshow.equals("yes"))
	              							{
	              								ev.setDeathMessage("");
	              								all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.3").replaceAll("%player", PN).replaceAll("%location", loc)));
	              							
	              							}
	              							else if (locationshow.equals("no"))
	              							{
	              								ev.setDeathMessage("");
	    	      								all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.1").replaceAll("%player", PN)));
	    	      									
	              							}
	              						}					
	              					}
	              					// Clears the stock message for every candidate in per-world
	              					// mode, including those in other worlds.
	              					ev.setDeathMessage("");
	              				}
	              				// Global thirst delivery. It is reached only with bungee off,
	              				// since relay mode has already returned.
	              				if(global)
	              				{
	              					if(worldshow.equals("yes"))
	              					{
	              						if(locationshow.equals("yes"))
	              						{
	              							ev.setDeathMessage("");
	              							all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
	              						} 
	              						else if (locationshow.equals("no"))
	              						{
	              							ev.setDeathMessage("");
	              							all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.2").replaceAll("%player", PN).replaceAll("%world", world)));
	              						}
	              					}
	              					else if (worldshow.equals("no"))
	              					{
	              						if(locationshow.equals("yes"))
	              						{
	              							ev.setDeathMessage("");
	              							all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.3").replaceAll("%player", PN).replaceAll("%location", loc)));
	              						}
	              						else if (locationshow.equals("no"))
	              						{
	              							ev.setDeathMessage("");
	            							  all.sendMessage(tl(lg().getString("SCC.deathmessage.thirst.1").replaceAll("%player", PN)));
	              						}
	              					}
	              				}
	              			}
	              			else if (all.hasPermission("scc.deathmessage.deny"))
	              			{
	              				// Denied recipients clear the stock message without receiving the
	              				// thirst text.
	              				ev.setDeathMessage("");	
	              			}
	              		} 
	       			  // Returns after the thirst loop, so the custom loop below cannot send a
	       			  // second message for the same death.
	       			  return;
	       			  }//END thirstInt
	       			  }//END thirst tag
	              }//END Thirst != null
    			
    			
    			// Reached when there is no thirst data, no entry for the player, or a stored value
    			// above 5. In those cases the custom key family is sent.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				// Same per-world rule as the thirst loop: the text goes only to the dead
        				// player's world, and the clear runs for every candidate.
        				if(perWorld)
        				{
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					ev.setDeathMessage("");

        				}
        				// Global custom delivery reaches every candidate regardless of world.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.custom.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// A denied recipient only clears the stock message here.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}  
    	//Dragon Breath
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.DRAGON_BREATH )
    	{
    		// Dragon breath deaths use the dragon_breath keys. Like the other environmental
    		// causes, they take no %attacker.
    		if((bungee) && (global))
    		{
    			// With mysql off in relay mode the handler returns here, so the stock dragon
    			// breath message remains.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the .4 template. The deny permission and the world test
    						// belong to the local loop only, so they play no part in what is
    						// relayed.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.dragon_breath.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.dragon_breath.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.dragon_breath.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.dragon_breath.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		// This return after relaying keeps the local loop from also sending.
        		return;
    		}
    		else
    		{
    			// Local loop for dragon breath, taken when bungee is off or showwho is not global.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				// Per-world mode limits sending to the dead player's world.
        				if(perWorld)
        				{
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock text for each candidate, whether or not their world
        					// matched.
        					ev.setDeathMessage("");

        				}
        				// Global mode gives every candidate the dragon breath text.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.dragon_breath.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}     
    	//Drowning
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.DROWNING ) 
    	{
    		// Drowning deaths use the drowning keys. Worldshow yes with locationshow no selects
    		// drowning.2, which fills %player and %world. Worldshow no with locationshow yes
    		// selects drowning.3, which fills %player and %location.
    		if((bungee) && (global))
    		{
    			// Returns with the event untouched, so on a relay setup with mysql off the stock
    			// drowning text is the only message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// The relayed string has already been colour-translated by tl, so the
    						// receiving side gets section-sign codes rather than '&' codes.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.drowning.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.drowning.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.drowning.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.drowning.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local loop for drowning. The settings are matched case-sensitively, so "YES"
    			// would select no template and send nothing.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// In per-world mode only recipients whose World object is the dead
        					// player's receive the text.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear runs for every candidate, matched or not.
        					ev.setDeathMessage("");

        				}
        				// Global mode delivers to each candidate with no world test.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.drowning.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock drowning message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}       	        
    	//Entity Attack
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.ENTITY_ATTACK ) 
    	{
    		// Melee deaths are the first branch to fill %attacker with the killer name resolved
    		// above. That name is a credited player's display name, a mob name from the language
    		// file, or the empty string when neither applies.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode leaves the stock melee message in place.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// %attacker is filled right after %player in all four templates of
    						// this branch.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_attack.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_attack.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_attack.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// Example: the .1 template "%player was slain by %attacker", for Steve
    						// killed by a zombie whose language entry is Zombie, gives "Steve was
    						// slain by Zombie".
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_attack.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local melee delivery follows the same deny, per-world and global rules as the
    			// other causes.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// In per-world mode, a recipient in another world gets no melee
        					// message.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								// Example with a player killer: a display name "&aKnight"
        								// passes through quoting unchanged, and tl then turns "&a"
        								// into a colour code inside the finished line.
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        							}
        						}					
        					}
        					// The per-world clear covers every candidate.
        					ev.setDeathMessage("");

        				}
        				// Global melee delivery goes to all candidates.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_attack.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// A denied recipient only clears the stock melee message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}       	        
    	//Entity_Explosion
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.ENTITY_EXPLOSION ) 
    	{
    		// Entity explosions also take %attacker. A creeper's blast has the creeper as damager,
    		// so the name comes from the creeper language entry.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode returns with the stock explosion message intact.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// The mob name is inserted before colour translation, so colour codes
    						// in its language entry take effect in the relayed line.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_explosion.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_explosion.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_explosion.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// Only %player and %attacker are filled in the .1 template, which is
    						// used when both extras are no.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_explosion.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local delivery for entity explosions.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world delivery compares World references, as in the other
        					// branches.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        							}
        						}					
        					}
        					// Clears the stock message for every candidate in per-world mode.
        					ev.setDeathMessage("");

        				}
        				// Global mode applies no world test.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_explosion.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients get no explosion text; only the stock message is
        				// cleared.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}     
    	//Entity Sweep Attack
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.ENTITY_SWEEP_ATTACK ) 
    	{
    		// Sweep attacks fill %attacker like direct melee, using the entity_sweep_attack keys.
    		// With no credited player and no matched mob, the name is empty.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode returns here and keeps the server's own sweep message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// The relayed .4 sweep text holds the player, the attacker, the world
    						// display name and the raw coordinates.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_sweep_attack.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_sweep_attack.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_sweep_attack.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 sweep template names only the victim and the attacker.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.entity_sweep_attack.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local loop for sweep deaths.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// A per-world recipient must share the dead player's World object.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        							}
        						}					
        					}
        					// Clears the stock sweep message for each per-world candidate.
        					ev.setDeathMessage("");

        				}
        				// Global sweep delivery has no world filter.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.entity_sweep_attack.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients clear the stock message and receive nothing else.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}      
    	//Fall
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.FALL ) 
    	{
    		// Fall deaths use the fall keys. The killer name computed above is never placed into
    		// fall templates, so a fall with a credited killer reads the same as any other fall.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off leaves the stock fall message as it is.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Example: with both extras yes and a death at 0.0, 70.0, 0.0, the
    						// text "0.0,70.0,0.0" replaces %location, unrounded.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fall.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fall.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fall.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 fall template receives only the player's name.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fall.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local fall delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Only the dead player's world receives per-world fall text.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear runs for every candidate.
        					ev.setDeathMessage("");

        				}
        				// Global fall delivery goes to all candidates.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fall.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock fall message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}          
    	//Falling Block
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.FALLING_BLOCK ) 
    	{
    		// Falling block deaths use the falling_block keys with the same four-way suffix choice
    		// as the other causes.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode returns and keeps the stock message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// getStringLocation gives unrounded doubles, so a position such as
    						// 12.71875 appears in full in place of %location.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.falling_block.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.falling_block.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.falling_block.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// Relays the .1 falling block text, which holds the player's name
    						// only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.falling_block.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local falling block delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Recipients in other worlds are skipped for the text in per-world
        					// mode.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for each per-world candidate.
        					ev.setDeathMessage("");

        				}
        				// Global mode sends to every candidate.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.falling_block.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// A denied recipient only clears the stock message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}      

    	//Fire
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.FIRE ) 
    	{
    		// Fire and fire tick are separate causes with separate key families, fire and
    		// fire_tick. Standing in flames reports FIRE, while burning afterwards reports
    		// FIRE_TICK.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock fire message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the .4 fire template with the world display name and the
    						// coordinates.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 fire template carries only the player's name.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local fire delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// In per-world mode, only the dead player's World receives the text.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear applies to every candidate.
        					ev.setDeathMessage("");

        				}
        				// Global fire delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock fire message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}           
    	//Fire_Tick
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.FIRE_TICK ) 
    	{
    		// Fire tick deaths read fire_tick keys, kept apart from the fire family, so both sets
    		// must exist in the language file.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock fire tick message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the fire_tick .4 text, already colour-translated.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire_tick.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire_tick.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire_tick.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 fire tick template fills %player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fire_tick.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local fire tick delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// A per-world recipient must be in the same World object.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for each per-world candidate.
        					ev.setDeathMessage("");

        				}
        				// Global fire tick delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fire_tick.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock fire tick message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}      
    	//Fly into Wall
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.FLY_INTO_WALL ) 
    	{
    		// Keys are spelled fly_into_Wall with a capital W. YAML keys are case-sensitive, so
    		// the language file must use that exact casing.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode returns and keeps the stock message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the fly_into_Wall .4 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fly_into_Wall.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fly_into_Wall.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fly_into_Wall.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 template names the player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.fly_into_Wall.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local delivery for deaths from flying into a wall.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world recipients must share the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear covers each candidate.
        					ev.setDeathMessage("");

        				}
        				// Global delivery has no world filter.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.fly_into_Wall.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}      
    	//Hot Floor
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.HOT_FLOOR ) 
    	{
    		// Hot floor deaths use the hot_floor keys. A world display name from the config is
    		// colour-translated with the rest of the line, so any '&' codes in it show as colour.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock hot floor message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the hot_floor .4 text.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.hot_floor.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.hot_floor.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.hot_floor.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 template fills %player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.hot_floor.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local hot floor delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// In per-world mode only the dead player's world receives the text.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for every per-world candidate.
        					ev.setDeathMessage("");

        				}
        				// Global hot floor delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.hot_floor.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}     
    	//Lava
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.LAVA ) 
    	{
    		// Lava deaths use the lava keys. In relay mode the frame identifies the player by
    		// UUID, while the readable name appears only inside the filled text.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode keeps the stock lava message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the lava .4 template with the world name and the coordinates.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lava.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lava.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lava.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 lava template gets the player's name only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lava.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local lava delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world recipients are matched by World reference.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear runs for each candidate.
        					ev.setDeathMessage("");

        				}
        				// Global lava delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lava.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock lava message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}               
    	//LIGHTNING
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.LIGHTNING ) 
    	{
    		// Lightning deaths use the lightning keys, with no %attacker.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock lightning message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the lightning .4 text.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lightning.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lightning.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lightning.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 lightning template fills the player's name only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.lightning.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local lightning delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
            				{
            					// In per-world mode, text goes only to the dead player's World.
            					if(playerWorld == allW)
            					{
            						if(worldshow.equals("yes"))
            						{
            							if(locationshow.equals("yes"))
            							{
            								ev.setDeathMessage("");
            								all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
            							} 
            							else if (locationshow.equals("no"))
            							{
            								ev.setDeathMessage("");
            								all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.2").replaceAll("%player", PN).replaceAll("%world", world)));
            							}
            						}
            						else if (worldshow.equals("no"))
            						{
            							if(locationshow.equals("yes"))
            							{
            								ev.setDeathMessage("");
            								all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.3").replaceAll("%player", PN).replaceAll("%location", loc)));
            							}
            							else if (locationshow.equals("no"))
            							{
            								ev.setDeathMessage("");
            								all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.1").replaceAll("%player", PN)));
            							}
            						}					
            					}
            					// Clears the stock message for each per-world candidate, matched
            					// or not.
            					ev.setDeathMessage("");

            				}
        				// Global lightning delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.lightning.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock lightning message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}      
    	//Magic
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.MAGIC ) 
    	{
    		// Magic deaths use the magic keys. A witch or evoker name resolved above never
    		// appears, because magic templates take no %attacker.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode keeps the stock magic message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the magic .4 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.magic.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.magic.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.magic.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 magic template carries only the player's name.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.magic.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local magic delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world recipients must share the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear covers every candidate.
        					ev.setDeathMessage("");

        				}
        				// Global magic delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.magic.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock magic message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}    
    	//Melting
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.MELTING ) 
    	{
    		// Melting deaths use the melting keys and the same suffix choice as the other
    		// environmental causes.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock melting message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the melting .4 text.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.melting.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.melting.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.melting.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 melting template fills %player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.melting.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local melting delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world text goes only to the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for each per-world candidate.
        					ev.setDeathMessage("");

        				}
        				// Global melting delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.melting.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}    
    	//Poison
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.POISON ) 
    	{
    		// Poison deaths use the poison keys, with no %attacker.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode keeps the stock poison message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the poison .4 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.poison.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.poison.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.poison.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 poison template holds the player's name only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.poison.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local poison delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world recipients are matched by World reference.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								// No clear comes before this send, but the clear after the
        								// world test still runs for this recipient within the same
        								// iteration.
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for every per-world candidate.
        					ev.setDeathMessage("");

        				}
        				// Global poison delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.poison.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock poison message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}            
    	//projectile
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.PROJECTILE ) 
    	{
    		// Projectile deaths fill %attacker from the arrow and fireball handling above. A
    		// skeleton's arrow gives the skeleton entry, a non-entity source gives the dispenser
    		// entry, and a credited player gives their display name.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock projectile message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the projectile .4 text with the player, attacker, world and
    						// coordinates.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.projectile.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.projectile.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.projectile.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));

    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 projectile template fills the player and the attacker.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.projectile.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));

    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local projectile delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world text goes only to the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        							}
        						}					
        					}
        					// The per-world clear applies to each candidate.
        					ev.setDeathMessage("");

        				}
        				// Global projectile delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.4").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.2").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.3").replaceAll("%player", PN).replaceAll("%attacker", killer).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.projectile.1").replaceAll("%player", PN).replaceAll("%attacker", killer)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock projectile message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}       
    	//Starvation
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.STARVATION ) 
    	{
    		// Starvation deaths use the starvation keys, with no %attacker.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode keeps the stock starvation message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the starvation .4 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.starvation.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.starvation.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.starvation.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 starvation template fills %player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.starvation.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local starvation delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world recipients must share the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for each per-world candidate.
        					ev.setDeathMessage("");

        				}
        				// Global starvation delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.starvation.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}            
    	//Suffocation
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.SUFFOCATION ) 
    	{
    		// Suffocation deaths use the suffocation keys, with no %attacker.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock suffocation message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the suffocation .4 text.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suffocation.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suffocation.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suffocation.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 suffocation template names the player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suffocation.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local suffocation delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world text goes only to the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        								  
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear covers every candidate.
        					ev.setDeathMessage("");

        				}
        				// Global suffocation delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suffocation.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock suffocation message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}      
    	//Suicide
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.SUICIDE ) 
    	{
    		// Suicide deaths use the suicide keys, with no %attacker.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode keeps the stock suicide message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the suicide .4 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suicide.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suicide.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suicide.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 suicide template fills %player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.suicide.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local suicide delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world recipients are matched by World reference.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for each per-world candidate.
        					ev.setDeathMessage("");
        				}
        				// Global suicide delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.suicide.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}       
    	//Thorns
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.THORNS ) 
    	{
    		// Thorns deaths use the thorns keys, and these templates take no %attacker.
    		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock thorns message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the thorns .4 text.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thorns.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thorns.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thorns.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 thorns template holds only the player's name.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.thorns.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local thorns delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world text goes only to the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// The per-world clear runs for each candidate.
        					ev.setDeathMessage("");
        				}
        				// Global thorns delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.thorns.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock thorns message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}         
    	//Void
    	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.VOID ) 
    	{
    		// Void deaths use the void keys. %location takes the coordinates recorded at death, so
    		// the y value is whatever height the player had at that moment.
    		if((bungee) && (global))
    		{
    			// Mysql off in relay mode keeps the stock void message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the void .4 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.void.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.void.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.void.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 void template fills %player only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.void.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		return;
    		}
    		else
    		{
    			// Local void delivery.
    			for(Player all : Bukkit.getOnlinePlayers())
        		{     
        			if(!all.hasPermission("scc.deathmessage.deny"))
        			{
        				World allW = all.getWorld();
        				if(perWorld)
        				{
        					// Per-world recipients must share the dead player's World.
        					if(playerWorld == allW)
        					{
        						if(worldshow.equals("yes"))
        						{
        							if(locationshow.equals("yes"))
        							{ 
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.void.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        							} 
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.void.2").replaceAll("%player", PN).replaceAll("%world", world)));
        							}
        						}
        						else if (worldshow.equals("no"))
        						{
        							if(locationshow.equals("yes"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.void.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        							}
        							else if (locationshow.equals("no"))
        							{
        								ev.setDeathMessage("");
        								all.sendMessage(tl(lg().getString("SCC.deathmessage.void.1").replaceAll("%player", PN)));
        							}
        						}					
        					}
        					// Clears the stock message for each per-world candidate.
        					ev.setDeathMessage("");
        				}
        				// Global void delivery.
        				if(global)
        				{
        					if(worldshow.equals("yes"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.void.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
        						} 
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.void.2").replaceAll("%player", PN).replaceAll("%world", world)));
        						}
        					}
        					else if (worldshow.equals("no"))
        					{
        						if(locationshow.equals("yes"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.void.3").replaceAll("%player", PN).replaceAll("%location", loc)));
        						}
        						else if (locationshow.equals("no"))
        						{
        							ev.setDeathMessage("");
        							all.sendMessage(tl(lg().getString("SCC.deathmessage.void.1").replaceAll("%player", PN)));
        						}
        					}
        				}
        			}
        			else if (all.hasPermission("scc.deathmessage.deny"))
        			{
        				// Denied recipients only clear the stock void message.
        				ev.setDeathMessage("");	
        			}
        		} 
    		}        		 
    	}         
       	//Whiter
       	else if (ev.getEntity().getLastDamageCause().getCause() == DamageCause.WITHER ) 
    	{
       		// Deaths from the wither effect use keys spelled whiter. The Wither mob name resolved
       		// above is used only by the branches that fill %attacker, not here.
       		if((bungee) && (global))
    		{
    			// Relay mode with mysql off keeps the stock wither message.
    			if(!mysql)
    			{
    				return;
    			}
    			if(global)
    			{
    				if(worldshow.equals("yes"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						// Relays the whiter .4 template.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.whiter.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    					} 
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.whiter.2").replaceAll("%player", PN).replaceAll("%world", world)));
    					}
    				}
    				else if (worldshow.equals("no"))
    				{
    					if(locationshow.equals("yes"))
    					{
    						ev.setDeathMessage("");
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.whiter.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    					}
    					else if (locationshow.equals("no"))
    					{
    						ev.setDeathMessage("");
    						// The .1 whiter template fills the player's name only.
    						sendBungeeMessage("deathmessage" + sep + player.getUniqueId().toString() + sep + tl(lg().getString("SCC.deathmessage.whiter.1").replaceAll("%player", PN)));
    					}
    				}
    			}			
        		// The last return on the relay path; after it, every cause with a branch has been
        		// handled.
        		return;
    		}
    		else
    		{
    			// Local delivery for wither-effect deaths.
    			for(Player all : Bukkit.getOnlinePlayers())
    			{     
    				if(!all.hasPermission("scc.deathmessage.deny"))
    				{
    					World allW = all.getWorld();
    					if(perWorld)
    					{
    						// Per-world text goes only to the dead player's World.
    						if(playerWorld == allW)
    						{
    							if(worldshow.equals("yes"))
    							{
    								if(locationshow.equals("yes"))
    								{
    									ev.setDeathMessage("");
    									all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    								} 
    								else if (locationshow.equals("no"))
    								{
    									ev.setDeathMessage("");
    									all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.2").replaceAll("%player", PN).replaceAll("%world", world)));
    								}
    							}
    							else if (worldshow.equals("no"))
    							{
    								if(locationshow.equals("yes"))
    								{
    									ev.setDeathMessage("");
    									all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    								}
    								else if (locationshow.equals("no"))
    								{
    									ev.setDeathMessage("");
    									all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.1").replaceAll("%player", PN)));
    								}
    							}					
    						}
    						// Clears the stock message for every per-world candidate.
    						ev.setDeathMessage("");
    					}
    					// Global wither delivery.
    					if(global)
    					{
    						if(worldshow.equals("yes"))
    						{
    							if(locationshow.equals("yes"))
    							{
    								ev.setDeathMessage("");
    								all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.4").replaceAll("%player", PN).replaceAll("%world", world).replaceAll("%location", loc)));
    							} 
    							else if (locationshow.equals("no"))
    							{
    								ev.setDeathMessage("");
    								all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.2").replaceAll("%player", PN).replaceAll("%world", world)));
    							}
    						}
    						else if (worldshow.equals("no"))
    						{
    							if(locationshow.equals("yes"))
    							{
    								ev.setDeathMessage("");
    								all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.3").replaceAll("%player", PN).replaceAll("%location", loc)));
    							}
    							else if (locationshow.equals("no"))
    							{
    								ev.setDeathMessage("");
    								all.sendMessage(tl(lg().getString("SCC.deathmessage.whiter.1").replaceAll("%player", PN)));
    							}
    						}
    					}
    				}
    				else if (all.hasPermission("scc.deathmessage.deny"))
    				{
    					// Denied recipients only clear the stock wither message.
    					ev.setDeathMessage("");	
    				}
    			}
    		}
       	}
    }
    
/**
 * Joins the x, y and z doubles with commas and no spaces, without rounding, so x 10.5, y 64.0, z
 * -3.2 gives "10.5,64.0,-3.2". It is static because it uses nothing from the listener.
 */
public static String getStringLocation(Location loc) 
{
        // String concatenation of a double uses Double.toString, so a coordinate of 10000000 or
        // more appears in exponent form, such as "1.0E7".
        return loc.getX() + "," + loc.getY() + "," + loc.getZ();
}


}//End of File
