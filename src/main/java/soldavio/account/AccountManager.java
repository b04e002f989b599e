/*
 * Keeps the current account in a static field backed by a Gson JSON copy in private
 * SharedPreferences. saveAccount writes both and clearAccount removes both. Reads fall back to the
 * stored copy while the static field is empty.
 */
package soldavio.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 当前登录账号：内存中一份，SharedPreferences 中一份
 */
public class AccountManager {

    private static final String PREFS_NAME = "soldavio_account";
    private static final String KEY_CURRENT_ACCOUNT = "current_account";

    /**
     * Process-wide cache shared by every caller; it is empty again in a new process until the
     * first read.
     */
    private static Account currentAccount;

    /**
     * 当前账号，未登录过时为 null
     */
    public static Account getCurrentAccount(Context context) {
        if (currentAccount == null) {
            // While the field stays null, each call reads preferences again; with nothing stored,
            // each call reads and still returns null.
            refreshAccount(context);
        }
        return currentAccount;
    }

    public static void saveAccount(Context context, Account account) {
        currentAccount = account;
        // apply writes in the background, but the static field already holds the account, so reads
        // in this process see it at once.
        getPreferences(context).edit().putString(KEY_CURRENT_ACCOUNT, new Gson().toJson(account)).apply();
    }

    /**
     * 注销时清除当前账号
     */
    public static void clearAccount(Context context) {
        currentAccount = null;
        getPreferences(context).edit().remove(KEY_CURRENT_ACCOUNT).apply();
    }

    /**
     * 重新读取保存的账号信息
     */
    public static void refreshAccount(Context context) {
        String json = getPreferences(context).getString(KEY_CURRENT_ACCOUNT, null);
        // A missing or empty entry leaves currentAccount as it was rather than setting it to null.
        if (!TextUtils.isEmpty(json)) {
            currentAccount = new Gson().fromJson(json, Account.class);
        }
    }

    public static String getAccountName(Context context) {
        Account account = getCurrentAccount(context);
        // Both a null account and a null name give "".
        return account == null || account.getAccountName() == null ? "" : account.getAccountName();
    }

    public static String getUserId(Context context) {
        Account account = getCurrentAccount(context);
        return account == null || account.getUserId() == null ? "" : account.getUserId();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
