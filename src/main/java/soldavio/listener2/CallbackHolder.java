/*
 * Holds one shared Account callback in a mutable public static field.
 */
package soldavio.listener2;

import soldavio.account.Account;

public class CallbackHolder {
    public static Callback<Account> callback;
}
