/*
 * Base class for SDK pages that switch inside one container. showFragment replaces the content of
 * getId(), the container this fragment was added to, so call it only while this fragment is added.
 * goBack returns to a page only if an earlier showFragment passed addToBackStack true.
 */
package soldavio.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

/**
 * SDK 页面的基类。activity、context 在 onAttach 时赋值，onDetach 时置空。
 * 页面在宿主 Activity 的同一个容器内切换。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast assumes the host is an Activity; any other Context throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        context = null;
    }

    /**
     * 在当前页面所在的容器中显示新页面，addToBackStack 为 true 时可返回到当前页面
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 返回上一个页面
     */
    public void goBack() {
        getFragmentManager().popBackStack();
    }
}
