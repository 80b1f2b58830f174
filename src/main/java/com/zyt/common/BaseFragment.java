package com.zyt.common;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's fragments. The host activity hands the back key to onFragmentBackPressed
 * first and does its own back only when that returns false.
 */
public class BaseFragment extends Fragment {

    protected final Scheduler scheduler = new Scheduler();

    /**
     * The host activity, or null once the fragment is detached.
     */
    public Activity getActivityContext() {
        return getActivity();
    }

    public View findView(int id) {
        return getView().findViewById(id);
    }

    public boolean onFragmentBackPressed() {
        return false;
    }

    /**
     * The host's plain back: pops this fragment's back stack entry if there is one, else finishes
     * the host. It does not ask onFragmentBackPressed again.
     */
    public void onActivityBackPressed() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void hideSoftKeyboard() {
        View view = getView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
