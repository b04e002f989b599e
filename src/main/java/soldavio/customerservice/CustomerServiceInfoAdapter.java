/*
 * Supplies list rows built from a list of CustomerServiceInfo items, each row showing the item's
 * title and content text. Rows are inflated from one layout, and each new row's two text views are
 * cached in a ViewHolder stored as the view's tag.
 */
package soldavio.customerservice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import soldavio.bean.CustomerServiceInfo;
import soldavio.util.ResourceUtil;

/**
 * 客服信息适配器
 */
public class CustomerServiceInfoAdapter extends BaseAdapter {

    /**
     * Holds the list passed to the constructor itself; the constructor's Activity argument is not
     * kept.
     */
    public ArrayList<CustomerServiceInfo> items;

    public CustomerServiceInfoAdapter(Activity activity, ArrayList<CustomerServiceInfo> array) {
        this.items = array;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows; otherwise there is one row per item, so 3 items give
        // 3 rows.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its text
        // views are looked up once. A recycled row gets them back from its tag without searching
        // the view tree again.
        if (convertView == null) {
            holder = new ViewHolder();
            View view = LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayoutId(context, "joy_list_item_customer_service_info_layout"),
                    parent, false
            );
            holder.titleView = (TextView) view.findViewById(
                    ResourceUtil.getId(context, "titleTextView")
            );
            holder.contentView = (TextView) view.findViewById(
                    ResourceUtil.getId(context, "contentTextView")
            );
            convertView = view;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items != null && items.size() != 0) {
            CustomerServiceInfo info = items.get(position);
            holder.titleView.setText(info.getTitle());
            holder.contentView.setText(info.getContent());
        }
        return convertView;
    }

    public class ViewHolder {

        public TextView titleView;
        public TextView contentView;
    }
}
