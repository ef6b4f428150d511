/*
 * Opens slh.db at schema version 2 and creates the addressHistory table. onUpgrade only reruns
 * onCreate, whose "create table if not exists" leaves an existing table and its rows as they are.
 */
package cn.tallatra.slh.dev.sqlite.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    public MySQLiteOpenHelper(Context context) {
        super(context, "slh.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //sql语句
        String sql = "create table if not exists addressHistory(id integer primary key autoincrement, name varchar(20), addr varchar(200), addrSupplement varchar(200), point varchar(50));";
        //执行sql
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

}
