/*
 * Opens the app's SQLite database and creates its single CustomMode table when the database file
 * is first created. Apart from the autoincrement id, every column holds text.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 新增一個繼承SQLiteOpenHelper的類別
public class MyDBHelper extends SQLiteOpenHelper {
    // 建構子
    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
    }

    // 第一次使用資料庫時才會呼叫此方法，通常用來建立資料表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database does not exist yet, so edits to
        // createTable reach new installs only.
        db.execSQL(createTable);
    }
    /**
     * Runs when the version passed to the constructor is higher than the stored one, and leaves
     * the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    /**
     * Every column except id is VARCHAR, so values such as calories or distance are stored and
     * compared as text.
     */
    private final static String createTable =
            "CREATE TABLE CustomMode (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "c_id VARCHAR," +
                    "date VARCHAR," +
                    "email VARCHAR," +
                    "title VARCHAR," +
                    "time  VARCHAR," +
                    "calories VARCHAR," +
                    "heart VARCHAR," +
                    "distance VARCHAR," +
                    "watt VARCHAR," +
                    "level VARCHAR," +
                    "Program VARCHAR," +
                    "note VARCHAR" +
                    ")";
}
