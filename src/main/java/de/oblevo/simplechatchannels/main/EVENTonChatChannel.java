/*
 * Sends each chat line into one of several channels, chosen by its first character, and delivers
 * it with direct messages instead of the server's normal broadcast. onChat first records the
 * sender's activity time in the players file. It then drops lines from jailed players and builds a
 * prefix and suffix from numbered permissions. Each channel branch checks the sender's channel
 * permission and cancels the event. It then sends a formatted copy to each permitted player whose
 * ignore list does not contain the sender's UUID, and stops at the first word-filter hit. The
 * small accessor methods all reach the plugin's YAML data and language settings through
 * Main.getPlugin().
 */
package de.oblevo.simplechatchannels.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Listener whose only handler is onChat; the language flags below are fixed when an instance is
 * constructed, while config texts are looked up again on every call.
 */
public class EVENTonChatChannel implements Listener{
	
	/**
	 * Main configuration, read for the prefix and suffix texts, the comma-separated word filter
	 * and the world display names.
	 */
	public YamlConfiguration getYamlC(){
		 return Main.getPlugin().getCon();
	 }
	/**
	 * Punishment data keyed by UUID string; onChat reads only the statusjail entry of the sender.
	 */
	public YamlConfiguration punisherply(){
		 return Main.getPlugin().getPunisherPlayers();
	 }
	/**
	 * Language YAML from which every player-facing text, channel label and channel message colour
	 * is read.
	 */
	public YamlConfiguration lg(){
		 return Main.getPlugin().Language();
	 }
	/**
	 * Configured language name, compared by the fields below against german and english.
	 */
	public String lgSt(){
		return Main.getPlugin().LanguageString();
	}
	/**
	 * Turns '&' colour codes into the section-sign form the client renders, so "&cHi" arrives as a
	 * red "Hi"; every config text passes through here before being sent.
	 */
	public String tl(String path){
        return ChatColor.translateAlternateColorCodes('&', path);
	}
	/**
	 * Per-player YAML keyed by UUID string, holding afk.lasttime and the ignorelist text.
	 */
	public YamlConfiguration ply(){
		return Main.getPlugin().getPlayers();
	}
	public File players(){
		return Main.getPlugin().getPlaF();
	}
	/**
	 * Writes the whole players YAML to its file; an IOException is only printed, so after a failed
	 * write the memory copy is ahead of the file.
	 */
	public void savePlayers(){
		try {
			ply().save(players());
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	//Language fetch
	String StringError = "&6SimpleChatChannel&f: &cPlease set only german or english, in the Config File!";
	/**
	 * Field initialisers run once when the listener is constructed, so a later language change is
	 * not seen by this instance. Any other value leaves both flags false, and every channel then
	 * sends StringError to the sender instead of delivering.
	 */
	Boolean isGerman = lgSt().equalsIgnoreCase("german");
	Boolean isEnglish = lgSt().equalsIgnoreCase("english");
	
	@EventHandler
	public void onChat (AsyncPlayerChatEvent e){
		// Final because the scheduled Runnable below reads it.
		final Player p = e.getPlayer();
		// Sender UUID string, used as the key into the players and punishment files and as the
		// text searched for in each recipient's ignore list.
		String uuidPS = p.getUniqueId().toString();
		
		//!afk
		final long servertime = System.currentTimeMillis();
         // A player with no stored time reads as 0, so the difference is the whole clock value and
         // the first chat always records a time.
         long lasttime = ply().getLong(p.getUniqueId().toString() + ".afk.lasttime");		
         // Activity threshold in milliseconds, 60 seconds.
         long afkInterval = 60000;                                                                      
         long rechnung = servertime - lasttime;
         
         // Example: stored 1,000,000 ms and now 1,070,000 ms give 70,000, above 60,000, so a write
         // is scheduled; at 1,050,000 the difference is 50,000 and nothing is written, so the file
         // is not rewritten for every line.
         if(rechnung > afkInterval){
        	    // Chat arrives off the main thread, so the players file is changed and saved on it.
        	    Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPlugin(), new Runnable(){
        	    public void run() {
        	    // servertime was captured when the chat arrived, so the stored value is the chat
        	    // time, not the moment the task runs.
        	    ply().set(p.getUniqueId().toString() + ".afk.lasttime", servertime);
        	    savePlayers();                                                                  
        	    }
        	    });
         } 	     
         
         // getString gives null for a missing key, so the null test must come before equals; only
         // the exact lower-case value yes blocks chat.
         if(punisherply().getString(uuidPS + ".statusjail" ) != null){
        	 if(punisherply().getString(uuidPS + ".statusjail" ).equals("yes")){
        		 // The line is dropped with no notice to the sender, before any channel or prefix
        		 // work.
        		 e.setCancelled(true);
        		 return;
        	 }
         }
        	
         String pn = p.getName();
         
         //scc.prefix  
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
     
         //scc.suffix  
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
  
         //prefix/suffix
         String prefix = "";
         String suffix = "";
         
         // Each held permission from 1 to 10 adds its text in that order, followed by the
         // SCC.prefix.space text. A player holding prefix.2 and prefix.5 gets prefix 2, space,
         // prefix 5, space; a player holding none keeps an empty prefix.
         if(prefix1)
         {
         	prefix = prefix + tl(getYamlC().getString("SCC.prefix.1")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(prefix2)
         {
         	prefix = prefix + tl(getYamlC().getString("SCC.prefix.2")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(prefix3)
         {
         	prefix = prefix + tl(getYamlC().getString("SCC.prefix.3")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(prefix4)
         {
         	prefix = prefix + tl(getYamlC().getString("SCC.prefix.4")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(prefix5)
         {
         	prefix = prefix + tl(getYamlC().getString("SCC.prefix.5")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(prefix6)
          {
          	prefix = prefix + tl(getYamlC().getString("SCC.prefix.6")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(prefix7)
          {
          	prefix = prefix + tl(getYamlC().getString("SCC.prefix.7")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(prefix8)
          {
          	prefix = prefix + tl(getYamlC().getString("SCC.prefix.8")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(prefix9)
          {
          	prefix = prefix + tl(getYamlC().getString("SCC.prefix.9")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(prefix10)
          {
          	prefix = prefix + tl(getYamlC().getString("SCC.prefix.10")) + tl(getYamlC().getString("SCC.prefix.space"));
          } 
         
         // Held separately because the channel branches shorten Prefix in place while delivering.
         String Prefix = prefix;

         // Suffix parts are joined with the same SCC.prefix.space separator as the prefix parts,
         // in order 1 to 10.
         if(suffix1)
         {
         	suffix = suffix + tl(getYamlC().getString("SCC.suffix.1")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(suffix2)
         {
         	suffix = suffix + tl(getYamlC().getString("SCC.suffix.2")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(suffix3)
         {
         	suffix = suffix + tl(getYamlC().getString("SCC.suffix.3")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(suffix4)
         {
         	suffix = suffix + tl(getYamlC().getString("SCC.suffix.4")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(suffix5)
         {
         	suffix = suffix + tl(getYamlC().getString("SCC.suffix.5")) + tl(getYamlC().getString("SCC.prefix.space"));
         }
         if(suffix6)
          {
          	suffix = suffix + tl(getYamlC().getString("SCC.suffix.6")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(suffix7)
          {
          	suffix = suffix + tl(getYamlC().getString("SCC.suffix.7")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(suffix8)
          {
          	suffix = suffix + tl(getYamlC().getString("SCC.suffix.8")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(suffix9)
          {
          	suffix = suffix + tl(getYamlC().getString("SCC.suffix.9")) + tl(getYamlC().getString("SCC.prefix.space"));
          }
         if(suffix10)
          {
          	suffix = suffix + tl(getYamlC().getString("SCC.suffix.10")) + tl(getYamlC().getString("SCC.prefix.space"));
          } 
         
         String Suffix = suffix;
         
      //$ handelschat   
       if(e.getMessage().startsWith("$"))
       {
       	// Every channel branch starts this way: a sender without the channel permission gets msg33
       	// and the line is dropped.
       	if(!e.getPlayer().hasPermission("scc.channel.trade")){
       		e.setCancelled(true);
       		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
       		return;
       	}
        else
        {   
        	// Only a line with text after the $ marker is delivered. A lone $ has length 1, fails
        	// both length tests and stays uncancelled, so the server shows it as normal chat.
        	if(e.getMessage().length() > 1)            
            {
            	// Cancelling stops the server's own broadcast, so every delivery below is a direct
            	// sendMessage.
            	e.setCancelled(true);
            	for(Player all : Bukkit.getOnlinePlayers()){
             		String uuidTS = all.getUniqueId().toString();
             		// The ignore list is one string and the test is a substring search for the
             		// sender's UUID. The sender is online too and, holding the permission,
             		// receives their own copy.
             		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
             			if(all.hasPermission("scc.channel.trade"))
             			{          		
             	    		// Drops the one-character channel marker, so "$sell wood" is sent as
             	    		// "sell wood".
             	    		String msg = e.getMessage().substring(1, e.getMessage().length());    
             	    		
             	    		// The filter is one comma-separated string: "spam,,ad" splits into
             	    		// spam, an empty word and ad, and spaces next to commas stay part of
             	    		// the words.
             	    		List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
                       	 	for(String block : blocked)
                       	 	{
                       	 		// Both sides are lower-cased, and an empty word matches nothing. A
                       	 		// match tells the sender and returns from the whole handler, so no
                       	 		// later recipient gets the line.
                       	 		if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
                       	 		{
                       	 			e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
                       	 			return;
                       	 		}
                       	 	}
             	    		
             	    		// Trims one trailing character only when the whole prefix is exactly
             	    		// three characters, e.g. a two-character prefix text plus a
             	    		// one-character space. Prefix is reassigned, so it is then two
             	    		// characters long and every later recipient sees the trimmed value.
             	    		if((!Prefix.isEmpty()) && Prefix.length()==3)
                        	{
             	    			Prefix = Prefix.substring(0, Prefix.length() - 1);
                        	}
             	    		
             	    		if(isGerman || isEnglish){
             	    			// Line layout: channel label, prefix, sender name, channel message
             	    			// colour, suffix, message text.
             	    			all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.trade")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.trade")) + Suffix + msg); 
             	    		} else {
             	    			// The sender gets this error once for each recipient that reaches
             	    			// this point.
             	    			p.sendMessage(tl(StringError));
             	    			e.setCancelled(true);
             	    		}
             			}
             		}
             	}            	
            }
        	if(e.getMessage().length() < 1){
        		e.setCancelled(true);
        	}
        }
       }
      //? supportchat    
       else if(e.getMessage().startsWith("?"))
       {
       	 // Support channel on the ? marker, gated by scc.channel.support; the flow matches the
       	 // trade channel above.
       	 if(!e.getPlayer().hasPermission("scc.channel.support")){
       		 e.setCancelled(true);
       		 e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
         	 return;
         }
        else
        {   
        	if(e.getMessage().length() > 1)            
            {
            	e.setCancelled(true);
            	for(Player all : Bukkit.getOnlinePlayers()){
             		String uuidTS = all.getUniqueId().toString();
             		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
             			if(all.hasPermission("scc.channel.support"))
             			{      
             				// Marker stripped the same way as in the trade channel.
             				String msg = e.getMessage().substring(1, e.getMessage().length());    
             				
             				List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
                       	 	for(String block : blocked)
                       	 	{
                       	 		if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
                       	 		{
                       	 			e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
                       	 			return;
                       	 		}
                       	 	}
                        	
             				if((!Prefix.isEmpty()) && Prefix.length()==3)
                        	{
             					Prefix = Prefix.substring(0, Prefix.length() - 1);
                        	}
             				
             				if(isGerman || isEnglish){
             					// Same layout as trade, with the support label and colour.
             					all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.support")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.support")) + Suffix + msg); 
             				} else {
	             				p.sendMessage(tl(StringError));
	             				e.setCancelled(true);
	             			}
             			}
             		}
             	}           	
            }
        	if(e.getMessage().length() < 1){
        		e.setCancelled(true);
        	}
        } 
       }
      //+ teamschat     
      else if(e.getMessage().startsWith("+"))
      {
      	// Team channel on the + marker, gated by scc.channel.team.
      	if(!e.getPlayer().hasPermission("scc.channel.team")){
      		e.setCancelled(true);
      		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
         	return;
        }
      	else
        {   
      		if(e.getMessage().length() > 1)            
            {
            	e.setCancelled(true);
            	for(Player all : Bukkit.getOnlinePlayers()){
             		String uuidTS = all.getUniqueId().toString();
             		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
	          			if(all.hasPermission("scc.channel.team"))
	          			{      
	          				String msg = e.getMessage().substring(1, e.getMessage().length());    
	          				
	          				List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
	                   	 	for(String block : blocked)
	                   	 	{
	                   	 		if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
	                   	 		{
	                   	 			e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
	                   	 			return;
	                   	 		}
	                   	 	}
	                    	
	          				if((!Prefix.isEmpty()) && Prefix.length()==3)
	                    	{
	          					Prefix = Prefix.substring(0, Prefix.length() - 1);
	                    	}
	          				
	          				if(isGerman || isEnglish){
	          					// Same layout as trade, with the team label and colour.
	          					all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.team")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.team")) + Suffix + msg); 
	          				} else {
	             				p.sendMessage(tl(StringError));
	             				e.setCancelled(true);
	             			}
	          			}
             		}
             	}  
            }
        	if(e.getMessage().length() < 1){
        		e.setCancelled(true);
        	}
        } 
       }
      //! auktionschat      
       else if(e.getMessage().startsWith("!"))
       {
       	// Auction channel on the ! marker, gated by scc.channel.auktion.
       	if(!e.getPlayer().hasPermission("scc.channel.auktion")){
       		e.setCancelled(true);
       		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
       		return;
        	}
        else
        {   
        	if(e.getMessage().length() > 1)            
            {
            	e.setCancelled(true);
            	for(Player all : Bukkit.getOnlinePlayers()){
             		String uuidTS = all.getUniqueId().toString();
             		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
             			if(all.hasPermission("scc.channel.auktion"))
             			{      
             				String msg = e.getMessage().substring(1, e.getMessage().length());    
                  
             				List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
                       	 	for(String block : blocked)
                       	 	{
                       	 		if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
                       	 		{
                       	 			e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
                       	 			return;
                       	 		}
                       	 	}
                            
             				if((!Prefix.isEmpty()) && Prefix.length()==3)
                        	{
             					Prefix = Prefix.substring(0, Prefix.length() - 1);
                        	}
             				
             				if(isGerman || isEnglish){
             					// Same layout as trade, with the auktion label and colour.
             					all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.auktion")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.auktion")) + Suffix + msg); 
             				} else {
	             				p.sendMessage(tl(StringError));
	             				e.setCancelled(true);
	             			}
             			}
             		}
             	}
            }
        	if(e.getMessage().length() < 1){
        		e.setCancelled(true);
        	}
        } 
       }
    //, radiuschat     
       else if(e.getMessage().startsWith(","))
       {
       	// Radius channel on the comma marker; it reaches permitted players in the sender's world
       	// within 50 blocks.
       	if(!e.getPlayer().hasPermission("scc.channel.local")){
       		e.setCancelled(true);
       		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
       		return;
        	}
        else 
        {   
        	if(e.getMessage().length() > 1)
        	{
        		e.setCancelled(true);
                // Radius in blocks, compared with the straight-line distance below.
                int blockDistance = 50;
            	// Sender location is read once and used for every recipient.
            	Location playerLocation = e.getPlayer().getLocation();
             	// Walks the event's own recipient set rather than all online players, so only
             	// players the server would deliver to are checked.
             	for (Player pr : e.getRecipients())
             	{
             		String uuidTS = pr.getUniqueId().toString();
             		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
             			if(pr.hasPermission("scc.channel.local"))
             			{  
             				World prw = pr.getWorld();
             				World pw = p.getWorld();
             				
             				// A recipient in another world gets nothing, because the distance test
             				// below also requires the same world.
             				if(prw != pw){
             					e.setCancelled(true);
             				}
             				
             				// Location.distance takes the square root of the summed squared
             				// differences. A recipient 30 blocks east and 40 blocks north is at
             				// exactly 50 blocks and still receives the message.
             				// Distance is only measured within one world.
             				if(prw == pw && pr.getLocation().distance(playerLocation) <= blockDistance)
             				{      
                   		
             					String msg = e.getMessage().substring(1, e.getMessage().length());    
                   
             					// Filter read and split the same way as in the other channels.
             					List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
                            
             					
             					for(String block : blocked)
                        	 	{
                        	 		if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
                        	 		{
                        	 			e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
                        	 			return;
                        	 		}
                        	 	}
                        	 	// Spies get one copy, in the sender's own turn, once the filter has passed.
                        	 	if(pr == p)
                        	 	for(Player all : Bukkit.getOnlinePlayers()){
		          					if(all.hasPermission("scc.spy"))
		          					{
		          						// A spy who is also a recipient in range gets this copy as
		          						// well as the normal one.
		          						all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.local")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.local")) + Suffix + msg);
		          					}
		          				}
                             
             					if((!Prefix.isEmpty()) && Prefix.length()==3)
                         	{
             						Prefix = Prefix.substring(0, Prefix.length() - 1);
                         	}
             					
             					if(isGerman || isEnglish){
             						// Goes only to the recipient in range; the sender is at
             						// distance 0 and receives their own line when in the recipient
             						// set and permitted.
             						pr.sendMessage(tl(lg().getString("SCC.msg.channelprefix.local")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.local")) + Suffix + msg); 
             					} else {
	             					p.sendMessage(tl(StringError));
	             					e.setCancelled(true);
	             				}
             				}
             			}
             		}
             	}  
                // Emptying the recipient set after delivery leaves no one for the server's own
                // broadcast of the original line.
                e.getRecipients().clear();
            }
        	if(e.getMessage().length() < 1){
        		e.setCancelled(true);
        	}
        } 
       }
    //# adminchat       
       else if(e.getMessage().startsWith("#"))
       {
       	// Admin channel on the # marker, gated by scc.channel.admin.
       	if(!e.getPlayer().hasPermission("scc.channel.admin")){
       		e.setCancelled(true);
       		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
       		return;
        	}
        else
        {   
        	if(e.getMessage().length() > 1)            
            {
            	e.setCancelled(true);
            	for(Player all : Bukkit.getOnlinePlayers()){
             		String uuidTS = all.getUniqueId().toString();
             		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
             			if(all.hasPermission("scc.channel.admin"))
             			{      
             				String msg = e.getMessage().substring(1, e.getMessage().length()); 
                
            				List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
                       	 	for(String block : blocked)
                       	 	{
                       	 		if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
                       	 		{
                       	 			e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
                       	 			return;
                       	 		}
                       	 	}
             				
             				if((!Prefix.isEmpty()) && Prefix.length()==3)
                        	{
             					Prefix = Prefix.substring(0, Prefix.length() - 1);
                        	}
             				
             				if(isGerman || isEnglish){
             					// Same layout as trade, with the admin label and colour.
             					all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.admin")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.admin")) + Suffix + msg); 
             				} else {
	             				p.sendMessage(tl(StringError));
	             				e.setCancelled(true);
	             			}
             			}
             		}
             	}
            }
        	if(e.getMessage().length() < 1){
        		e.setCancelled(true);
        	}
        } 
       }
    //° worldchat 
       else if(e.getMessage().startsWith("\u00b0"))
       {
       	// World channel on the degree sign; it reaches permitted players in the sender's current
       	// world, and its label names that world by a configured display name.
       	if(!e.getPlayer().hasPermission("scc.channel.world")){
       		e.setCancelled(true);
       		e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));   		
       		return;
        }       
        else{

           if(e.getMessage().length() > 1)  
           {
        	   // Cancelled before delivery, as in the other channels.
        	   e.setCancelled(true);
        	   
        	   for(Player all : Bukkit.getOnlinePlayers()){
               		String uuidTS = all.getUniqueId().toString();
               		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
		 				   World pW = p.getWorld();
			 			   // pWs is rebuilt for each recipient, because it is overwritten with the
			 			   // display name further down.
			 			   String pWs = pW.getName();
			 			   World allW = all.getWorld();
			 			   // Players are compared by world object, so only recipients in the
			 			   // sender's current world who have joined the channel are reached.
			 			   if(pW == allW && all.hasPermission("scc.channel.world"))
						   {      
			 				   String msg = e.getMessage().substring(1, e.getMessage().length());    

			 				   // Scans loaded worlds for one whose name matches the sender's,
			 				   // ignoring case, then swaps the name for
			 				   // SCC.worlds.ingameReplace.<name>. Later worlds are compared with
			 				   // the display name, so the block repeats only if another world
			 				   // carries that text as its name.
			 				   for (World w : Bukkit.getServer().getWorlds()) {		
				 				  if(w.getName().equalsIgnoreCase(pWs)){		
				 					  // Config path uses the world name as typed by the server, so
				 					  // keys must match its case.
				 					  pWs = tl(getYamlC().getString("SCC.worlds.ingameReplace." + pWs));				 						
					 					
						 			  List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
							 				
						 					
						 				 for(String block : blocked)
						 				 	{
						 					 if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
						 					 	{
						 						 e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
						 						 return;
						 					 	}
						 				 	}
						 				 // Spies get one copy, in the sender's own turn, once the filter
						 				 // has passed.
						 				 if(all == p)
							 		 	for(Player alls : Bukkit.getOnlinePlayers()){
		          							if(alls.hasPermission("scc.spy"))
		          							{			         	
			          		 					// %world% in the channel label is replaced by the
			          		 					// display name found above.
			          		 					alls.sendMessage(tl(lg().getString("SCC.msg.channelprefix.world").replace("%world%", pWs))  + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.world")) + Suffix + msg);
			          							
		          							}
		          						 }
						 				 	
							 			 if((!Prefix.isEmpty()) && Prefix.length()==3)
							 			 	{
							 				 Prefix = Prefix.substring(0, Prefix.length() - 1);
							 			 	}
							 			 
							 			 if(isGerman || isEnglish){
							 				// Same layout as the other channels, with the world
							 				// name placed inside the label.
							 				all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.world").replace("%world%", pWs)) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.world")) + Suffix + msg);
							 			 } else {
		             						 p.sendMessage(tl(StringError));
		             						 e.setCancelled(true);
		             					  }
							 			 
				 				  	 }
							 			 
				 			   }							 		
						   }
               		}
		 			}	 			   
		 				
		 			 // Returns after delivery; a lone degree sign never reaches here and is left
		 			 // uncancelled, so it shows as normal chat.
		 			 return;
	 			
	 		   } 	 			   	    	  
        } 
       }
		//global chat
       else if(e.getMessage().startsWith("")){    
   		// Any string starts with the empty string, so every line without one of the markers above
   		// lands in this global branch.
   		if(!e.getPlayer().hasPermission("scc.channel.global")){
   			e.setCancelled(true);
   			e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg33")));
           return;  
   		  }
          else
          {                	
          	 // Length above 0 here, since the global channel has no marker to strip.
          	 if(e.getMessage().length() > 0)
             	{           		
          		e.setCancelled(true);
          		// Same delivery loop as the marked channels, over all online players.
          		for(Player all : Bukkit.getOnlinePlayers()){
              		String uuidTS = all.getUniqueId().toString();
              		if(!ply().getString(uuidTS + ".ignorelist" ).contains(uuidPS)){
         	 			if(all.hasPermission("scc.channel.global"))
         	 			{      
         	 				// substring from 0 keeps the whole line, so a global message is sent
         	 				// exactly as typed.
         	 				String msg = e.getMessage().substring(0, e.getMessage().length());    
         	 				
         	 				List<String> blocked = new ArrayList<String>(Arrays.asList((getYamlC().getString("SCC.wordfilter")).split(",")));
                   	 	 	for(String block : blocked)
                   	 	 	{
                   	 		 	if(!block.isEmpty() && msg.toLowerCase().contains(block.toLowerCase()))
                   	 		 	{
                   	 			 	e.getPlayer().sendMessage(tl(lg().getString("SCC.msg.msg71")));
                   	 			 	return;
                   	 		 	}
                   	 	 	}
                   	 	 	
         	 				if((!Prefix.isEmpty()) && Prefix.length()==3)
                        	 {
         	 					Prefix = Prefix.substring(0, Prefix.length() - 1);
                        	 }
         	 				
         	 				if(isGerman || isEnglish){
         	 					// Same layout as trade, with the global label and colour.
         	 					all.sendMessage(tl(lg().getString("SCC.msg.channelprefix.global")) + Prefix + pn + tl(lg().getString("SCC.msg.channel.messagecolor.global")) + Suffix + msg);
         	 				} else {
            					p.sendMessage(tl(StringError));
            					e.setCancelled(true);
            				}
         	 			}
         		  	}
         	 	}
             	}
         	 	
             	if(e.getMessage().length() < 1)
              	{
            		e.setCancelled(true);
              	}               
          	}                   
       	 }
	 
        
	 else {
		 e.setCancelled(true);
		 return;
	 }
    

  }
}
