/*
 * Runs on a BungeeCord proxy, passes plugin messages between backend servers on the
 * "SimpleChatChannels" tag, and keeps each player's join/quit state in a MySQL table so that joins
 * and quits are announced once across the network. onEnable copies and loads the config, opens
 * MySQL when it is enabled, creates the join/quit table, and then registers the channels, this
 * listener and a command. onPluginMessage decodes one writeUTF string split on "µ". It then either
 * resends the raw bytes to servers or answers whisper and ignore requests through sendMessage.
 * OnLogin and OnLogout move a stored yes/no triple between states and announce on "SCCC" through
 * sendJoinQuitMessage. All database helpers share the one Connection field, reached through the
 * static plugin reference.
 */
package de.oblevo.simplechatchannels.bungee;

import de.oblevo.simplechatchannels.mysql.SCC_MySQL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class Main extends Plugin implements Listener
{
	/**
	 * Set in onEnable; the static database helpers reach the connection and table names through
	 * it, so it is null until the plugin is enabled.
	 */
	private static Main plugin;
	public Configuration cfg;
	
	static HashMap<UUID, Boolean> Join = new HashMap<>();
	static HashMap<UUID, Boolean> Quit = new HashMap<>();
	static HashMap<UUID, Boolean> ConfirmJoin = new HashMap<>();
	static HashMap<UUID, Long> Reconnected = new HashMap<>();
	
	/**
	 * Snapshot of the configured servers taken once at enable time; the message handlers re-read
	 * getServers() instead.
	 */
	public Collection<ServerInfo> ser;
	
	private static Main instance;
	
	public SCC_MySQL mysql;
	/**
	 * True only when the config says "on" and a connection was opened; every MySQL-dependent
	 * branch checks it first.
	 */
	private boolean MySQL = false;
	private Connection connection;
	/**
	 * Filled by MySQLSetup from the config, except table_data, which is a fixed name.
	 */
	public String host, database, username, password, table_data, ssl;
	/**
	 * Static so that the static helpers getAFK_StatusBungee, IgnoreExistsBungee and
	 * getIgnoreList_NAME_Bungee can read them; assigned in MySQLSetup.
	 */
	public static String table_player_ignorelist, table_player_data;
	public int port;
	
	public void onEnable()
	{
		plugin=this;
		// mkdir must run before loadC, because loadC reads the BungeeConfig.yml that mkdir copies
		// into place on first start.
		mkdir();
		loadC();
		// Any status value other than "on" turns MySQL off.
		MySQL = cfg.getString("SCC.mysql.status").equals("on");
		if(MySQL)
		{
			// Reads the credentials and tries to connect; on any failure the connection field
			// stays null.
			MySQLSetup();
			// Without a connection the proxy goes on as with MySQL off.
			MySQL = getConnection() != null;
			if(MySQL)
			TableSetup("CREATE TABLE IF NOT EXISTS "+table_data+"(UUID VARCHAR(40), JOIN_DATA VARCHAR(16), "
					+ "QUIT_DATA VARCHAR(16), CONFIRM_DATA VARCHAR(16))");
		}
		//Getting all Servers
		ser = getProxy().getServers().values();
		
		// Both tags are registered, but only "SimpleChatChannels" payloads are parsed; "SCCC" is
		// used only for outgoing join/quit announcements.
		getProxy().registerChannel("SimpleChatChannels");
		getProxy().registerChannel("SCCC");
		getProxy().getPluginManager().registerListener(this, this);
		getProxy().getPluginManager().registerCommand(this, new CMD_Connect());
	}
	
	public static String tl(String tl)
	{
		// Turns '&' color codes into Minecraft formatting codes, e.g. "&aHi" becomes green "Hi".
		return ChatColor.translateAlternateColorCodes('&', tl);
	}
	
    @EventHandler
    public void onPluginMessage(PluginMessageEvent ev)
    {
        if (ev.getTag().equals("SimpleChatChannels") || ev.getTag().equals("SCCC"))
        {
                // The proxy's own channels: no message on them passes between a client and a server.
                ev.setCancelled(true);
        }
        // Messages on "SCCC" were cancelled above and stop here, so they are neither relayed nor
        // parsed.
        if (!ev.getTag().equals("SimpleChatChannels"))
        {
                return;
        }
        // Only messages from backend servers are handled. Messages coming from clients on this tag
        // are dropped.
        if (ev.getSender() instanceof Server)
        {
        	// The whole payload is a single writeUTF string: a two-byte length followed by
        	// modified UTF-8.
        	ByteArrayInputStream stream = new ByteArrayInputStream(ev.getData());
        	DataInputStream in = new DataInputStream(stream);
    		try
    		{
    			// Example: "whisperµ<uuid> Steveµhello" gives s[0]="whisper", s[1]="<uuid> Steve"
    			// and s[2]="hello". A payload with fewer than two separators makes s[2] throw an
    			// unchecked exception, which the IOException handler below does not catch.
    			String[] s = in.readUTF().split("µ");
    			String Channel = s[0];
    			String PlayerUUID = s[1];
    			String Message = s[2];
    			// For a message sent from a server, getReceiver() is the player connection that
    			// carried it, so the log shows that player's host name.
    			getLogger().info(ChatColor.DARK_AQUA+"Bungee - "+ev.getReceiver().getAddress().getHostName()+
    					" - "+Channel+" | "+Message);
    			if(Channel.equals("join"))
    			{
    				UUID p = UUID.fromString(PlayerUUID);
    				// OnLogin leaves the state (yes, no, yes). Setting confirm to "no" before
    				// relaying makes a second join message for the same player fail this check, so
    				// the join is broadcast only once.
    				if(MySQL && getJoin(p).equals("yes") && getQuit(p).equals("no") && getConfirm(p).equals("yes"))
    				{
    					setConfirm(p, "no");
	    				for(ServerInfo server : getProxy().getServers().values())
	    				{
	    					// Only servers that currently have players receive the relayed bytes.
	    					if(server.getPlayers().size() > 0)
	    					{
	    						server.sendData("SimpleChatChannels", ev.getData());
	    					}
	    				}
    				}
    			}  else if(Channel.equals("quit"))
    			{
    				UUID p = UUID.fromString(PlayerUUID);
    				// Matches the state that OnLogout leaves (no, yes, no). Nothing is changed
    				// here, so each quit message in that state is relayed.
    				if(MySQL && getJoin(p).equals("no") && getQuit(p).equals("yes") && getConfirm(p).equals("no"))
    				{
	    				for(ServerInfo server : getProxy().getServers().values())
	    				{
	    					if(server.getPlayers().size() > 0)
	    					{
	    						server.sendData("SimpleChatChannels", ev.getData());
	    					}
	    				}
    				}
    			} else if(Channel.equals("whisper"))
				{
					// For "whisper" the middle field is "<senderUUID> <receiverName>"; the
					// receiver is looked up by name.
					String[] players = PlayerUUID.split(" ");
					String sender = players[0];
					String reciever = players[1];
					ProxiedPlayer sen = getProxy().getPlayer(UUID.fromString(sender));
					ProxiedPlayer rec = getProxy().getPlayer(reciever);
					
					// When the receiver is offline, only the sender's server is told, with the
					// typed name echoed back.
					if(rec == null)
					{
						sendMessage(sen.getServer(), "SimpleChatChannels", "whisper_false"+"µ"+
								sen.getUniqueId().toString()+"µ"+players[1]);
						return;
					} else if(MySQL && IgnoreExistsBungee(rec.getUniqueId(),sen.getUniqueId()))
					{
						sendMessage(sen.getServer(), "SimpleChatChannels", "whisper_ignore"+"µ"+
								sen.getUniqueId().toString()+"µ"+rec.getName());
						return;						
					} else
					{	
						// An AFK receiver only adds a notice to the sender; the whisper is still
						// delivered below.
						if(MySQL && getAFK_StatusBungee(rec.getUniqueId()).equals("yes"))
						{
							sendMessage(sen.getServer(), "SimpleChatChannels", "whisper_afk"+"µ"+
									sen.getUniqueId().toString()+"µ"+rec.getName());
						}
						// Each side receives its own UUID first, then the other party's UUID and
						// name. With sender S, receiver R and text "hi", S's server gets
						// "whisperµS R Rnameµhi" and R's server gets "whisperµR S Snameµhi".
						sendMessage(sen.getServer(), "SimpleChatChannels", "whisper"+"µ"+sen.getUniqueId().toString()+" "+
								rec.getUniqueId().toString()+" "+rec.getName()+"µ"+Message);
						sendMessage(rec.getServer(), "SimpleChatChannels", "whisper"+"µ"+rec.getUniqueId().toString()+" "+
								sen.getUniqueId().toString()+" "+sen.getName()+"µ"+Message);
					}
				} else if(Channel.equals("rewhisper"))
				{
					// For "rewhisper" both parts of the middle field are UUIDs, so the receiver is
					// looked up by UUID, not by name.
					String[] players = PlayerUUID.split(" ");
					String sender = players[0];
					String reciever = players[1];
					ProxiedPlayer sen = getProxy().getPlayer(UUID.fromString(sender));
					ProxiedPlayer rec = getProxy().getPlayer(UUID.fromString(reciever));
					
					if(rec == null)
					{
						sendMessage(sen.getServer(), "SimpleChatChannels", "whisper_false"+"µ"+
								sen.getUniqueId().toString()+"µ"+players[1]);
						return;
					} else if(MySQL && IgnoreExistsBungee(rec.getUniqueId(),sen.getUniqueId()))
					{
						sendMessage(sen.getServer(), "SimpleChatChannels", "whisper_ignore"+"µ"+
								sen.getUniqueId().toString()+"µ"+getIgnoreList_NAME_Bungee(rec.getUniqueId(),sen.getUniqueId()));
						return;						
					} else
					{	
						if(MySQL && getAFK_StatusBungee(rec.getUniqueId()).equals("yes"))
						{
							sendMessage(sen.getServer(), "SimpleChatChannels", "whisper_afk"+"µ"+
									sen.getUniqueId().toString()+"µ"+rec.getName());
						}
						sendMessage(sen.getServer(), "SimpleChatChannels", "rewhisper"+"µ"+sen.getUniqueId().toString()+" "+
								rec.getUniqueId().toString()+" "+rec.getName()+"µ"+Message);
						sendMessage(rec.getServer(), "SimpleChatChannels", "rewhisper"+"µ"+rec.getUniqueId().toString()+" "+
								sen.getUniqueId().toString()+" "+sen.getName()+"µ"+Message);
					}
				} else if(Channel.equals("spy"))
				{
					for(ServerInfo server : getProxy().getServers().values())
    				{
    					if(server.getPlayers().size() > 0)
    					{
    						server.sendData("SimpleChatChannels", ev.getData());
    					}
    				}
				} else if(Channel.equals("bungee"))
				{
					// "bungee", "mysql" and "reload" go to every server, including servers with no
					// players.
					for(ServerInfo server : getProxy().getServers().values())
    				{
    					server.sendData("SimpleChatChannels", ev.getData());
    				}
				} else if(Channel.equals("mysql"))
				{
					for(ServerInfo server : getProxy().getServers().values())
    				{
    					server.sendData("SimpleChatChannels", ev.getData());
    				}
				} else if(Channel.equals("reload"))
				{
					for(ServerInfo server : getProxy().getServers().values())
    				{
    					server.sendData("SimpleChatChannels", ev.getData());
    				}
				} else if(Channel.equals("afk"))
				{
					for(ServerInfo server : getProxy().getServers().values())
    				{
    					if(server.getPlayers().size() > 0)
    					{
    						server.sendData("SimpleChatChannels", ev.getData());
    					}
    				}
				} else if(Channel.equals("ignore"))
				{
					// Here the message field carries the target player's name, which is resolved
					// to an online player.
					ProxiedPlayer p = getProxy().getPlayer(UUID.fromString(PlayerUUID));
					ProxiedPlayer target = BungeeCord.getInstance().getPlayer(Message);
					if(target == null)
					{
						// The literal text "null" fills the third field when the target is not
						// online.
						sendMessage(p.getServer(), "SimpleChatChannels", "ignore_false"+"µ"+p.getUniqueId().toString()+"µ"+
								"null");
						return;
					}
					// The reply's third field is "<targetUUID> <displayName>", separated by a
					// space.
					sendMessage(p.getServer(), "SimpleChatChannels", "ignore"+"µ"+p.getUniqueId().toString()+"µ"+
							target.getUniqueId()+" "+target.getDisplayName());
				} else if(Channel.equals("broadcast"))
				{
					for(ServerInfo server : getProxy().getServers().values())
    				{
    					if(server.getPlayers().size() > 0)
    					{
    						server.sendData("SimpleChatChannels", ev.getData());
    					}
    				}
				} else if(Channel.equals("deathmessage"))
				{
					for(ServerInfo server : getProxy().getServers().values())
    				{
    					if(server.getPlayers().size() > 0)
    					{
    						server.sendData("SimpleChatChannels", ev.getData());
    					}
    				}
				}	else
    			{	
    				// Any channel not named above is relayed like "spy": to every server with
    				// players.
    				for(ServerInfo server : getProxy().getServers().values())
    				{
    					if(server.getPlayers().size() > 0)
    					{
    						server.sendData("SimpleChatChannels", ev.getData());
    					}
    				}
    			} 
    		} catch (IOException e)
    		{
    			e.printStackTrace();
    		}
        }
    }
    
    public void sendMessage(Server server, String Channel, String message)
    {
    	// Encodes the text the same way onPluginMessage decodes it. writeUTF rejects text whose
    	// encoding exceeds 65535 bytes; the exception is printed and the buffer is still sent.
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(stream);
		try
		{
			out.writeUTF(message);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
    	server.sendData(Channel, stream.toByteArray());
    }
    
    /**
     * Builds the same writeUTF payload as sendMessage and delivers it once, either to the player's
     * server or, failing that, to every server.
     */
    public void sendJoinQuitMessage(String Channel, String message, Server p)
    {
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(stream);
		try
		{
			out.writeUTF(message);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Records whether the single targeted send happened, so that the fallback broadcast is
		// skipped.
		boolean confirm = false;
    	// A single send to the player's server is enough once any server has players. The fallback
    	// sends to all servers only when every server is empty.
    	for(ServerInfo server : getProxy().getServers().values())
		{
    		if(server.getPlayers().size() > 0)
    		{
    			// The loop variable only tests for players; the data always goes to p, and break
    			// limits it to one send.
    			p.sendData(Channel, stream.toByteArray());
    			confirm = true;
    			break;
    		}
		}
    	if(confirm)
    	{
    		return;
    	} else
    	{
    		for(ServerInfo server : getProxy().getServers().values())
			{
    			server.sendData(Channel, stream.toByteArray());
			}
    	}
    }
    
    /**
     * Produces the same bytes as sendMessage but returns them instead of sending.
     */
    public byte[] getByte(String message)
    {
    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(stream);
		try
		{
			out.writeUTF(message);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return stream.toByteArray();
    }
    
 //+++++++++++++++++++++++++++++Player_Data++++++++++++++++++++++++++++++++++++++++++++  
    @EventHandler
    public void OnLogin(ServerConnectedEvent event)
    {
    	// ServerConnectedEvent fires on every backend connection, including server switches, and
    	// the state triple tells these cases apart. A first-time player gets a row in the
    	// logged-out state (no, yes, no).
    	if(!MySQL)return;
    	ProxiedPlayer p = event.getPlayer();
    	if(!playerExists_Data(p.getUniqueId()))
		{
			createPlayerBungee(p.getUniqueId(), "no", "yes", "no");
		}
    	
    	// Logged-out state: the player is marked logged in with confirm "yes" and the join is
    	// announced. The relayed join in onPluginMessage later clears confirm.
    	if(getJoin(p.getUniqueId()).equals("no") && getQuit(p.getUniqueId()).equals("yes") && getConfirm(p.getUniqueId()).equals("no"))
    	{
			setJoin(p.getUniqueId(), "yes");
			setQuit(p.getUniqueId(), "no");
			setConfirm(p.getUniqueId(), "yes");
	    	String message = "join"+"µ"+event.getPlayer().getUniqueId().toString()+
					  	  "µ"+event.getPlayer().getName();
	    	this.sendJoinQuitMessage("SCCC", message, event.getServer());
    	} else if(getJoin(p.getUniqueId()).equals("yes") && getQuit(p.getUniqueId()).equals("no") && getConfirm(p.getUniqueId()).equals("no"))
    	{
    			return;
    	} else
    	{
    		p.disconnect(new TextComponent("MySQL ERROR, please join in 2 Seconds Again!"));
    		setJoin(p.getUniqueId(), "no");
			setQuit(p.getUniqueId(), "yes");
			setConfirm(p.getUniqueId(), "no");
    		return;
    	}
    }
 
    @EventHandler
	public void OnLogout(PlayerDisconnectEvent event)
    {
    	// Players without a row are skipped. Only the logged-in state (yes, no, no) becomes (no,
    	// yes), and confirm stays "no", which matches the quit-relay condition in onPluginMessage.
    	if(!MySQL)return;
    	ProxiedPlayer p = event.getPlayer();
    	UUID uuid = p.getUniqueId();
    	if(!playerExists_Data(uuid))
		{
			return;
		}
    	if(getJoin(uuid).equals("yes") && getQuit(uuid).equals("no") && getConfirm(uuid).equals("no"))
    	{
    		setJoin(uuid, "no");
    		setQuit(uuid, "yes");
	    	String message = "quit"+"µ"+event.getPlayer().getUniqueId().toString()+
					  	  "µ"+event.getPlayer().getName();
	    	// Uses the server the player is on at disconnect time as the target of the single
	    	// send.
	    	this.sendJoinQuitMessage("SCCC", message, p.getServer());
    	}
    }
//-------------------------------Player_Data----------------------------------------------
    
    public static Main getInstance()
	{
		return instance;
	}
    
    public SCC_MySQL MySQL()
	{
		return getPlugin().mysql;
	}

	public static Main getPlugin()
	{
		// Null until onEnable has run.
		return plugin;
	}
	
	
	public void loadC()
	{
		try 
		{
			// Loads the YAML file from the plugin's data folder; if the read fails, cfg keeps its
			// previous value.
			cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(getDataFolder(), "BungeeConfig.yml"));
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public void saveC() 
	{
		try 
		{
			// Writes the in-memory cfg back over the same file, so any hand edits made to the file
			// since loading are lost.
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, new File(getDataFolder(), "BungeeConfig.yml"));
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	public void mkdir()
	{
		// Creates the data folder and copies the bundled default config only when no file is
		// present, so a user's edits are never replaced.
		if(!getDataFolder().exists())
		{
			getDataFolder().mkdir();
		}
		File file = new File(getDataFolder(), "BungeeConfig.yml");
		if(!file.exists())
		{
			try (InputStream in = getResourceAsStream("BungeeConfig.yml")) 
			{
			    Files.copy(in, file.toPath());
			} catch (IOException e2)
			{
				e2.printStackTrace();
			}
		}
	}
 
 //++++++++++++++++++++++++++++++++++BugeeMySQL++++++++++++++++++++++++++++++++++++++++++----------------------------------------
 	public void MySQLSetup()
 	{
 		// Reads the settings under SCC.mysql; the three table names below are fixed rather than
 		// configured.
 		host=cfg.getString("SCC.mysql.host");
 		port=cfg.getInt("SCC.mysql.port");
 		database=cfg.getString("SCC.mysql.database");
 		username=cfg.getString("SCC.mysql.username");
 		password=cfg.getString("SCC.mysql.password");
 		table_data="SCC_Player_Join_Quit";
 		table_player_data="SCC_Player_Data";
 		table_player_ignorelist="SCC_Player_Ignorelist";
 		ssl=cfg.getString("SCC.mysql.ssl");
 		try 
 		{
 			// Holding the lock while checking and opening stops two callers from each opening a
 			// connection, and an open connection makes this a no-op.
 			synchronized (this)
 			{
 				if (getConnection() != null && !getConnection().isClosed())
 				{
 					return;
 				}
 				Class.forName("com.mysql.jdbc.Driver");
 				// ssl must be exactly "no" or "yes". Any other value opens no connection, and
 				// onEnable then keeps MySQL off.
 				if(ssl.equals("no"))
 				{
 					setConnection(DriverManager.getConnection("jdbc:mysql://"+this.host+":"+this.port+"/"+
 							this.database+"?autoReconnect=true&useSSL=false&",this.username, this.password));
 					getProxy().getConsole().sendMessage(new TextComponent(
 							ChatColor.GOLD+"Simple Chat Channels"+ChatColor.DARK_AQUA+" MySQL Modus "+
 									ChatColor.YELLOW+" without SSL"+ChatColor.WHITE+" is "+ChatColor.DARK_GREEN+"activated"+
 									ChatColor.WHITE+"!"));
 				} else if(ssl.equals("yes"))
 				{
 					setConnection(DriverManager.getConnection("jdbc:mysql://"+this.host+":"+this.port+"/"+
 							this.database+"?autoReconnect=true&useSSL=true&",this.username, this.password));
 					getProxy().getConsole().sendMessage(new TextComponent(
 							ChatColor.GOLD+"Simple Chat Channels"+ChatColor.DARK_AQUA+" MySQL Modus "+
 									ChatColor.GREEN+" with SSL"+ChatColor.WHITE+" is "+ChatColor.DARK_GREEN+"activated"+
 									ChatColor.WHITE+"!"));
 				}
 			}
 		} catch (SQLException e)
 		{
 			// On a connection or driver error the connection field stays unset, which onEnable
 			// reads as MySQL being unavailable.
 			e.printStackTrace();
 		} catch (ClassNotFoundException e)
 		{
 			e.printStackTrace();
 		}
 	}

 	public void TableSetup(String qyr)
 	{
 		// Runs one DDL statement; any SQL error is printed and setup continues.
 		try (PreparedStatement statement = getConnection().prepareStatement
 					(qyr))
 		{
 			statement.executeUpdate();
 		} catch (SQLException e)
 		{
 			e.printStackTrace();
 		}
 	}
 	
 	public Connection getConnection()
 	{
 		// Null when MySQLSetup could not connect.
 		return connection;
 	}
 	
 	public void setConnection(Connection connection)
 	{
 		this.connection = connection;
 	}
 	
 	public boolean playerExists_Data(UUID uuid)
	  {
	    // True when at least one row for the UUID exists; false on no row or on an SQL error.
	    try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM "+plugin.table_data+" WHERE UUID=?"))
	    {
	      statement.setString(1, uuid.toString());
	      ResultSet results = statement.executeQuery();
	      if (results.next())
	      {
	        return true;
	      }
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return false;
	  }
  
	  /**
	   * Returns true only when a new row was inserted. It returns false when a row already exists
	   * or on an SQL error.
	   */
	  public boolean createPlayerBungee(UUID uuid, String join, String quit, String confirm)
	  {
	    try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM "+table_data+" WHERE UUID=?"))
	    {
	      statement.setString(1, uuid.toString());
	      ResultSet results = statement.executeQuery();
	      results.next();
	      // The existence check runs as a separate query through playerExists_Data, and the insert
	      // happens only when it finds no row.
	      if (!playerExists_Data(uuid))
	      try (PreparedStatement insert = plugin.getConnection().prepareStatement("INSERT INTO "+table_data+" (UUID,JOIN_DATA,QUIT_DATA,CONFIRM_DATA) VALUE (?,?,?,?)"))
	      {
	        
	        insert.setString(1, uuid.toString());
	        insert.setString(2, join);
	        insert.setString(3, quit);
	        insert.setString(4, confirm);
	        insert.executeUpdate();
	        return true;
	      }
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return false;
	  }
	  
	  /**
	   * Returns "yes"/"no" as stored, or null when no row matches or the query fails. getQuit and
	   * getConfirm behave the same.
	   */
	  public String getJoin(UUID uuid)
	  {
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM "+plugin.table_data+" WHERE UUID=?"))
	    {
	      statement.setString(1, uuid.toString());
	      ResultSet results = statement.executeQuery();
	      if(results.next())
	      {
	    	  return results.getString("JOIN_DATA");
	      }
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	  
	  public String getQuit(UUID uuid)
	  {
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM "+plugin.table_data+" WHERE UUID=?"))
	    {
	      statement.setString(1, uuid.toString());
	      ResultSet results = statement.executeQuery();
	      if(results.next())
	      {
	    	  return results.getString("QUIT_DATA");
	      }
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	  
	  public String getConfirm(UUID uuid)
	  {
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM "+plugin.table_data+" WHERE UUID=?"))
	    {
	      statement.setString(1, uuid.toString());
	      ResultSet results = statement.executeQuery();
	      if(results.next())
	      {
	    	  return results.getString("CONFIRM_DATA");
	      }
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	  
	  public void setJoin(UUID uuid, String join)
	  {
	    // Updates only an existing row; for an unknown UUID nothing changes and no error is
	    // reported. setQuit and setConfirm behave the same way.
	    try (PreparedStatement statement = plugin.getConnection()
	        .prepareStatement("UPDATE "+plugin.table_data+" SET JOIN_DATA=? WHERE UUID=?"))
	    {
	      statement.setString(1, join);
	      statement.setString(2, uuid.toString());
	      statement.executeUpdate();
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	  }
	  
	  public void setQuit(UUID uuid, String quit)
	  {
		try (PreparedStatement statement = plugin.getConnection()
	        .prepareStatement("UPDATE "+plugin.table_data+" SET QUIT_DATA=? WHERE UUID=?"))
	    {
	      statement.setString(1, quit);
	      statement.setString(2, uuid.toString());
	      statement.executeUpdate();
	    }
	    catch (SQLException e)
	    {
	       e.printStackTrace();
	    }
	  }
	  
	  public void setConfirm(UUID uuid, String confirm)
	  {
		try (PreparedStatement statement = plugin.getConnection()
	        .prepareStatement("UPDATE "+plugin.table_data+" SET CONFIRM_DATA=? WHERE UUID=?"))
	    {
	      statement.setString(1, confirm);
	      statement.setString(2, uuid.toString());
	      statement.executeUpdate();
	    }
	    catch (SQLException e)
	    {
	       e.printStackTrace();
	    }
	  }
	  
	  public static String getAFK_StatusBungee(UUID uuid)
	  {
		// Reads AFK_STATUS from the player data table, which onEnable does not create. Returns
		// null when there is no row or the query fails.
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM "+table_player_data+" WHERE UUID=?"))
	    {
	      statement.setString(1, uuid.toString());
	      ResultSet results = statement.executeQuery();
	      if(results.next())
	      {
	    	  return results.getString("AFK_STATUS");
	      }
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }

	  public static boolean IgnoreExistsBungee(UUID uuid, UUID ignore_uuid)
	  {
	    try {
	      PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM "+table_player_ignorelist+" WHERE UUID=? AND IGNORE_UUID=?");
	      statement.setString(1, uuid.toString());
	      statement.setString(2, ignore_uuid.toString());
	      ResultSet results = statement.executeQuery();
	      if (results.next())
	      {
	        return true;
	      }
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return false;
	  }
	  
	  public static String getIgnoreList_NAME_Bungee(UUID uuid, UUID ignore_uuid)
	  {
	    try {
	      PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT IGNORE_NAME FROM "+table_player_ignorelist+" WHERE "
	      		+ "UUID=? AND IGNORE_UUID=?");
	      statement.setString(1, uuid.toString());
	      statement.setString(2, ignore_uuid.toString());
	      ResultSet results = statement.executeQuery();
	      // Joins every matching name with ", ". Rows "Steve" and "Alex" give "Steve, Alex", no
	      // rows give "", and an SQL error returns null.
	      String compiledString = "";
	        int i = 0;
	        while (results.next())
	        {
	          if (i == 0)
	          {
	            compiledString = results.getString("IGNORE_NAME");
	          }
	          else
	          {
	            compiledString+= ", " + results.getString("IGNORE_NAME");
	          }
	          i++;
	        }
	        
	        return compiledString;
	    }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
 	  	  
}
