/*
 * Gives the integration tests direct SQL access to the test database, so they can drop the
 * plug-in's tables before a run and read back what the plug-in stored. Each update or rows call
 * opens its own connection through connect, binds its values through prepare and closes both
 * afterwards, so no connection lives between calls.
 */
package de.oblevo.simplechatchannels;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/** The test database on this machine's MariaDB, which .ci/mariadb sets up. */
final class Db {
    private Db() {
    }

    private static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/scc_test?useSSL=false", "scc", "scc");
    }

    private static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
        PreparedStatement s = c.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // Every value is bound by its toString text, so a UUID is matched in its 36-character
            // form and a null value cannot be passed.
            s.setString(i + 1, values[i].toString());
        }
        return s;
    }

    static void reset() throws Exception {
        // Dropping rather than emptying lets the plug-in create all three tables afresh when it
        // next starts.
        update("DROP TABLE IF EXISTS SCC_Player_Data, SCC_Player_Ignorelist, SCC_Player_Join_Quit");
    }

    static void update(String sql, Object... values) throws Exception {
        try (Connection c = connect(); PreparedStatement s = prepare(c, sql, values)) {
            s.executeUpdate();
        }
    }

    /** Each row's columns joined by spaces. */
    static List<String> rows(String sql, Object... values) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = connect(); PreparedStatement s = prepare(c, sql, values)) {
            ResultSet r = s.executeQuery();
            while (r.next()) {
                // A row of yes, no and no comes out as "yes no no", the form the tests compare
                // against.
                StringBuilder row = new StringBuilder(r.getString(1));
                for (int i = 2; i <= r.getMetaData().getColumnCount(); i++) {
                    row.append(' ').append(r.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
