/*
 * Keeps the list of saved logins in the user_login_record table of DatabaseManager's database.
 * save replaces the row for one user and login type by deleting it and inserting it again.
 * getAccounts reads back every row of one login type as Account objects, highest id first. The
 * login type is stored as the ordinal of SoldaVioSdkLoginType, so both methods depend on that
 * enum's constant order: reordering it maps stored rows to other types.
 */
package soldavio.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import java.util.ArrayList;

import soldavio.database.DatabaseManager;

/**
 * 登录过的账号列表，存于数据库表 user_login_record，每个用户每种登录方式一条
 */
public class LoginAccountStore {

    private static final String TABLE = "user_login_record";

    /**
     * Delete-then-insert keeps at most one row per userId and login type. Saving an account again
     * adds a new row instead of updating the old one, and getAccounts sorts rows by their id.
     */
    public static void save(Context context, Account account) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // Where-arguments must be strings, so the ordinal is turned into text here, while the row
        // itself stores it as an integer.
        String loginType = String.valueOf(account.getLoginType().ordinal());
        db.delete(TABLE, "userId = ? and loginType = ?", new String[]{account.getUserId(), loginType});

        ContentValues values = new ContentValues();
        values.put("userId", account.getUserId());
        values.put("userName", account.getAccountName());
        values.put("passWord", account.getLoginPassword());
        values.put("phone", account.getPhone());
        values.put("loginType", account.getLoginType().ordinal());
        values.put("realName", account.getRealName());
        values.put("idCard", account.getIdCard());
        // Booleans are stored as 1 or 0, and getAccounts treats only 1 as true.
        values.put("isReal", account.isRealName() ? 1 : 0);
        values.put("isAdult", account.isAdult() ? 1 : 0);
        values.put("AGE", account.getAge());
        db.insert(TABLE, null, values);
    }

    /**
     * 某种登录方式的账号，最近登录的在前
     */
    public static ArrayList<Account> getAccounts(Context context, int loginType) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        ArrayList<Account> accounts = new ArrayList<>();
        // loginType is an enum ordinal, as save wrote it, and "id desc" puts the highest id first.
        Cursor cursor = db.query(TABLE, null, "loginType = ?", new String[]{String.valueOf(loginType)}, null, null, "id desc");
        try {
            while (cursor.moveToNext()) {
                Account account = new Account();
                // Every row matched the loginType filter, so the type comes from the argument. A
                // loginType outside the enum's range throws ArrayIndexOutOfBoundsException here as
                // soon as any row matches.
                account.setLoginType(SoldaVioSdkLoginType.values()[loginType]);
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // named column.
                account.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                account.setAccountName(cursor.getString(cursor.getColumnIndexOrThrow("userName")));
                account.setLoginPassword(cursor.getString(cursor.getColumnIndexOrThrow("passWord")));
                account.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
                account.setRealName(cursor.getString(cursor.getColumnIndexOrThrow("realName")));
                account.setIdCard(cursor.getString(cursor.getColumnIndexOrThrow("idCard")));
                account.setVerified(cursor.getInt(cursor.getColumnIndexOrThrow("isReal")) == 1);
                account.setAdult(cursor.getInt(cursor.getColumnIndexOrThrow("isAdult")) == 1);
                account.setAge(cursor.getString(cursor.getColumnIndexOrThrow("AGE")));
                accounts.add(account);
            }
        } finally {
            // Closed in finally, so the cursor is released even when reading a row throws.
            cursor.close();
        }
        // The list is empty, not null, when no row matches.
        return accounts;
    }
}
