/*
 * Opens the database that MyDBHelper creates in "custom.db" and stores a CustomMode row. Reading
 * the row back by its row id must give the title, time and level unchanged as strings.
 */
package quaveza.giant.com.fit_hi_way_tv;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDBHelperTest {
    @Test
    public void customModeTableKeepsAWorkoutAsText() {
        SQLiteDatabase db = new MyDBHelper(RuntimeEnvironment.getApplication(), "custom.db", null, 1).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("email", "a@b.c");
        row.put("title", "Hills");
        row.put("time", "20");
        row.put("level", "5");
        // insert returns the new row id, and the query looks the row up by that id. Time and level
        // go in as strings and come back as the same strings.
        long id = db.insert("CustomMode", null, row);
        Cursor c = db.rawQuery("SELECT title, time, level FROM CustomMode WHERE id=?", new String[]{String.valueOf(id)});
        c.moveToFirst();
        assertEquals("Hills", c.getString(0));
        assertEquals("20", c.getString(1));
        assertEquals("5", c.getString(2));
        c.close();
    }
}
