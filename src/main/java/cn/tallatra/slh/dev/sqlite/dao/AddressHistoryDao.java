/*
 * Reads and writes the addressHistory SQLite table through MySQLiteOpenHelper. Entries can be
 * inserted, removed by their point value or all at once, listed newest first up to ten, or looked
 * up singly by point. Each method opens the database through the helper and checks that it is
 * open; if it is not, the method returns false, an empty list or null. The point column serves as
 * the lookup key, though the schema does not make it unique.
 */
package cn.tallatra.slh.dev.sqlite.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.tallatra.slh.dev.sqlite.db.MySQLiteOpenHelper;
import cn.tallatra.slh.dev.sqlite.entity.AddressHistory;
import cn.tallatra.slh.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressHistoryDao {
    private static final String TAG = "AddressHistoryDao";
    private MySQLiteOpenHelper mOpenHelper;

    public AddressHistoryDao(Context context) {
        mOpenHelper = new MySQLiteOpenHelper(context);
    }

    /**
     * Returns true when insert returns a row id, not -1 (its failure). Null fields are stored as SQL
     * NULL.
     */
    public boolean insert(AddressHistory addressHistory) {
        boolean insertFlag = false;
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("name", addressHistory.getName());
            values.put("addr", addressHistory.getAddr());
            values.put("addrSupplement", addressHistory.getAddrSupplement());
            values.put("point", addressHistory.getPoint());

            long id = db.insert("addressHistory", "name", values);
            Log.i(TAG, "id: " + id);
            if (id != -1) {
                insertFlag = true;
            }
        }

        return insertFlag;
    }


    /**
     * Returns true when one or more rows matched. It returns false when none matched or the
     * database was not open.
     */
    public boolean delete(String point) {
        boolean deleteFlag = false;

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        if (db.isOpen()) {
            // The ? placeholder binds point as an argument instead of splicing it into the SQL
            // text.
            String whereClause = "point = ?";
            String[] whereArgs = {
                    StringUtil.toString(point)
            };
            int count = db.delete("addressHistory", whereClause, whereArgs);
            Log.i(TAG, "删除了: " + count + "行");
            if (count != 0) {
                deleteFlag = true;
            }
            db.close();
        }

        return deleteFlag;
    }

    /**
     * A null where clause makes delete remove every row, so the result is true only if the table
     * held any rows.
     */
    public boolean deleteAll() {
        boolean deleteFlag = false;

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        if (db.isOpen()) {
            String whereClause = null;
            String[] whereArgs = null;
            int count = db.delete("addressHistory", whereClause, whereArgs);
            Log.i(TAG, "删除了: " + count + "行");
            if (count != 0) {
                deleteFlag = true;
            }
            db.close();
        }

        return deleteFlag;
    }

    /**
     * Returns a new list, never null. The list is empty when no rows exist or the database could
     * not be opened.
     */
    public List<AddressHistory> queryAll() {
        List<AddressHistory> addressHistoryList = new ArrayList<AddressHistory>();
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        if (db.isOpen()) {
            String[] columns = new String[]{"id", "name", "addr", "addrSupplement", "point"};
            String selection = null;
            String[] selectionArgs = null;
            String groupBy = null;
            String having = null;
            // The limit rides on the orderBy string because query places it right after ORDER BY,
            // giving "ORDER BY id desc limit 0, 10": offset 0, at most 10 rows. With autoincrement
            // ids, the most recent inserts come first.
            String orderBy = "id desc limit 0, 10";
            Cursor cursor = db.query("addressHistory", columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Column 0 (id) is selected but not read; the entity is built from columns
                        // 1 to 4.
                        String name = cursor.getString(1);
                        String addr = cursor.getString(2);
                        String addrSupplement = cursor.getString(3);
                        String point = cursor.getString(4);
                        AddressHistory addressHistory = new AddressHistory(name, addr, addrSupplement, point);
                        addressHistoryList.add(addressHistory);
                    }
                    cursor.close();
                    db.close();
                    return addressHistoryList;
                }
                cursor.close();
            }
            db.close();
        }
        return addressHistoryList;
    }

    /**
     * Returns the first row whose point matches, or null if none matches or the database was not
     * open. With no order given, which of several rows sharing a point comes first is not fixed.
     */
    public AddressHistory queryItem(String point) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        if (db.isOpen()) {
            String[] columns = new String[]{"name", "addr", "addrSupplement", "point"};
            String selection = "point = ?";
            String[] selectionArgs = new String[]{
                    StringUtil.toString(point)
            };
            String groupBy = null;
            String having = null;
            String orderBy = null;
            Cursor cursor = db.query("addressHistory", columns, selection, selectionArgs, groupBy, having, orderBy);
            if (cursor != null) {
                // moveToFirst is false on an empty result, so the method falls through to close
                // the cursor and return null. Indexes start at 0 here because id is not selected.
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    String addr = cursor.getString(1);
                    String addrSupplement = cursor.getString(2);
                    String r_point = cursor.getString(3);
                    cursor.close();
                    db.close();
                    return new AddressHistory(name, addr, addrSupplement, r_point);
                }
                cursor.close();
            }
            db.close();
        }
        return null;
    }

}
