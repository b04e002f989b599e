/*
 * Shows the customer service entries handed over by setInfoList in a list, with a back button. A
 * long press on an entry copies its content to the clipboard. The list must be set before the view
 * is created, because onCreateView builds the adapter from whatever infoList holds at that moment.
 */
package soldavio.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import soldavio.base.BaseFragment;
import soldavio.bean.CustomerServiceInfo;
import soldavio.customerservice.CustomerServiceInfoAdapter;
import soldavio.util.ClipboardUtil;
import soldavio.util.Logger2;
import soldavio.util.ResourceUtil;

/**
 * 客服信息页
 */
public class CustomerServiceFragment extends BaseFragment {

    public View rootView;
    public Button backButton;
    public ListView listView;
    public CustomerServiceInfoAdapter adapter;
    public ArrayList<CustomerServiceInfo> infoList;

    public void setInfoList(ArrayList<CustomerServiceInfo> list) {
        this.infoList = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the adapter built only on first creation. Later calls return
        // the cached rootView, so a list set afterwards never reaches the adapter.
        if (rootView == null) {
            rootView = inflater.inflate(
                    ResourceUtil.getLayoutId(activity, "joy_fragment_customer_service_info_layout"),
                    container, false
            );
            backButton = (Button) rootView.findViewById(ResourceUtil.getId(activity, "backButton"));
            listView = (ListView) rootView.findViewById(ResourceUtil.getId(activity, "listView"));
            adapter = new CustomerServiceInfoAdapter(activity, infoList);
            listView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are set on every start, and each one replaces the listener set on the previous
        // start.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter shows, so the copied content
                // matches the pressed row.
                CustomerServiceInfo info = infoList.get(i);
                String content = info.getContent();
                String tips = "复制内容：" + content;
                Logger2.info(tips);
                ClipboardUtil.copy(activity, content);
                String tipsCopy = ResourceUtil.getString(activity, "joy_string_tips_copy_to_clipboard");
                Toast.makeText(activity, tipsCopy, Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press not marked as handled.
                return false;
            }
        });
    }
}
