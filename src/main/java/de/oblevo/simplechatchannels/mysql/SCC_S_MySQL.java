/*
 * Stores and reads chat settings and ignore entries for players on the game server, using the JDBC
 * connection held by the game-server main plugin and its two tables. The settings table keeps one
 * row per player UUID string, with channel permissions and flags written as "true" or "false"
 * text. The ignore table keeps one row per owner and ignored player, including the ignored
 * player's name. Each method opens one prepared statement in try-with-resources, prints any
 * SQLException and falls back to false, 0 or null, so callers cannot tell a failure from a missing
 * row.
 */
package de.oblevo.simplechatchannels.mysql;

import de.oblevo.simplechatchannels.spigot.SimpleChatChannels_MainS;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

public class SCC_S_MySQL
{
	/**
	 * Initialised once from the main class's static plugin field when this class first loads;
	 * later changes to that field are not seen here, and a null copy makes every getConnection
	 * call throw NullPointerException.
	 */
	static SimpleChatChannels_MainS plugin = SimpleChatChannels_MainS.plugin;
	
	/**
	 * Looks for a settings row with the player's UUID in the game-server table; false both for no
	 * row and for a failed query.
	 */
	public static boolean BUNGEEplayerExists(Player p)
	{
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.table + " WHERE PLAYER_UUID=?"))
		{
			statement.setString(1, p.getUniqueId().toString());
			ResultSet results = statement.executeQuery();
			if(!results.next())
			{
				return false;
			}
			return true;
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Builds the first settings row from the player's current permissions, so a channel permission
	 * granted later is not reflected unless the column is changed with updatePlayer. No existence
	 * check is made here; BUNGEEplayerExists provides it.
	 */
	public static void insertPlayer(Player p)
	{
		boolean global = p.hasPermission("scc.channels.global");
		boolean trade = p.hasPermission("scc.channels.trade");
		boolean auction = p.hasPermission("scc.channels.auction");
		boolean local = p.hasPermission("scc.channels.local");
		boolean support = p.hasPermission("scc.channels.support");
		boolean world = p.hasPermission("scc.channels.world");
		boolean team = p.hasPermission("scc.channels.team");
		boolean admin = p.hasPermission("scc.channels.admin");
		boolean group = p.hasPermission("scc.channels.group");
		boolean pmn = p.hasPermission("scc.channels.pm");
		String gl = String.valueOf(global);
		String tr = String.valueOf(trade);
		String au = String.valueOf(auction);
		String lo = String.valueOf(local);
		String su = String.valueOf(support);
		String wo = String.valueOf(world);
		String te = String.valueOf(team);
		String ad = String.valueOf(admin);
		String gr = String.valueOf(group);
		String pm = String.valueOf(pmn);
		// Parameter positions 1 to 16 line up with the column list, so adding a column needs a new
		// placeholder and a shifted index for every parameter after it.
		try (PreparedStatement insert = plugin.getConnection().prepareStatement("INSERT INTO " + SimpleChatChannels_MainS.table + " (PLAYER_UUID, CAN_CHAT, MUTETIME, CHANNEL_GLOBAL, CHANNEL_TRADE, CHANNEL_AUCTION, CHANNEL_LOCAL, CHANNEL_SUPPORT, CHANNEL_WORLD, CHANNEL_TEAM, CHANNEL_ADMIN, CHANNEL_GROUP, CHANNEL_PM, SPY, JOINMESSAGE, JOIN_CONFIRM)"
			    																							        + " VALUE (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"))
		{
			insert.setString(1, p.getUniqueId().toString());
			// Defaults that do not come from permissions: CAN_CHAT "true", MUTETIME 0, SPY
			// "false", JOINMESSAGE "true" and JOIN_CONFIRM "yes".
			insert.setString(2, "true");
			insert.setInt(3, 0);
			insert.setString(4, gl);
			insert.setString(5, tr);
			insert.setString(6, au);
			insert.setString(7, lo);
			insert.setString(8, su);
			insert.setString(9, wo);
			insert.setString(10, te);
			insert.setString(11, ad);
			insert.setString(12, gr);
			insert.setString(13, pm);
			insert.setString(14, "false");
			insert.setString(15, "true");
			insert.setString(16, "yes");
			insert.executeUpdate();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	
	public static void updatePlayer(Player p, String CHANNEL, String value)
	{
		// The column name is put into the SQL text, so only plain identifiers are accepted
		if(CHANNEL == null || !CHANNEL.matches("[A-Za-z0-9_]+"))
		{
			// Names outside the pattern, including an empty string, end the call silently with no
			// update.
			return;
		}
		// With CHANNEL_GLOBAL the statement becomes UPDATE <table> SET CHANNEL_GLOBAL=? WHERE
		// PLAYER_UUID=?; only the column name is spliced in, and the value is bound.
		try (PreparedStatement update = plugin.getConnection().prepareStatement("UPDATE " + SimpleChatChannels_MainS.table + " SET " + CHANNEL + "=? WHERE PLAYER_UUID=?"))
		{
			update.setString(1, value);
			update.setString(2, p.getUniqueId().toString());
			update.executeUpdate();
		}
        catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A null Long fails on unboxing with NullPointerException, outside what the catch covers; a
	 * missing row simply updates nothing.
	 */
	public static void updatePlayerMutetime(Player p, Long mutetime)
	{
		try (PreparedStatement update = plugin.getConnection().prepareStatement("UPDATE " + SimpleChatChannels_MainS.table + " SET MUTETIME=? WHERE PLAYER_UUID=?"))
		{
			update.setLong(1, mutetime);
			update.setString(2, p.getUniqueId().toString());
			update.executeUpdate();
		}
        catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the full row and reads one column by label. Returns null for a missing row, a NULL
	 * column value, or an unknown label, since the resulting SQLException is caught.
	 */
	public static String getPlayer(Player p, String CHANNEL)
	{
		try (PreparedStatement get = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.table + " WHERE PLAYER_UUID=?"))
		{
			get.setString(1, p.getUniqueId().toString());
			ResultSet results = get.executeQuery();
			if(!results.next())
			{
				return null;
			}
			return results.getString(CHANNEL);
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * A missing row, a failed query and a stored 0 all return 0.
	 */
	public static int getPlayerMutetime(Player p)
	{
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.table + " WHERE PLAYER_UUID=?"))
		{
			statement.setString(1, p.getUniqueId().toString());
			ResultSet results = statement.executeQuery();
			if(!results.next())
			{
				return 0;
			}
			return results.getInt("MUTETIME");
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Direction matters: this checks whether p ignores t, not the reverse.
	 */
	public static boolean ignoreExist(Player p, Player t)
	{
		try (PreparedStatement exist = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.tableII + " WHERE PLAYER_UUID=? AND IGNORE_UUID=?"))
		{
			exist.setString(1, p.getUniqueId().toString());
			exist.setString(2, t.getUniqueId().toString());
			ResultSet results = exist.executeQuery();
			if(!results.next())
			{
				return false;
			}
			else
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
	 * Checks the ignored side only: true if t appears in anyone's ignore list.
	 */
	public static boolean ignoreExist(Player t)
	{
		try (PreparedStatement exist = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.tableII + " WHERE IGNORE_UUID=?"))
		{
			exist.setString(1, t.getUniqueId().toString());
			ResultSet results = exist.executeQuery();
			if(!results.next())
			{
				return false;
			}
			else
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
	 * Adds one ignore entry with t's name at this moment; no ignoreExist check happens here.
	 */
	public static void insertIgnore (Player p, Player t)
	{
		try (PreparedStatement insert = plugin.getConnection().prepareStatement("INSERT INTO " + SimpleChatChannels_MainS.tableII + " (PLAYER_UUID, IGNORE_UUID, IGNORE_NAME)"
					+ " VALUE (?,?,?)"))
		{
			insert.setString(1, p.getUniqueId().toString());
			insert.setString(2, t.getUniqueId().toString());
			insert.setString(3, t.getName());
			insert.executeUpdate();
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * Keeps every owner's entry for t in step with t's current name, which deleteIgnore relies on
	 * because it matches the name too.
	 */
	public static void updateIgnoreName(Player t)
	{
		try (PreparedStatement update = plugin.getConnection().prepareStatement("UPDATE " + SimpleChatChannels_MainS.tableII + " SET IGNORE_NAME=? WHERE IGNORE_UUID=?"))
		{
			update.setString(1, t.getName());
			update.setString(2, t.getUniqueId().toString());
			update.executeUpdate();
		}
        catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * All three columns must match, including the stored name; after a name change the entry stays
	 * until updateIgnoreName has refreshed it.
	 */
	public static void deleteIgnore (Player p, Player t)
	{
		try (PreparedStatement delete = plugin.getConnection().prepareStatement("DELETE FROM " + SimpleChatChannels_MainS.tableII + " WHERE PLAYER_UUID=? AND IGNORE_UUID=? AND IGNORE_NAME=?"))
		{
			delete.setString(1, p.getUniqueId().toString());
			delete.setString(2, t.getUniqueId().toString());
			delete.setString(3, t.getName());
			delete.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Concatenates ignored names in the order rows arrive: rows X, Y, Z produce "X, Y, Z". An
	 * empty result set gives "", and only an SQLException gives null.
	 */
	public static String getIgnoreList(Player p)
	{
		try (PreparedStatement get = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.tableII + " WHERE PLAYER_UUID=?"))
		{
			get.setString(1, p.getUniqueId().toString());
			ResultSet results = get.executeQuery();
			int i = 0;
			String list = "";
			while(results.next())
			{
				if(i == 0)
				{
					list = results.getString("IGNORE_NAME");
				}
				else
				{
					list = list + ", " + results.getString("IGNORE_NAME");
				}
				i++;
			}
			return list;
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the name stored on the first entry that ignores p, or null if none exists or the
	 * query fails.
	 */
	public static String getIgnore_Name(Player p)
	{
		try (PreparedStatement get = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.tableII + " WHERE IGNORE_UUID=?"))
		{
			get.setString(1, p.getUniqueId().toString());
			ResultSet results = get.executeQuery();
			if(!results.next())
			{
				return null;
			}
			return results.getString("IGNORE_NAME");
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	//Queries the table for a placeholder UUID; true if a row was found
	public static boolean autoConnecter()
	{
		// Only whether any row has that fixed key decides the result; an error also gives false.
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainS.table + " WHERE PLAYER_UUID=?"))
		{
			statement.setString(1, "WhatEver");
			ResultSet results = statement.executeQuery();
			if(!results.next())
			{
				return false;
			}
			return true;
		}
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
		return false;
	}
}
