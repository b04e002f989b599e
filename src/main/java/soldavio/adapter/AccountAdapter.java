/*
 * Feeds a list view with saved accounts, one row per Account, each row inflated from a layout
 * resource. The list given to the constructor may be null; getCount turns that into zero rows.
 */
package soldavio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldavio.okjoysdk.user.SoldaVioSdkLoginType;

import java.util.ArrayList;

import soldavio.account.Account;
import soldavio.util.ResourceUtil;

/**
 * 已保存账号的下拉列表：手机号登录的账号显示手机号，其它显示账号名
 */
public class AccountAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<Account> accounts; // 可能为 null

    public AccountAdapter(Activity activity, ArrayList<Account> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list has zero rows, so a list view asks for no position here.
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an account's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new row is inflated only when none is passed in.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "joy_list_item_account_layout"), parent, false);
        }
        Account account = accounts.get(position);
        TextView accountTextView = convertView.findViewById(ResourceUtil.getId(activity, "accountTextView"));
        if (account.getLoginType() == SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE) {
            accountTextView.setText(account.getPhone());
        } else {
            accountTextView.setText(account.getAccountName());
        }
        return convertView;
    }
}
