/*
 * Lazily builds one process-wide holder for the helper and an open writable database. getInstance
 * falls back to an application context when given null and creates the instance under a class lock
 * with a second null check. Later calls return the same instance whatever context they pass.
 */
package soldavio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

/**
 * 内部使用，数据库管理类
 */
public class DatabaseManager {
    public static volatile DatabaseManager instance;
    public DatabaseHelper helper;
    public SQLiteDatabase database;

    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        // Opening here runs onCreate or onUpgrade on first access, on the calling thread.
        database = helper.getWritableDatabase();
    }

    public static DatabaseManager getInstance(Context context) {

        if (context == null) {
            context = SoldaVioSdkApplication.getAppContext();
            if (context == null) {
                context = SoldaVioSdkApplication.instance.getAppContext();
            }
        }

        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    // Keeping the application context stops the long-lived instance from holding
                    // an Activity.
                    instance = new DatabaseManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
