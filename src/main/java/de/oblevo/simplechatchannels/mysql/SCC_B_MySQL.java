/*
 * Reads and writes chat settings and ignore entries for proxied players through the JDBC
 * connection of the proxy main plugin. One table holds a settings row per player, keyed by the
 * UUID string, with channel and flag columns stored as the text "true" or "false". The second
 * table holds one row per ignore pair, with the ignored player's UUID and last known name. Every
 * method prepares a single statement in try-with-resources, so it is closed even on error, prints
 * any SQLException and returns a fallback of false, 0 or null. The plugin connection must be open
 * before any call.
 */
package de.oblevo.simplechatchannels.mysql;

import de.oblevo.simplechatchannels.bungee.SimpleChatChannels_MainB;
import de.oblevo.simplechatchannels.spigot.SimpleChatChannels_MainS;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SCC_B_MySQL
{
	/**
	 * Copied once when this class is initialised, so it holds whatever the main class's static
	 * field contained at that moment; if that field is still null then, every method here throws a
	 * NullPointerException when calling getConnection.
	 */
	static SimpleChatChannels_MainB plugin = SimpleChatChannels_MainB.plugin;
	
	/**
	 * True when at least one settings row has this player's UUID; false when none does or the
	 * query fails, so a database error looks the same as a new player.
	 */
	public static boolean BUNGEEplayerExists(ProxiedPlayer p)
	{
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainB.table_data + " WHERE PLAYER_UUID=?"))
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
	 * Creates the settings row for a new player, turning each channel permission into the text
	 * "true" or "false". It does not check for an existing row itself; BUNGEEplayerExists answers
	 * that, so calling this alone for a known player attempts a second row for the same UUID.
	 */
	public static void insertPlayer(ProxiedPlayer p)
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
		// The sixteen placeholders follow the column list in order, so parameter index n must
		// match the nth column name.
		try (PreparedStatement insert = plugin.getConnection().prepareStatement("INSERT INTO " + SimpleChatChannels_MainB.table_data + " (PLAYER_UUID, CAN_CHAT, MUTETIME, CHANNEL_GLOBAL, CHANNEL_TRADE, CHANNEL_AUCTION, CHANNEL_LOCAL, CHANNEL_SUPPORT, CHANNEL_WORLD, CHANNEL_TEAM, CHANNEL_ADMIN, CHANNEL_GROUP, CHANNEL_PM, SPY, JOINMESSAGE, JOIN_CONFIRM)"
			    																							        + " VALUE (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"))
		{
			insert.setString(1, p.getUniqueId().toString());
			// Fixed starting values: chat allowed, mute time 0, spy off, join message on, and
			// JOIN_CONFIRM set to "yes" rather than to a boolean text.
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
	
	public static void updatePlayer(ProxiedPlayer p, String CHANNEL, String value)
	{
		// The column name is put into the SQL text, so only plain identifiers are accepted
		if(CHANNEL == null || !CHANNEL.matches("[A-Za-z0-9_]+"))
		{
			// A rejected column name returns without touching the database and without any
			// message.
			return;
		}
		// For example CHANNEL_TRADE passes and yields SET CHANNEL_TRADE=?, while "CHANNEL_TRADE;
		// X" fails the pattern; the value itself always travels as a bound parameter.
		try (PreparedStatement update = plugin.getConnection().prepareStatement("UPDATE " + SimpleChatChannels_MainB.table_data + " SET " + CHANNEL + "=? WHERE PLAYER_UUID=?"))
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
	 * The Long is unboxed for setLong, so a null mutetime throws NullPointerException, which the
	 * SQLException handler does not catch.
	 */
	public static void updatePlayerMutetime(ProxiedPlayer p, Long mutetime)
	{
		try (PreparedStatement update = plugin.getConnection().prepareStatement("UPDATE " + SimpleChatChannels_MainB.table_data + " SET MUTETIME=? WHERE PLAYER_UUID=?"))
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
	 * Loads the whole row and returns the column named by CHANNEL as text. Null covers three
	 * cases: no row for the UUID, an SQL NULL in that column, and an unknown column label, which
	 * raises SQLException and is caught.
	 */
	public static String getPlayer(ProxiedPlayer p, String CHANNEL)
	{
		try (PreparedStatement get = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainB.table_data + " WHERE PLAYER_UUID=?"))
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
	 * Returns 0 both when no row exists and when the query fails, the same as a stored mute time
	 * of 0.
	 */
	public static int getPlayerMutetime(ProxiedPlayer p)
	{
		try (PreparedStatement statement = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainB.table_data + " WHERE PLAYER_UUID=?"))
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
	 * True only if p has an entry ignoring t; the order of the two players matters.
	 */
	public static boolean ignoreExist(ProxiedPlayer p, ProxiedPlayer t)
	{
		try (PreparedStatement exist = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainB.tableII + " WHERE PLAYER_UUID=? AND IGNORE_UUID=?"))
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
	 * True when any player at all has an entry ignoring t, regardless of who owns it.
	 */
	public static boolean ignoreExist(ProxiedPlayer t)
	{
		try (PreparedStatement exist = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainB.tableII + " WHERE IGNORE_UUID=?"))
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
	
	public static void insertIgnore (ProxiedPlayer p, ProxiedPlayer t)
	{
		try (PreparedStatement insert = plugin.getConnection().prepareStatement("INSERT INTO " + SimpleChatChannels_MainB.tableII + " (PLAYER_UUID, IGNORE_UUID, IGNORE_NAME)"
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
	 * Rewrites the stored name on every entry that ignores t, across all owners, so lists built by
	 * getIgnoreList show t's current name.
	 */
	public static void updateIgnoreName(ProxiedPlayer t)
	{
		try (PreparedStatement update = plugin.getConnection().prepareStatement("UPDATE " + SimpleChatChannels_MainB.tableII + " SET IGNORE_NAME=? WHERE IGNORE_UUID=?"))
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
	 * Matches on the stored name as well as both UUIDs, so if t's name changed since the entry was
	 * written and updateIgnoreName has not run, no row matches and nothing is deleted.
	 */
	public static void deleteIgnore (ProxiedPlayer p, ProxiedPlayer t)
	{
		try (PreparedStatement delete = plugin.getConnection().prepareStatement("DELETE FROM " + SimpleChatChannels_MainB.tableII + " WHERE PLAYER_UUID=? AND IGNORE_UUID=? AND IGNORE_NAME=?"))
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
	 * Joins the ignored names of p's entries with ", ". Two rows named A and B give "A, B"; no
	 * rows give the empty string, while a query failure gives null.
	 */
	public static String getIgnoreList(ProxiedPlayer p)
	{
		try (PreparedStatement get = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainB.tableII + " WHERE PLAYER_UUID=?"))
		{
			get.setString(1, p.getUniqueId().toString());
			ResultSet results = get.executeQuery();
			int i = 0;
			String list = "";
			while(results.next())
			{
				if(i == 0)
				{
					// The first name is assigned without a separator, so the list never starts
					// with a comma.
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
	 * Returns the stored name from the first row that ignores p, or null when no player ignores p
	 * or the query fails; with several owners, which row comes first is up to the database.
	 */
	public static String getIgnore_Name(ProxiedPlayer p)
	{
		try (PreparedStatement get = plugin.getConnection().prepareStatement("SELECT * FROM " + SimpleChatChannels_MainB.tableII + " WHERE IGNORE_UUID=?"))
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
		// The result depends only on whether a row with that literal key exists; a failing query
		// also yields false.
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
