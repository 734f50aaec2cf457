/*
 * Reads and writes player rows through the connection held by Main, preparing a new statement on
 * each call and closing it by try-with-resources. Single-column access goes through getData and
 * setData, and each public getter or setter passes them a fixed column name. Every value, the
 * last-activity time included, is bound and stored as a string. setData only updates an existing
 * row, so createPlayer has to run first for a player, and playerExists_PData can check for that
 * row.
 */
package de.oblevo.simplechatchannels.mysql;

import de.oblevo.simplechatchannels.spigot.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

/**
 * MySQL helpers of the Spigot side, on the tables that Main creates: SCC_Player_Data holds each
 * player's AFK state and reply partner, SCC_Player_Ignorelist who ignores whom. A query failure is
 * printed and gives null, 0 or false.
 */
public class SCC_MySQL
{
	public static boolean playerExists_PData(UUID uuid)
	{
		// getData gives null both when there is no row and when the query fails, so a failed query
		// reads as a missing player.
		return getData(uuid, "UUID") != null;
	}
	
	public static void createPlayer(UUID uuid, String afk_status, long afk_lasttime, String afk_show, UUID reply_uuid, String reply_name)
	{
		try (PreparedStatement insert = Main.getPlugin().getConnection().prepareStatement("INSERT INTO "+Main.getPlugin().table_player_data
				+" (UUID,AFK_STATUS,AFK_LASTTIME,AFK_SHOW,REPLY_UUID,REPLY_NAME) VALUES (?,?,?,?,?,?)"))
		{
			insert.setString(1, uuid.toString());
			insert.setString(2, afk_status);
			// The time is stored as its decimal text, for example 1500 becomes "1500", which
			// getAFK_Lasttime parses back.
			insert.setString(3, String.valueOf(afk_lasttime));
			insert.setString(4, afk_show);
			// reply_uuid must not be null, since toString on null throws a NullPointerException
			// that the SQLException catch does not handle.
			insert.setString(5, reply_uuid.toString());
			insert.setString(6, reply_name);
			insert.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * "yes" or "no", or null when the player has no row.
	 */
	public static String getAFK_Status(UUID uuid)
	{
		return getData(uuid, "AFK_STATUS");
	}
	
	public static void setAFK_Status(UUID uuid, String afk_status)
	{
		setData(uuid, "AFK_STATUS", afk_status);
	}
	
	/**
	 * The time in milliseconds of the player's last activity, or 0 when the player has no row.
	 */
	public static long getAFK_Lasttime(UUID uuid)
	{
		String lasttime = getData(uuid, "AFK_LASTTIME");
		// A stored value that is not a decimal long makes parseLong throw NumberFormatException.
		return lasttime == null ? 0L : Long.parseLong(lasttime);
	}
	
	public static void setAFK_Lasttime(UUID uuid, long afk_lasttime)
	{
		setData(uuid, "AFK_LASTTIME", String.valueOf(afk_lasttime));
	}
	
	public static String getAFK_Show(UUID uuid)
	{
		return getData(uuid, "AFK_SHOW");
	}
	
	public static void setAFK_Show(UUID uuid, String afk_show)
	{
		setData(uuid, "AFK_SHOW", afk_show);
	}
	
	public static String getReply_UUID(UUID uuid)
	{
		return getData(uuid, "REPLY_UUID");
	}
	
	public static void setReply_UUID(UUID uuid, String reply_uuid)
	{
		setData(uuid, "REPLY_UUID", reply_uuid);
	}
	
	public static String getReply_NAME(UUID uuid)
	{
		return getData(uuid, "REPLY_NAME");
	}
	
	public static void setReply_NAME(UUID uuid, String reply_name)
	{
		setData(uuid, "REPLY_NAME", reply_name);
	}
	
	/**
	 * True when uuid ignores ignore_uuid.
	 */
	public static boolean IgnoreExists(UUID uuid, UUID ignore_uuid)
	{
		try (PreparedStatement statement = Main.getPlugin().getConnection().prepareStatement("SELECT * FROM "
				+Main.getPlugin().table_player_ignorelist+" WHERE UUID=? AND IGNORE_UUID=?"))
		{
			statement.setString(1, uuid.toString());
			statement.setString(2, ignore_uuid.toString());
			ResultSet results = statement.executeQuery();
			// True as soon as one row matches, so several matching rows still give true.
			return results.next();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The UUIDs that uuid ignores, joined by commas as players.yml keeps them, or null when the
	 * query fails.
	 */
	public static String getIgnoreList(UUID uuid)
	{
		try (PreparedStatement statement = Main.getPlugin().getConnection().prepareStatement("SELECT IGNORE_UUID FROM "
				+Main.getPlugin().table_player_ignorelist+" WHERE UUID=?"))
		{
			statement.setString(1, uuid.toString());
			ResultSet results = statement.executeQuery();
			// With no rows the result is the empty string, not null, and null is reserved for a
			// failed query.
			String list = "";
			while(results.next())
			{
				// Entries follow the row order the database returns. Rows A then B give "A,B".
				list += (list.isEmpty() ? "" : ",") + results.getString("IGNORE_UUID");
			}
			return list;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static void createIgnore(UUID uuid, UUID ignore_uuid, String ignore_name)
	{
		try (PreparedStatement insert = Main.getPlugin().getConnection().prepareStatement("INSERT INTO "
				+Main.getPlugin().table_player_ignorelist+" (UUID,IGNORE_UUID,IGNORE_NAME) VALUES (?,?,?)"))
		{
			insert.setString(1, uuid.toString());
			insert.setString(2, ignore_uuid.toString());
			insert.setString(3, ignore_name);
			insert.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the entry by the two UUIDs, so a name changed since still matches.
	 */
	public static void deleteIgnore(UUID uuid, UUID ignore_uuid, String ignore_name)
	{
		try (PreparedStatement delete = Main.getPlugin().getConnection().prepareStatement("DELETE FROM "
				+Main.getPlugin().table_player_ignorelist+" WHERE UUID=? AND IGNORE_UUID=?"))
		{
			delete.setString(1, uuid.toString());
			delete.setString(2, ignore_uuid.toString());
			// Every row matching both UUIDs is removed, however many there are.
			delete.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
	
	private static String getData(UUID uuid, String column)
	{
		// The column name is concatenated into the SQL because placeholders can hold only values.
		// The callers in this class pass only fixed names.
		try (PreparedStatement statement = Main.getPlugin().getConnection().prepareStatement("SELECT "+column+" FROM "
				+Main.getPlugin().table_player_data+" WHERE UUID=?"))
		{
			statement.setString(1, uuid.toString());
			ResultSet results = statement.executeQuery();
			if(results.next())
			{
				// Only the first matching row is read.
				return results.getString(column);
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private static void setData(UUID uuid, String column, String value)
	{
		try (PreparedStatement statement = Main.getPlugin().getConnection().prepareStatement("UPDATE "
				+Main.getPlugin().table_player_data+" SET "+column+"=? WHERE UUID=?"))
		{
			statement.setString(1, value);
			statement.setString(2, uuid.toString());
			// When the player has no row this updates zero rows. Nothing is inserted and no error
			// is reported.
			statement.executeUpdate();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
