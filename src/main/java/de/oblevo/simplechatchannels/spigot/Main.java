/*
 * Runs the chat-channel plug-in's lifecycle on a Bukkit server. On enable it copies default YAML
 * files into the data folder, loads them and fills in missing config keys. It can then open a
 * MySQL connection and create its two tables, and it registers commands, listeners and
 * plugin-message channels. A once-a-minute task sends random broadcasts and marks or kicks idle
 * players, keeping AFK state in players.yml or, in Bungee mode, in MySQL with notices sent as
 * plugin messages. The static instance from getPlugin() exposes the loaded configurations, the
 * connection and helpers such as tl and sendBungeeMessage, and on disable the plug-in's own files
 * are written back.
 */
package de.oblevo.simplechatchannels.spigot;

import de.oblevo.simplechatchannels.mysql.SCC_MySQL;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Random;
import java.util.logging.Logger;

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

public class Main extends JavaPlugin {
	
	/**
	 * Set at the start of onEnable; getPlugin() returns null before that.
	 */
	private static Main plugin;
	private Logger log;
	/**
	 * Vault permission and chat providers, filled by setupPermissions and setupChat; they stay
	 * null when no provider is registered.
	 */
	Permission permission = null;
	Chat chat = null;
	private File germanFile = null;
	private File englishFile = null;
	/**
	 * In-memory copies of the YAML files; each load and save method pairs one of them with the
	 * File field of matching name.
	 */
	private YamlConfiguration langDe = new YamlConfiguration();
	private YamlConfiguration langEn = new YamlConfiguration();
	private File configFile = null;
	private YamlConfiguration cfg = new YamlConfiguration();
	private File players = null;
	private YamlConfiguration ply = new YamlConfiguration();
	/**
	 * Data of other plug-ins, read only when their files exist and never saved by this class.
	 */
	private YamlConfiguration punisherply = new YamlConfiguration();
	private File punisherplayers = null;
	private YamlConfiguration thirstdt = new YamlConfiguration();
	private File thirstdata = null;
	private Connection connection;
	/**
	 * Filled from Config.yml by MySQLSetup, except the two table names, which MySQLSetup sets to
	 * fixed values.
	 */
	public String host, database, username, password, table_player_data, table_player_ignorelist, ssl;
	public int port;
	
	/**
	 * Set from SCC.mysql.status and SCC.bungee in onEnable, after GeneralUpdater has supplied
	 * defaults.
	 */
	private boolean MySQL = false;
	private boolean bungee = false;
	// False when one of the plug-in's own files could not be read; none of them is then saved.
	private boolean loaded = true;

	public void onEnable() {
		plugin = this;
		log = this.getLogger();
		
		germanFile = new File(plugin.getDataFolder(), "German.yml");
		englishFile = new File(plugin.getDataFolder(), "English.yml");
		configFile = new File(plugin.getDataFolder(),"Config.yml");
		players = new File(plugin.getDataFolder(),"players.yml");
		// Paths relative to the server's working directory, pointing into other plug-ins' folders.
		punisherplayers = new File ("plugins/Punisher/Players.yml");
		thirstdata = new File("plugins/Thirst/thirst_data.yml");
		// Must run before loadYamls so missing files are first copied from the bundled defaults
		// and loading can succeed.
		mkdir();
		loadYamls();
		if(!loaded) {
			getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"Simple Chat Channels"+ChatColor.WHITE+" is "+ChatColor.RED+"stopped"+ChatColor.WHITE+": a file in its folder could not be read!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// Runs before the bungee and mysql keys are read, so a config lacking them gets defaults
		// instead of a null from getString; the added keys reach disk with the later saveCon.
		GeneralUpdater();
		// Only the exact strings "yes" and "on" turn a mode on; any other value, such as "true",
		// leaves it off.
		bungee = cfg.getString("SCC.bungee").equals("yes");
		MySQL = cfg.getString("SCC.mysql.status").equals("on");
		if(bungee) {
			getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"Simple Chat Channels"+ChatColor.DARK_AQUA+" Bungee Modus "+ChatColor.WHITE+" is "+ChatColor.DARK_GREEN+"activated"+ChatColor.WHITE+"!");
		}
		
		if(MySQL) {
			MySQLSetup();
			// MySQLSetup leaves the connection null when the driver or login fails, or when
			// SCC.mysql.ssl is neither "no" nor "yes"; the plug-in then disables itself before
			// registering any command or listener.
			if(getConnection() == null) {
				getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"Simple Chat Channels"+ChatColor.DARK_AQUA+" MySQL Modus "+ChatColor.WHITE+" is "+ChatColor.RED+"not connected"+ChatColor.WHITE+"!");
				getServer().getPluginManager().disablePlugin(this);
				return;
			}
			// IF NOT EXISTS makes both statements no-ops on later starts, so existing rows are
			// kept.
			TableSetup("CREATE TABLE IF NOT EXISTS "+table_player_data+
					"(UUID VARCHAR(40), "
					+ "AFK_STATUS VARCHAR(16), "
					+ "AFK_LASTTIME LONG, "
					+ "AFK_SHOW VARCHAR(16), "
					+ "REPLY_UUID VARCHAR(40), "
					+ "REPLY_NAME VARCHAR(40))");
			TableSetup("CREATE TABLE IF NOT EXISTS "+table_player_ignorelist+"(UUID VARCHAR(40), IGNORE_UUID VARCHAR(40), IGNORE_NAME VARCHAR(40))");
		}
		
		getCommand("scc").setExecutor(new CMD_SCC());
		getCommand("pn").setExecutor(new CMD_Message());
		getCommand("re").setExecutor(new CMD_Reply());
		getServer().getPluginManager().registerEvents(new EVENT_onChatChannel(), this);
		getServer().getPluginManager().registerEvents(new EVENT_onJoinPermission(), this);
		getServer().getPluginManager().registerEvents(new EVENT_QuitServer(), this);
		getServer().getPluginManager().registerEvents(new EVENT_DeathMessage(), this);
		getServer().getPluginManager().registerEvents(new EVENT_Afk(), this);
		
		// The outgoing channel is the one sendBungeeMessage uses; incoming messages on both
		// channels go to separate Bungee listener instances.
		getServer().getMessenger().registerOutgoingPluginChannel(plugin, "SimpleChatChannels");
		getServer().getMessenger().registerIncomingPluginChannel(plugin, "SimpleChatChannels", new Bungee());
		getServer().getMessenger().registerIncomingPluginChannel(plugin, "SCCC", new Bungee());
		
		// The return values are ignored, so the plug-in keeps running with null providers when
		// Vault or a service is absent.
		setupPermissions();
		setupChat();
		
		// Adds an entry mapping each loaded world's name to itself, such as world_nether to
		// world_nether, only where none exists; existing entries are kept.
		for (World world : Bukkit.getServer().getWorlds()){
			String worldS = world.getName();
			if(cfg.getString("SCC.worlds.ingameReplace."+worldS)==null) {
				cfg.set("SCC.worlds.ingameReplace."+worldS, worldS);
				saveCon();
			}
		}
		
		// Resetting the timestamp on every start makes the first broadcast wait a full interval,
		// even though the task below starts with zero delay.
		cfg.set("SCC.broadcastlasttime", System.currentTimeMillis());
		saveCon();
		
		// Runs on the main thread every 1200 ticks, one minute at 20 ticks per second, starting
		// right away.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(getPlugin(), new Runnable(){
		public void run() {
			Random rnd;
			int va;
			long now;
			long last;
			long erg;
			int brc = cfg.getInt("SCC.broadcastnumber");
			int rim = cfg.getInt("SCC.broadcastrepetitioninminutes");
			int rimTOms = 60000;
			now=System.currentTimeMillis();
			last=cfg.getLong("SCC.broadcastlasttime");
			erg = now-last;
			// Minutes to milliseconds; casting before multiplying keeps the product in long, e.g.
			// 30 minutes gives 1,800,000 ms.
			long interval = (long) rimTOms*rim;
			
			if(erg>interval) {
				rnd = new Random();
				// Excluding 0 picks a key from 1 to brc: with brc = 5, nextInt(5) gives 0 to 4 and
				// the loop shifts it to 1 to 5. SCC.broadcastnumber must be at least 1, because
				// nextInt needs a positive bound.
				va = getRandomWithExclusion(rnd, 0, brc, 0);
				for(Player all : Bukkit.getOnlinePlayers()) {
					all.sendMessage(tl(Language().getString("SCC.broadcastmsg."+String.valueOf(va))));
				}
				// Storing now rather than last plus interval measures the next broadcast from when
				// this one actually ran.
				cfg.set("SCC.broadcastlasttime", now);
				saveCon();
			}
			// With Bungee, AFK handling only runs when MySQL is enabled
			if(bungee) {

				if(MySQL) {
					long servertime; long lasttime; long rechnung;					
					String separator = "\u00b5";
					// SCC.afksetter and SCC.afkkick are minutes; both are compared with the time
					// since the player's stored last activity.
					long afktime = (long) rimTOms*cfg.getInt("SCC.afksetter");
					long kicktime = (long) rimTOms*cfg.getInt("SCC.afkkick");
					for(Player all : Bukkit.getOnlinePlayers()) {
						servertime = System.currentTimeMillis();
						// AFK state is read from MySQL here rather than players.yml, and notices
						// go out as plugin messages instead of local chat.
						lasttime = SCC_MySQL.getAFK_Lasttime(all.getUniqueId());
						rechnung = servertime-lasttime;
						if(rechnung > kicktime && !all.hasPermission("scc.afk.exception")) {
							// The stored time is reset before the kick, and the message is sent
							// while the player is still connected, since sendBungeeMessage travels
							// over that player's connection.
							SCC_MySQL.setAFK_Lasttime(all.getUniqueId(),servertime);
							String message = "afk"+separator+all.getUniqueId().toString()+separator+tl(Language().getString("SCC.afk.kickmsg").replace("%p", all.getName()));
							sendBungeeMessage(all, message);
							all.kickPlayer(tl(Language().getString("SCC.afk.kickselfmsg")));
						}
						// isOnline skips a player kicked just above, and only a status of "no" is
						// changed, so a player already marked AFK is not announced again.
						if(all.isOnline() && rechnung > afktime && SCC_MySQL.getAFK_Status(all.getUniqueId()).equals("no")) {
							SCC_MySQL.setAFK_Lasttime(all.getUniqueId(),servertime);
							SCC_MySQL.setAFK_Status(all.getUniqueId(), "yes");
							all.sendMessage(tl(Language().getString("SCC.afk.afkselfmsg1")));
							String message = "afk"+separator+all.getUniqueId().toString()+separator+tl(Language().getString("SCC.afk.afkmsg").replace("%p", all.getName()));
							sendBungeeMessage(all, message);
						}
					}
				}	
			}else if(!bungee) {
				long servertime;
				long lasttime;
				long rechnung;
				long afktime = (long) rimTOms*cfg.getInt("SCC.afksetter");
				long kicktime = (long) rimTOms*cfg.getInt("SCC.afkkick");
				for(Player all : Bukkit.getOnlinePlayers()) {
					servertime = System.currentTimeMillis();
					// A player with no stored lasttime reads 0, so the difference equals the full
					// current epoch time.
					lasttime = ply.getLong(all.getUniqueId().toString()+".afk.lasttime");
					rechnung = servertime-lasttime;
					// Unlike the Bungee branch, the stored time is not reset on kick, and the kick
					// notice goes to every remaining online player using the display name.
					if(rechnung > kicktime && !all.hasPermission("scc.afk.exception")) {
						all.kickPlayer(tl(Language().getString("SCC.afk.kickselfmsg")));
						for(Player alle : Bukkit.getOnlinePlayers()) {
							alle.sendMessage(tl(Language().getString("SCC.afk.kickmsg").replace("%p", all.getDisplayName())));
						}
					}
					// Marks the player AFK, saves players.yml at once, then tells the player and
					// everyone online.
					if(all.isOnline() && rechnung > afktime && ply.getString(all.getUniqueId().toString()+".afk.status").equals("no")) {	
						ply.set(all.getUniqueId().toString()+".afk.lasttime", servertime);
						ply.set(all.getUniqueId().toString()+".afk.status", "yes");
						savePlayers();
						all.sendMessage(tl(Language().getString("SCC.afk.afkselfmsg1")));
						for(Player alle : Bukkit.getOnlinePlayers()) {
							alle.sendMessage(tl(Language().getString("SCC.afk.afkmsg").replace("%p", all.getDisplayName())));
						}
					}

				}
			}
		}
		}, 0L, 20*60);
		
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"Simple Chat Channels"+ChatColor.WHITE+" is "+ChatColor.DARK_GREEN+"running"+ChatColor.WHITE+"!");
		getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"Simple Chat Channels"+ChatColor.WHITE+" is "+ChatColor.DARK_GREEN+"development "+ChatColor.WHITE+"by "+ChatColor.GOLD+"Nils Brenner"+ChatColor.WHITE+"!");
	}
	
	/**
	 * Adds missing keys to the loaded config only when the plug-in's declared version equals the
	 * one checked; keys already present keep their values.
	 */
	private void GeneralUpdater() {
		if(getDescription().getVersion().equals("2.1.0")) {
			if(!cfg.contains("SCC.bungee"))
				cfg.set("SCC.bungee", "no");
			if(!cfg.contains("SCC.mysql.status"))
				cfg.set("SCC.mysql.status", "off");
			if(!cfg.contains("SCC.mysql.host"))
				cfg.set("SCC.mysql.host", "localhost");
			if(!cfg.contains("SCC.mysql.port"))
				cfg.set("SCC.mysql.port", 3306);
			if(!cfg.contains("SCC.mysql.database"))
				cfg.set("SCC.mysql.database", "database_name");
			if(!cfg.contains("SCC.mysql.username"))
				cfg.set("SCC.mysql.username", "name");
			if(!cfg.contains("SCC.mysql.password"))
				cfg.set("SCC.mysql.password", "not_0123456789");
			if(!cfg.contains("SCC.mysql.ssl"))
				cfg.set("SCC.mysql.ssl", "no");
		}
	}
	
	public void onDisable() {
		// Returning here keeps partly loaded in-memory configs from overwriting the files that
		// failed to load.
		if(!loaded) {
			return;
		}
		saveLangDe();
		saveLangEn();
		saveCon();
		savePlayers();
	}
	
	/**
	 * Returns false when Vault is not installed or no Permission service is registered; the field
	 * then stays null.
	 */
	private boolean setupPermissions() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Permission> permissionProvider =getServer().getServicesManager().getRegistration(Permission.class);
            if (permissionProvider == null) {
                return false;
       }
       permission = permissionProvider.getProvider();
        return (permission != null);
    }
	
	/**
	 * Unlike setupPermissions, this does not look for Vault; it only asks the services manager for
	 * a Chat registration.
	 */
	private boolean setupChat() {
        RegisteredServiceProvider<Chat> chatProvider = this.getServer().getServicesManager().getRegistration(Chat.class);
        if (chatProvider != null) {
            chat = chatProvider.getProvider();
        }
        return (chat != null);
    }
	
	private void mkdir() {
		if (!germanFile.exists()) {
			// With false, saveResource will not replace an existing file, and the exists check
			// already skips that case.
			saveResource("German.yml", false);  
		}
		if (!englishFile.exists()) {
			saveResource("English.yml", false);
		}
		if (!configFile.exists()){
			saveResource("Config.yml", false);
		}
		if(!players.exists()) {
			saveResource("players.yml",false);
		}
		// Only reports the other plug-ins' files here; loadYamls reads them.
		if(punisherplayers.exists()) {
			getServer().getConsoleSender()
			.sendMessage(ChatColor.RED + "Punisher Players.yml is available! Hook up.");
		}
		if(thirstdata.exists()) {
			getServer().getConsoleSender()
			.sendMessage(ChatColor.RED + "thirst_data.yml is available! Hook up.");
		}
	}
	
	/**
	 * The save methods print IO errors and return normally, so callers get no failure signal.
	 */
	public void saveLangDe(){
	    try {
	    	langDe.save(germanFile);
	    } catch (IOException e){
	       e.printStackTrace();
	    }
	}
	
	public void saveLangEn(){
	    try {
	    	langEn.save(englishFile);
	    } catch (IOException e){
	       e.printStackTrace();
	    }
	}
	
	public void saveCon(){
	    try {
	    	cfg.save(configFile);
	    } catch (IOException e){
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
	 * Each of the plug-in's own four files is tried even after an earlier one fails, so every bad
	 * file is logged; failures in the other plug-ins' files are only logged and leave loaded
	 * unchanged.
	 */
	public void loadYamls() {
		 try {
			cfg.load(configFile);
		} catch (IOException | InvalidConfigurationException e1) {
			e1.printStackTrace();
			loaded = false;
		}
		 try {
			ply.load(players);
		} catch (IOException | InvalidConfigurationException e1) {
			e1.printStackTrace();
			loaded = false;
		}
		try {
			langDe.load(germanFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
			loaded = false;
		}
		try {
			langEn.load(englishFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
			loaded = false;
		}
		if(punisherplayers.exists()) {
			try {
				punisherply.load(punisherplayers);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		if(thirstdata.exists()) {
			try {
				thirstdt.load(thirstdata);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Picks the message file by SCC.language, ignoring case; any other value makes message lookups
	 * go to Config.yml itself.
	 */
	public YamlConfiguration Language(){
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
	 * Turns & color codes into Minecraft's section-sign codes, e.g. "&cHello" becomes red "Hello";
	 * the argument is message text, not a config path.
	 */
	public String tl(String path) {
		return ChatColor.translateAlternateColorCodes('&', path);
	}
	
	/**
	 * Draws uniformly among start..end minus the excluded values, then steps past each excluded
	 * value not above the draw; exclude must be ascending and inside the range. Example: start 0,
	 * end 3, exclude {1}: nextInt(3) gives 0, 1 or 2, and these become 0, 2 and 3.
	 */
	public int getRandomWithExclusion(Random rnd, int start, int end, int... exclude) {
	    int random = start + rnd.nextInt(end - start + 1 - exclude.length);
	    for (int ex : exclude) {
	        if (random < ex) {
	            break;
	        }
	        random++;
	    }
	    return random;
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
	
	public YamlConfiguration getThirstdt() {
		return thirstdt;
	}
	
	public File getPlaF() {
		return players;
	}
	
	public Logger getLog() {
		return log;
	}
	
	/**
	 * Reads the settings, then opens a connection only if none is open; the synchronized block
	 * stops two callers from opening one each.
	 */
	public void MySQLSetup() {
		host = cfg.getString("SCC.mysql.host");
		port = cfg.getInt("SCC.mysql.port");
		database = cfg.getString("SCC.mysql.database");
		username = cfg.getString("SCC.mysql.username");
		password = cfg.getString("SCC.mysql.password");
		table_player_data = "SCC_Player_Data";
		table_player_ignorelist = "SCC_Player_Ignorelist";
		ssl = cfg.getString("SCC.mysql.ssl");
		
		try {
			synchronized (this) {
				if (getConnection() != null && !getConnection().isClosed()) {
					return;
				} else {
					Class.forName("com.mysql.jdbc.Driver");
					// Only "no" and "yes" are accepted; any other value leaves the connection
					// unset. autoReconnect asks the driver to reopen a dropped link.
					if(ssl.equals("no")) {
					setConnection(DriverManager.getConnection("jdbc:mysql://" + this.host+":"+ this.port + "/" + this.database + "?autoReconnect=true&useSSL=false&", this.username, this.password));
					getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"Simple Chat Channels"+ChatColor.DARK_AQUA+" MySQL Modus "+ChatColor.YELLOW+" without SSL"+ChatColor.WHITE+" is "+ChatColor.DARK_GREEN+"activated"+ChatColor.WHITE+"!");	
					} else if(ssl.equals("yes")) {
					setConnection(DriverManager.getConnection("jdbc:mysql://" + this.host+":"+ this.port + "/" + this.database + "?autoReconnect=true&useSSL=true&", this.username, this.password));	
					getServer().getConsoleSender().sendMessage(ChatColor.GOLD+"Simple Chat Channels"+ChatColor.DARK_AQUA+" MySQL Modus "+ChatColor.GREEN+" with SSL"+ChatColor.WHITE+" is "+ChatColor.DARK_GREEN+"activated"+ChatColor.WHITE+"!");	
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs an open connection from MySQLSetup; try-with-resources closes the statement, and SQL
	 * errors are only logged.
	 */
	public void TableSetup(String qyr) {
		try (PreparedStatement statement = getConnection().prepareStatement(qyr)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}
	
	/**
	 * writeUTF prefixes the text with a two-byte length in modified UTF-8, so the receiver reads
	 * it with readUTF. The bytes go through the given player's connection, so that player must be
	 * online when this is called.
	 */
	public void sendBungeeMessage(Player p, String message) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(stream);
		try {
			out.writeUTF(message);
		} catch (IOException e) {
			e.printStackTrace();
		}
		p.sendPluginMessage(getPlugin(), "SimpleChatChannels", stream.toByteArray());
	}
	
	

}
