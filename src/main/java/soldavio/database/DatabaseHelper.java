/*
 * Creates and upgrades the local SQLite database that holds order verification records and user
 * login records. The one-argument constructor fixes the database name and schema version 2.
 * SQLiteOpenHelper calls onCreate on a fresh install and onUpgrade when an older version is found.
 * onUpgrade can reuse onCreate because every table statement is guarded with if not exists.
 */
package soldavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import soldavio.util.Logger2;

/**
 * 内部使用，用于帮助SDK创建数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        this(context, "gamesdk", null, 2);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.info("SoldaVioDatabaseHelper onCreate");
        // A failing statement is logged and swallowed, so opening still succeeds. If the first
        // table fails, the second is not attempted.
        try {
            // 创建关于验证订单的表
            String sql_1 = "create table if not exists order_verify_record (id integer primary key autoincrement,"
                    + "userId text,sdkOrderId text,gameOrderId text,productId text,"
                    + "productName text,price float,payType text,duration integer)";
            db.execSQL(sql_1);

            String sql_2 = "create table if not exists user_login_record (id integer primary key autoincrement,"
                    + "userId text,userName text,passWord text,phone text,"
                    + "loginType integer,realName text,idCard text,"
                    + "isReal integer,isAdult integer,AGE integer)";
            db.execSQL(sql_2);
        } catch (Exception e) {
            Logger2.error("SoldaVioDatabaseHelper 数据库建表异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.info("SoldaVioDatabaseHelper onUpgrade");
        // Only an old version of 1 is handled: rerunning onCreate adds whichever table is missing
        // and leaves existing tables and their rows untouched. From any other old version nothing
        // changes.
        if (oldVersion == 1) {
            Logger2.info("SoldaVioDatabaseHelper 数据库版本升级：1 -> 2");
            onCreate(db);
        }
    }
}
