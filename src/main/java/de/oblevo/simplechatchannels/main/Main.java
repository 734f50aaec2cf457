/*
 * Runs as the Bukkit plugin entry point. On enable it copies bundled YAML files into the data
 * folder when they are missing, then loads config, player and language data into in-memory
 * YamlConfiguration objects, along with an optional Punisher player file. It then registers
 * commands and listeners, hooks the Vault services and starts a repeating task for rotating
 * broadcasts and AFK handling. The shared YAML state is exposed through the static getPlugin() and
 * getters, and changes reach disk only when a save method runs.
 */
package de.oblevo.simplechatchannels.main;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import de.oblevo.simplechatchannels.spigot.CMD_SCC;
import de.oblevo.simplechatchannels.spigot.EVENT_Afk;
import de.oblevo.simplechatchannels.spigot.EVENT_DeathMessage;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	/**
	 * Assigned at the start of onEnable, so getPlugin() returns null before the plugin is enabled.
	 */
	private static Main plugin;
	Permission permission = null;
	Chat chat = null;
	private File germanFile = null;
	private File englishFile = null;
	private YamlConfiguration langDe = new YamlConfiguration();
	private YamlConfiguration langEn = new YamlConfiguration();
	private File configFile = null;
	private YamlConfiguration cfg = new YamlConfiguration();
	private File players = null;
	private YamlConfiguration ply = new YamlConfiguration();
	private YamlConfiguration punisherply = new YamlConfiguration();
	private File punisherplayers = null;
	
	public void onEnable(){
		// Must come first, because the scheduler call below and the registered handlers may go
		// through getPlugin().
		plugin = this;
		germanFile = new File(plugin.getDataFolder(), "German.yml");
		englishFile = new File(plugin.getDataFolder(), "English.yml");
		configFile = new File(plugin.getDataFolder(), "Config.yml");
		players = new File(plugin.getDataFolder(), "players.yml");
		// Resolved against the server's working directory, not this plugin's data folder, and it
		// is only ever read.
		punisherplayers = new File("plugins/Punisher/Players.yml");
		// Resources are copied before loading so the loads find files; a missing file leaves its
		// configuration empty after a printed stack trace.
		mkdir();
		loadYamls();
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "Simple Chat Channel " + ChatColor.WHITE + "Config.yml" + ChatColor.WHITE + " is " + ChatColor.DARK_GREEN + "loaded" + ChatColor.WHITE + "!");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "Simple Chat Channel " + ChatColor.AQUA + "German.yml" + ChatColor.WHITE + " is " + ChatColor.DARK_GREEN + "loaded" + ChatColor.WHITE + "!");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "Simple Chat Channel " + ChatColor.AQUA + "English.yml" + ChatColor.WHITE + " is " + ChatColor.DARK_GREEN + "loaded" + ChatColor.WHITE + "!");
		getCommand("scc").setExecutor(new CMD_SCC());
		getCommand("pn").setExecutor(new CMDMessage());
		getCommand("re").setExecutor(new CMDReply());
		getServer().getPluginManager().registerEvents(new EVENTonChatChannel(), this);
		getServer().getPluginManager().registerEvents(new EVENTonJoinPermission(), this);
		getServer().getPluginManager().registerEvents(new EVENTQuitServer(), this);
		getServer().getPluginManager().registerEvents(new EVENT_DeathMessage(), this);
		getServer().getPluginManager().registerEvents(new EVENT_Afk(), this);
		setupPermissions();
		setupChat();
		for(World world :Bukkit.getServer().getWorlds()) 
		{
			String worldS = world.getName();
			// Adds an identity mapping, world name to itself, for each world that has no entry
			// yet, saving once per added world.
			if(cfg.getString("SCC.worlds.ingameReplace."+worldS) == null)
			{
				cfg.set("SCC.worlds.ingameReplace."+worldS, worldS);
				saveCon();
			}
		}
		// Resets the broadcast clock so the first broadcast waits a full interval instead of
		// firing at startup.
		cfg.set("SCC.broadcastlasttime", System.currentTimeMillis());
		saveCon();
		// Delay 0 and period 1200 ticks, which is one minute at 20 ticks per second, so the task
		// runs at once and then every minute.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() 
		{
		    public void run() 
		    {
		    	int brc = cfg.getInt("SCC.broadcastnumber");
		    	int rim = cfg.getInt("SCC.broadcastrepetitioninminutes");
		    	long now = System.currentTimeMillis();
		    	long last = cfg.getLong("SCC.broadcastlasttime");
		    	long erg = now - last;
		    	// Minutes to milliseconds: rim = 5 gives 300000.
		    	long interval = 60000L * rim;
		    	if(erg > interval)
		    	{
		    		Random rnd = new Random();
		    		// Excluding 0 picks a message key from 1 to brc. With brc = 3, nextInt(3)
		    		// gives 0 to 2, and the loop shifts this to 1 to 3. A brc of 0 makes
		    		// nextInt(0) throw.
		    		int va = getRandomWithExclusion(rnd, 0, brc, 0);
		    		for(Player all : Bukkit.getOnlinePlayers())
		    		{
						  all.sendMessage(tl(Language().getString("SCC.broadcastmsg."+va)));
		    		}
			    	cfg.set("SCC.broadcastlasttime", now);
					saveCon();
		    	}
		    	//AFK runnable (Min)
		    	long afktime = 60000L*(cfg.getInt("SCC.afksetter"));
		    	long kicktime = 60000L*(cfg.getInt("SCC.afkkick"));
		    	for(Player all : Bukkit.getOnlinePlayers())
		    	{
		    		long servertime = System.currentTimeMillis();
		    		// A missing key reads as 0, so the elapsed time equals the whole epoch and
		    		// exceeds any kick threshold.
		    		long lasttime = ply.getLong(all.getUniqueId().toString()+".afk.lasttime");
		    		long rechnung = servertime - lasttime;
		    		if(rechnung > kicktime && !all.hasPermission("scc.afk.exception"))
		    		{
		    			all.kickPlayer(tl(Language().getString("SCC.afk.kickselfmsg")));
		    			for(Player alle : Bukkit.getOnlinePlayers())
		    			{
		    				alle.sendMessage(tl(Language().getString("SCC.afk.kickmsg").replace("%p", all.getDisplayName())));
		    			}
		    		}
			    	// A player kicked just above is no longer online, so the AFK marking is
			    	// skipped for them.
			    	if(all.isOnline())
			    	{
			    		if(rechnung > afktime && ply.getString(all.getUniqueId().toString() + ".afk.status").equals("no"))
			    		{
			    			// Resetting lasttime when marking means the kick comes kicktime after
			    			// being marked, so the total idle time before a kick is afktime plus
			    			// kicktime.
			    			ply.set(all.getUniqueId().toString() + ".afk.lasttime", servertime);
			    			ply.set(all.getUniqueId().toString() + ".afk.status", "yes");
			    			savePlayers();
			    			all.sendMessage(tl(Language().getString("SCC.afk.afkselfmsg1")));
			    			for(Player alle : Bukkit.getOnlinePlayers())
			    			{
			    				alle.sendMessage(tl(Language().getString("SCC.afk.afkmsg").replace("%p", all.getDisplayName())));
			    			}
			    		}
			    	}
		    	}
		    }
		}, 0, 1200);
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD + "Simple Chat "
				+ "Channels" + ChatColor.WHITE + " is " + ChatColor.DARK_GREEN + "running" + ChatColor.WHITE + "!");
	}
	
	/**
	 * The Punisher data is never written back; only the four files owned by this plugin are saved.
	 */
	public void onDisable(){
		saveLangDe();
		saveLangEn();
		saveCon();
		savePlayers();
	}
	
	/**
	 * Fails when Vault is not installed or has no Permission provider; onEnable ignores the result
	 * and permission stays null.
	 */
	private boolean setupPermissions() 
    {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        if (rsp == null) {
            return false;
        }
        permission = rsp.getProvider();
        return permission != null;
    }
	
	/**
	 * Unlike setupPermissions, this does not check for Vault first; chat stays null when no Chat
	 * provider is registered.
	 */
	private boolean setupChat() 
    {
        RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
        if (rsp != null) {
            chat = rsp.getProvider();
        }
        return chat != null;
    }
	
	/**
	 * saveResource with false never overwrites an existing file, so edited files survive restarts.
	 */
	private void mkdir() 
	{
		if(!germanFile.exists()){
			saveResource("German.yml", false);
		}
		if(!englishFile.exists()){
			saveResource("English.yml", false);
		}
		if(!configFile.exists()){
			saveResource("Config.yml", false);
		}
		if(!players.exists())
		{
			saveResource("players.yml", false);
		}
		if(!punisherplayers.exists())
		{
			getServer().getConsoleSender().sendMessage(ChatColor.RED + "Punisher Players.yml not available!");
		}
	}
	
	public void saveLangDe() {
		try {
			langDe.save(germanFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveLangEn() {
		try {
			langEn.save(englishFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void saveCon() {
		try {
			cfg.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void savePlayers() {
		try {
			ply.save(players);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each file loads in its own try block, so one failure does not stop the others.
	 */
	public void loadYamls() {
		try {
			cfg.load(configFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		try {
			ply.load(players);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		try {
			langDe.load(germanFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		try {
			langEn.load(englishFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		if(punisherplayers.exists())
		{
			try {
				punisherply.load(punisherplayers);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
	}
	
	public YamlConfiguration getCon() {
		return cfg;
	}
	
	public YamlConfiguration getPlayers() {
		return ply;
	}
	
	public YamlConfiguration getPunisherPlayers() {
		return punisherply;
	}
	
	public File getPlaF() {
		return players;
	}
	
	/**
	 * Any value other than german or english falls back to Config.yml itself, so message keys are
	 * then looked up there.
	 */
	public YamlConfiguration Language() {
		if(cfg.getString("SCC.language").equalsIgnoreCase("german")) {
			return langDe;
		} else if(cfg.getString("SCC.language").equalsIgnoreCase("english")) {
			return langEn;
		} else {
			return cfg;
		}
	}
	
	public String LanguageString() {
		return cfg.getString("SCC.language");
	}
	
	public static Main getPlugin() {
		return plugin;
	}
	
	/**
	 * Takes message text rather than a path and turns & colour codes into section-sign codes.
	 */
	public String tl(String path) {
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	
	/**
	 * Returns a value in [start, end] that skips every excluded value; exclude must be ascending,
	 * distinct and inside the range. Example: start 0, end 5, exclude 2 draws nextInt(5) = 0 to 4,
	 * then 2 to 4 shift up to 3 to 5.
	 */
	public int getRandomWithExclusion(Random rnd, int start, int end, int... exclude) {
	    int random = start + rnd.nextInt(end - start + 1 - exclude.length);
	    for (int ex : exclude) {
	        // Because exclude is ascending, once the draw is below an excluded value no later
	        // exclusion can apply.
	        if (random < ex) {
	            break;
	        }
	        random++;
	    }
	    return random;
	}
}
