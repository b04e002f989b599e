/*
 * Saves an account to the local login records through LoginAccountStore, using the application
 * context, so callers need no Context.
 */
package soldavio.auth;

import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

import soldavio.account.Account;
import soldavio.account.LoginAccountStore;

/**
 * 保存用户信息（含实名信息）到本地的登录账号记录
 */
public class UserInfoSaver {

    public static void save(Account account) {
        LoginAccountStore.save(SoldaVioSdkApplication.getAppContext(), account);
    }
}
