/*
 * Exercises SqliteDatabase on real database files under Robolectric. It covers creating and
 * widening tables with update, inserting JSON records, and querying with raw SQL and Clause trees.
 * It also checks that failures come back as false or empty lists, that insertAll rolls back, and
 * that version changes reach a MigrationListener. Each test opens its own file through open, which
 * runs the static init before constructing SqliteDatabase, so the name, version and listener of
 * the latest init apply to the next instance. The last test checks LogDatabase on the same setup.
 */
package com.dratevan.device.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dratevan.android.component.logging.LoggerModel;
import com.dratevan.android.component.logging.database.LogDatabase;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** SqliteDatabase over DatabaseManager: the tables the app makes, its rows, its queries and its migrations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // none of AppApplication's start-up is needed here
public class SqliteDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * init has to run before the constructor. The key and the false flag are the same in every
     * test, and only the file, listener and version vary.
     */
    private SqliteDatabase open(String name, MigrationListener listener, int version) {
        SqliteDatabase.init(name, "secret", false, context, listener, version);
        return new SqliteDatabase(context);
    }

    @Test
    public void createInsertAndSelectRows() {
        SqliteDatabase database = open("rows.db", null, 1);
        String[] columns = { "data", "agentCode" };
        // update creates the table from the given columns, types and trailing constraint text.
        // Rows later come back with a rid column, which the list does not name, so update adds it
        // itself.
        assertTrue(database.update("fetchAgent", columns, new String[] { "text", "text" },
                "UNIQUE (agentCode) ON CONFLICT REPLACE"));

        String first = "{\"agentCode\":\"A1\",\"agentName\":\"Asha\"}";
        String second = "{\"agentCode\":\"A2\",\"agentName\":\"Ravi\"}";
        // insert takes whole JSON records. agentCode is filled from the record's key of that name,
        // and data holds the full text, as the next asserts show.
        assertTrue(database.insert("fetchAgent", columns, Arrays.asList(first, second)));
        ArrayList<HashMap<String, Object>> rows = database.select("SELECT * FROM fetchAgent ORDER BY rid");
        assertEquals(2, rows.size());
        assertEquals("A1", rows.get(0).get("agentCode"));
        assertEquals("a data column takes the whole record", first, rows.get(0).get("data"));
        // Integer columns read back as Long, so the expected value is 1L rather than 1.
        assertEquals(1L, rows.get(0).get("rid"));

        // the table's constraint holds: the same agentCode replaces its row
        String again = "{\"agentCode\":\"A1\",\"agentName\":\"Asha K\"}";
        // Still two rows after this insert, because ON CONFLICT REPLACE drops the old A1 row
        // instead of failing.
        assertTrue(database.insert("fetchAgent", columns, Arrays.asList(again)));
        assertEquals(2, database.select("SELECT * FROM fetchAgent").size());

        ArrayList<HashMap<String, Object>> found = database.selectWhere("fetchAgent",
                new Clause(new Item("agentCode", "A1", Operator.EQUALS), null, null));
        assertEquals(1, found.size());
        assertEquals(again, found.get(0).get("data"));
        // AND of agentCode A1 with the old data text matches nothing, which shows the replaced row
        // is gone. The OR of A1 and A2 below matches both rows.
        assertEquals(0, database.selectWhere("fetchAgent", new Clause(new Item("agentCode", "A1", Operator.EQUALS),
                Operator.AND, new Clause(new Item("data", first, Operator.EQUALS), null, null))).size());
        assertEquals(2, database.selectWhere("fetchAgent", new Clause(new Item("agentCode", "A1", Operator.EQUALS),
                Operator.OR, new Clause(new Item("agentCode", "A2", Operator.EQUALS), null, null))).size());
    }

    @Test
    public void updateAddsTheColumnsATableLacks() {
        SqliteDatabase database = open("columns.db", null, 1);
        // A null constraint is accepted when the table is created.
        assertTrue(database.update("ekycDraft", new String[] { "data" }, new String[] { "Text" }, null));
        assertTrue(database.execute("INSERT INTO ekycDraft (data) VALUES (?)", new Object[] { "old" }));

        // On an existing table, update adds the missing count column and keeps the row already
        // there. An empty constraint string is accepted as well.
        assertTrue(database.update("ekycDraft", new String[] { "data", "count" }, new String[] { "Text", "Integer" }, ""));
        assertTrue(database.execute("UPDATE ekycDraft SET count = ? WHERE data = ?", new Object[] { 3, "old" }));
        ArrayList<HashMap<String, Object>> rows = database.select("SELECT data, count FROM ekycDraft");
        assertEquals(1, rows.size());
        assertEquals("old", rows.get(0).get("data"));
        assertEquals(3L, rows.get(0).get("count"));
    }

    @Test
    public void failuresAreReportedAndInsertAllRollsBack() {
        SqliteDatabase database = open("failures.db", null, 1);
        assertTrue(database.update("lastTransactionTable", new String[] { "data" }, new String[] { "Text" }, ""));
        // Errors do not surface as exceptions: execute returns false and select returns an empty
        // list.
        assertFalse(database.execute("INSERT INTO missingTable (data) VALUES (?)", new Object[] { "x" }));
        assertTrue(database.select("SELECT * FROM missingTable").isEmpty());

        ArrayList<Row> statements = new ArrayList<Row>();
        statements.add(row("INSERT INTO lastTransactionTable (data) VALUES (?)", "kept?"));
        statements.add(row("INSERT INTO missingTable (data) VALUES (?)", "fails"));
        // The second statement fails, and the first one's row must not survive, so insertAll runs
        // all its statements in one transaction.
        assertFalse(database.insertAll(statements));
        assertTrue("the first statement was rolled back", database.select("SELECT * FROM lastTransactionTable").isEmpty());

        // With only the valid statement left, the same list commits exactly one row.
        statements.remove(1);
        assertTrue(database.insertAll(statements));
        assertEquals(1, database.select("SELECT * FROM lastTransactionTable").size());
    }

    @Test
    public void versionChangesReachTheMigrationListener() {
        final ArrayList<String> calls = new ArrayList<String>();
        MigrationListener listener = new MigrationListener() {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                calls.add("up " + oldVersion + ">" + newVersion);
                // This ALTER is what gives notices the seen column that the insert after the
                // upgrade relies on.
                db.execSQL("ALTER TABLE notices ADD COLUMN seen TEXT");
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                calls.add("down " + oldVersion + ">" + newVersion);
            }
        };
        SqliteDatabase database = open("migrations.db", listener, 1);
        assertTrue(database.update("notices", new String[] { "data" }, new String[] { "text" }, ""));
        // Creating a new file at version 1 calls neither callback.
        assertTrue("a new database is no migration", calls.isEmpty());

        database = open("migrations.db", listener, 2);
        assertTrue("the listener's schema is in place",
                database.execute("INSERT INTO notices (data, seen) VALUES (?, ?)", new Object[] { "n", "Y" }));
        open("migrations.db", listener, 2).select("SELECT * FROM notices");
        open("migrations.db", listener, 1).select("SELECT * FROM notices");
        // Exactly two calls are expected. Reopening at 2 after 1 upgrades once, a further open at
        // 2 adds nothing, and reopening at 1 after 2 downgrades once.
        assertArrayEquals(new String[] { "up 1>2", "down 2>1" }, calls.toArray());
    }

    @Test
    public void pendingLogsComeOldestFirstInBatches() {
        // open is called only for its init, so LogDatabase is created after logs.db has been set
        // up.
        open("logs.db", null, 1);
        LogDatabase logs = new LogDatabase(context);
        assertTrue(logs.isReady());
        for (String data : new String[] { "{\"n\":1}", "{\"n\":2}", "{\"n\":3}" })
            logs.insert(data);
        // With a limit of 2, the two oldest records come back in insertion order. After deleteLogs
        // removes them, the next batch holds only the third record.
        ArrayList<LoggerModel> batch = logs.getPendingLogs(2);
        assertEquals(2, batch.size());
        assertEquals("{\"n\":1}", batch.get(0).getData());
        logs.deleteLogs(batch);
        batch = logs.getPendingLogs(2);
        assertEquals(1, batch.size());
        assertEquals("{\"n\":3}", batch.get(0).getData());
    }

    /**
     * Builds one parameterised statement for insertAll with a single bound argument.
     */
    private static Row row(String sql, Object value) {
        Row row = new Row();
        row.setQuery(sql);
        row.setArgs(new Object[] { value });
        return row;
    }
}
