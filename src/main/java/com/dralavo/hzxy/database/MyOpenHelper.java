/*
 * Opens the SQLite database "hzxy.db" at version 1 and creates its two tables, taking their names
 * and column definitions from AreaPathTable and HistoryTable. getInstance hands out one shared
 * helper tied to ApplicationData.globalContext. isTableExist lets callers check sqlite_master for
 * a table before using it.
 */
package com.dralavo.hzxy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralavo.hzxy.view.activity.ApplicationData;

/**
 * 本地数据库：地区表(AreaPathTable)和浏览记录表(HistoryTable)
 */
public class MyOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "hzxy.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * 读写数据库时持有的锁
     */
    public static final Object databaseLock = new Object();

    /**
     * 以此用户名保存的记录属于所有用户
     */
    public static final String AdminUser = "admin";

    private static MyOpenHelper instance;

    private final Context context;

    private MyOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The helper belongs to the current application object; a new one is made if the
     * application object has changed (as between Robolectric tests).
     */
    public static synchronized MyOpenHelper getInstance() {
        // The context is compared by reference, so a different application object gets a new
        // helper; synchronized keeps two threads from both building one.
        if (instance == null || instance.context != ApplicationData.globalContext) {
            instance = new MyOpenHelper(ApplicationData.globalContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes both statements harmless when a table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + AreaPathTable.tableName + "(" + AreaPathTable.tableColumn + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HistoryTable.tableName + "(" + HistoryTable.tableColumn + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第一版，没有需要升级的表
    }

    /**
     * 判断表是否存在
     *
     * @param db        数据库
     * @param tableName 表名
     * @return 存在返回true
     */
    public boolean isTableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // The table name is bound as a parameter; any exception is caught, and the method then
            // returns false.
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
