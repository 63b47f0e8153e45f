/*
 * Keeps a per-user history of viewed commodities in one SQLite table and lets callers save, look
 * up, list and delete it. Each public method holds MyOpenHelper.databaseLock while it works on the
 * database from MyOpenHelper.getInstance(), and all but deleteTableName close that database
 * through closeDB when done. Every row filter accepts rows owned by the given username or by
 * MyOpenHelper.AdminUser, so admin-owned rows show up in each user's reads, updates and deletes.
 * Errors are printed and swallowed, so callers only see null, an unchanged table or a rolled-back
 * batch.
 */
package com.dralavo.hzxy.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储浏览过的商品信息
 */
public class HistoryTable {
    /**
     * Concatenated into every statement rather than bound, so it has to stay a valid bare SQL
     * identifier.
     */
    public static String tableName = "hzxy_history";
    /**
     * _id is the surrogate key; id holds the commodity id as text and is not unique, so one
     * commodity can have a row per owner. time holds the Tools.getDate() value that findAll sorts
     * on as text.
     */
    public static String tableColumn = "_id integer primary key autoincrement," + "id varchar(200)," + "username varchar(200)," + "name varchar(200)," + "description varchar(200)," + "price varchar(200)," + "marketPrice varchar(200)," + "img varchar(200)," + "unit varchar(200)," + "reviews varchar(200)," + "score varchar(200)," + "time varchar(0)";

    /**
     * 保存所有的浏览商品数据
     * @param commodity_list
     * @param username
     * @param isUpdate
     */
    public void save(List<Commoditybean> commodity_list, String username, boolean isUpdate) {
        // Taking the shared lock keeps another method from closing the database while this batch
        // is still writing to it.
        synchronized (MyOpenHelper.databaseLock) {
            SQLiteDatabase db = null;
            try {
                db = MyOpenHelper.getInstance().getWritableDatabase();
                // One transaction covers the whole list, so an exception on any item skips
                // setTransactionSuccessful and rolls back every row written so far in this call.
                db.beginTransaction();
                try {
                    for (int i = 0; i < commodity_list.size(); i++) {
                        Commoditybean commoditybean = commodity_list.get(i);
                        // The existence check runs on the same open db inside the transaction, so
                        // rows inserted earlier in this loop already count as present.
                        if (isHave(db, commoditybean.getId(), username)) {
                            // Existing rows are rewritten only when the caller asks and the id is
                            // non-empty; otherwise they keep their old time and so their place in
                            // findAll's order.
                            if (isUpdate && commoditybean.getId() != null && commoditybean.getId().length() > 0) {
                                // Setting time to the current date moves a re-viewed item to the
                                // top of findAll's newest-first list.
                                String sql = "UPDATE " + tableName + " SET name=?,description=?,price=?,marketPrice=?,img=?,unit=?,reviews=?,score=?,time=? WHERE id=? and (username=? or username='" + MyOpenHelper.AdminUser + "')";
                                Object[] bindArgs = new Object[]{commoditybean.getName(), commoditybean.getDescription(), commoditybean.getPrice(), commoditybean.getMarketPrice(), commoditybean.getImg(), commoditybean.getUnit(), commoditybean.getReviews(), commoditybean.getScore(), Tools.getDate(), commoditybean.getId(), username};
                                db.execSQL(sql, bindArgs);
                            }
                        } else {
                            String sql = "INSERT INTO " + tableName + "(id,username,name,description,price,marketPrice,img,unit,reviews,score,time) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
                            // The stored owner is the logged-in user's auth value, not the
                            // username argument, so later lookups by username find this row only
                            // when callers pass that same value.
                            Object[] bindArgs = new Object[]{commoditybean.getId(), ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(), commoditybean.getName(), commoditybean.getDescription(), commoditybean.getPrice(), commoditybean.getMarketPrice(), commoditybean.getImg(), commoditybean.getUnit(), commoditybean.getReviews(), commoditybean.getScore(), Tools.getDate()};
                            db.execSQL(sql, bindArgs);
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    // Commits if setTransactionSuccessful was reached and rolls back otherwise.
                    db.endTransaction();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            } finally {
                // Runs even after a failure; db is still null if opening threw, which closeDB
                // tolerates.
                closeDB(db);
            }
        }
    }

    /**
     * 商品id判断是否重复
     * @param db
     * @param id
     * @param username
     * @return
     */
    private boolean isHave(SQLiteDatabase db, String id, String username) {
        // Returns true when at least one row for this id belongs to the user or the admin. Any
        // exception returns false, which makes save insert a new row.
        try {
            String sql = "SELECT count(*) FROM " + tableName + " WHERE id=? and (username=? or username='" + MyOpenHelper.AdminUser + "')";
            Cursor cursor = db.rawQuery(sql, new String[]{id, username});
            if (cursor != null) {
                // count(*) with no GROUP BY always yields exactly one row, so reading column 0
                // after moveToFirst is valid even with no matches.
                cursor.moveToFirst();
                long count = cursor.getLong(0);
                cursor.close();
                // Example: the same id saved twice with isUpdate false gives count 1 on the second
                // call, so no duplicate is inserted.
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询本地表里的商品数据
     * @param id
     * @param username
     * @return
     */
    public Commoditybean findHistory(String id, String username) {
        synchronized (MyOpenHelper.databaseLock) {
            SQLiteDatabase db = null;
            try {
                String sql = "SELECT id,name,description,price,marketPrice,img,unit,reviews,score FROM " + tableName + " WHERE id=? and (username=? or username='" + MyOpenHelper.AdminUser + "')";
                String[] selectionArgs = new String[]{id, username};
                Cursor cursor = null;
                db = MyOpenHelper.getInstance().getReadableDatabase();
                // Only the query call is inside the transaction; rows are read from the cursor
                // after it has ended.
                db.beginTransaction();
                try {
                    cursor = db.rawQuery(sql, selectionArgs);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                // Only the first returned row is used; with no ORDER BY, which of several matching
                // rows comes first is not fixed.
                if (cursor != null && cursor.moveToFirst()) {
                    Commoditybean data = new Commoditybean();
                    data.setId(cursor.getString(0));
                    data.setName(cursor.getString(1));
                    data.setDescription(cursor.getString(2));
                    data.setPrice(cursor.getString(3));
                    data.setMarketPrice(cursor.getString(4));
                    data.setImg(cursor.getString(5));
                    data.setUnit(cursor.getString(6));
                    data.setReviews(cursor.getString(7));
                    data.setScore(cursor.getString(8));
                    cursor.close();
                    return data;
                }
                // Reached when no row matched, so the cursor is closed here instead of in the
                // branch above.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                closeDB(db);
            }
            // Null means either no matching row or a failure; callers cannot tell the two apart.
            return null;
        }
    }

    /**
     * 查询本地所有的浏览数据
     * @param username
     * @return
     */
    public List<Commoditybean> findAll(String username) {
        synchronized (MyOpenHelper.databaseLock) {
            SQLiteDatabase db = null;
            List<Commoditybean> commodity_list = null;
            try {
                // Created before the query, so a user with no rows gets an empty list, while an
                // exception gets null at the catch below.
                commodity_list = new ArrayList<>();
                // Newest first by comparing the time strings as text.
                String sql = "SELECT id,name,description,price,marketPrice,img,unit,reviews,score FROM " + tableName + " WHERE (username=? or username='" + MyOpenHelper.AdminUser + "') order by time desc";
                String[] selectionArgs = new String[]{username};
                Cursor cursor = null;
                db = MyOpenHelper.getInstance().getReadableDatabase();
                db.beginTransaction();
                try {
                    cursor = db.rawQuery(sql, selectionArgs);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                if (cursor != null) {
                    cursor.moveToFirst();
                    // With no rows, moveToFirst leaves the position equal to the count of 0, so
                    // the body never runs. With 3 rows it reads positions 0, 1 and 2, and
                    // moveToNext to 3 ends the loop.
                    while (cursor.getPosition() != cursor.getCount()) {
                        Commoditybean data = new Commoditybean();
                        data.setId(cursor.getString(0));
                        data.setName(cursor.getString(1));
                        data.setDescription(cursor.getString(2));
                        data.setPrice(cursor.getString(3));
                        data.setMarketPrice(cursor.getString(4));
                        data.setImg(cursor.getString(5));
                        data.setUnit(cursor.getString(6));
                        data.setReviews(cursor.getString(7));
                        data.setScore(cursor.getString(8));
                        commodity_list.add(data);
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                // Null tells a failed query apart from an empty history.
                return null;
            } finally {
                closeDB(db);
            }
            return commodity_list;
        }
    }

    /**
     * 删除本地数据表里的指定一个商品
     * @param id
     * @param username
     */
    public void delete(String id, String username) {
        synchronized (MyOpenHelper.databaseLock) {
            SQLiteDatabase db = null;
            try {
                // Removes every row with this id owned by the user or by the admin, including
                // duplicates.
                String sql = "DELETE FROM " + tableName + " WHERE id=? and (username=? or username='" + MyOpenHelper.AdminUser + "')";
                Object[] selectionArgs = new Object[]{id, username};
                db = MyOpenHelper.getInstance().getReadableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL(sql, selectionArgs);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                closeDB(db);
            }
        }
    }


    /**
     * 删除本地数据表里的全部商品
     * @param username
     */
    public void delelteAll(String username) {
        synchronized (MyOpenHelper.databaseLock) {
            SQLiteDatabase db = null;
            try {
                // Clears the user's whole history and also every admin-owned row.
                String sql = "DELETE FROM " + tableName + " WHERE (username=? or username='" + MyOpenHelper.AdminUser + "')";
                Object[] selectionArgs = new Object[]{username};
                db = MyOpenHelper.getInstance().getReadableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL(sql, selectionArgs);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            } finally {
                closeDB(db);
            }
        }
    }

    /**
     * 删除整张表
     */
    public void deleteTableName() {
        synchronized (MyOpenHelper.databaseLock) {
            SQLiteDatabase db = MyOpenHelper.getInstance().getWritableDatabase();
            // Checking first avoids the error DROP TABLE raises when the table does not exist.
            // This method leaves the database open, unlike the others.
            if (MyOpenHelper.getInstance().isTableExist(db, tableName)) {
                try {
                    String sql = "DROP TABLE " + tableName;
                    db.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts null so the finally blocks can call it even when opening the database failed; a
     * failure while closing is printed and ignored.
     */
    public void closeDB(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
