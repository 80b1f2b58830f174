/*
 * Hosts the app's navigation drawer menu: it builds the menu entries, keeps a checked flag on
 * entries 1, 3 and 4, and opens the matching screen or share dialog when a row is tapped. The host
 * activity must implement DrawerCallback, which onAttach enforces, and must call attachDrawer
 * before toggleDrawer or back handling, since drawerLayout and drawerView stay null until then.
 * Each setXChecked method updates one flag, refreshes the adapter only when the flag changed, then
 * reports through callback.onMenuStateChanged whether any of the three flags is set. onAttach
 * registers a UserObserver on a content URI, and onDetach unregisters it and cancels any menu load
 * task. Drawer open and close events and every row click are also sent to analytics.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrevex.math.analysis.Analytics;
import com.jalrevex.math.module.ShareContent;
import com.jalrevex.math.module.User;
import com.jalrevex.math.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;
import com.zyt.common.BaseFragment;

import me.bwst.d1009.edu.R;

public class DrawerFragment extends BaseFragment implements DrawerLayout.DrawerListener, AdapterView.OnItemClickListener {

    private DrawerLayout drawerLayout;

    private View drawerView;


    private ListView listView;

    /**
     * Slots 1 to 4 are filled in onAttach and slot 0 stays null, so the indexes here match the
     * click positions 1 to 4 in onItemClick, where position 0 is the profile entry.
     */
    DrawerMenuItem[] menuItems;

    private UserObserver userObserver;


    MenuAdapter menuAdapter;
    private DrawerCallback callback;
    MenuLoadTask menuLoadTask;
    /**
     * Returned by getUser and passed to ProfileActivity; when null, a profile click is logged as a
     * guest click instead of a user click.
     */
    User user;

    // 任一菜单项被标记时通知宿主 Activity
    private void refreshCallbackState() {
        // Indexes 1, 4 and 3 are math report, settings and feedback; for example, with only
        // feedback checked this sends true, and clearing feedback while the other two are false
        // sends false.
        if (menuItems[1].checked || menuItems[4].checked || menuItems[3].checked) {
            callback.onMenuStateChanged(true);
        } else {
            callback.onMenuStateChanged(false);
        }
    }

    /**
     * Needs attachDrawer to have run first, because drawerLayout and drawerView are only set
     * there.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * resId is looked up in the activity's own views, so the activity's content view must already
     * be set; this fragment becomes the drawer listener so the open and close analytics fire, and
     * the drawer starts closed.
     */
    public void attachDrawer(int resId, DrawerLayout drawer) {
        drawerLayout = drawer;
        drawerView = getActivity().findViewById(resId);
        drawerLayout.setDrawerListener(this);
        drawerLayout.setDrawerShadow(R.drawable.transparent, Gravity.START);
        drawerLayout.closeDrawer(drawerView);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Logged under the same "swipable" event as onDrawerClosed(), told apart only by the label string.
        MobclickAgent.onEvent(getActivityContext(), "swipable", getString(R.string.menu_opened));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    public void setMathReportChecked(boolean checked) {

        // The adapter is refreshed only on a real change, but refreshCallbackState runs either
        // way, so the host is notified again even when nothing changed.
        if (menuItems[1].checked != checked) {
            menuItems[1].checked = checked;
            menuAdapter.notifyDataSetChanged();
        }
        refreshCallbackState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        MobclickAgent.onEvent(getActivityContext(), "swipable", getString(R.string.menu_closed));


    }

    public void setSettingsChecked(boolean checked) {
        if (menuItems[4].checked != checked) {
            menuItems[4].checked = checked;
            menuAdapter.notifyDataSetChanged();
        }
        refreshCallbackState();
    }

    public void setFeedbackChecked(boolean checked) {
        if (menuItems[3].checked != checked) {
            menuItems[3].checked = checked;
            menuAdapter.notifyDataSetChanged();
        }
        refreshCallbackState();
    }

    public User getUser() {
        return this.user;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any activity that does not implement DrawerCallback fails here with
        // IllegalArgumentException.
        if (activity instanceof DrawerCallback) {
            callback = (DrawerCallback) activity;
        } else {
            throw new IllegalArgumentException("The activity that contains this fragment should implements DrawerFragment#Callback");
        }
        // The menu array is rebuilt on each attach, so every checked flag starts false again.
        menuItems = new DrawerMenuItem[5];
        menuItems[1] = new DrawerMenuItem(R.string.setting_math_report, R.drawable.ic_message, false);
        menuItems[2] = new DrawerMenuItem(R.string.setting_share_app, R.drawable.ic_share, false);
        menuItems[3] = new DrawerMenuItem(R.string.setting_feedback, R.drawable.ic_feedback, false);
        menuItems[4] = new DrawerMenuItem(R.string.setting_settings, R.drawable.ic_aboutus, false);
        userObserver = new UserObserver(this);
        // Registers for changes under the URI and its descendants, then calls onChange directly so
        // the current state loads at once instead of waiting for the first change; any exception
        // here is swallowed and the fragment stays attached.
        try {
            getActivityContext().getContentResolver().registerContentObserver(com.jalrevex.math.content.MathContract.CONTENT_URI, true, userObserver);
            userObserver.onChange(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Setting the field to null after unregistering means a second detach skips the unregister
        // call.
        if (userObserver != null) {
            getActivityContext().getContentResolver().unregisterContentObserver(userObserver);
            userObserver = null;
        }
        // Cancels a menu load that may still be running and drops the reference.
        if(menuLoadTask!=null){
            menuLoadTask.cancel(true);
            menuLoadTask=null;
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Returning true consumes the back press only while the drawer is open; otherwise the
        // caller handles it.
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Default label for a position that matches no case; it is still logged under menu_click
        // at the end.
        String menuLabel = "未知";
        switch (position) {
            case 0:
                menuLabel = getString(R.string.personal_center_header_icon);

                if (user != null) {
                    Analytics.getInstance().drawerEvents().onUserProfileClick();
                } else {
                    Analytics.getInstance().drawerEvents().onGuestProfileClick();
                }
                // The user, possibly null, goes to ProfileActivity under the "args-user-info"
                // extra.
                startActivity(new Intent(getActivityContext(), ProfileActivity.class)
                        .putExtra("args-user-info", user).
                                setAction(Intent.ACTION_SEND));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 1:
                menuLabel = getString(R.string.setting_math_report);
                Analytics.getInstance().drawerEvents().onMathReportClick();
                MobclickAgent.onEvent(getActivityContext(), "sidebar_button_all", "消息");

                startActivity(new Intent(getActivityContext(), MathReportActivity.class)
                        .setAction(Intent.ACTION_SEND));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
            case 2:

                menuLabel = getString(R.string.setting_share_app);
                Analytics.getInstance().drawerEvents().onShareAppClick();

                MobclickAgent.onEvent(getActivityContext(), "sidebar_button_all", "分享");
                // Unlike the other entries, sharing stays on this screen and shows a dialog whose
                // listener receives this fragment.
                ShareListener listener = new ShareListener(this);
                ShareDialog dialog = new ShareDialog(getActivity());
                ShareContent content = new ShareContent();
                content.setImageUrl("http://partner.example/img/partner/partner_share.png");
                content.setText(getString(R.string.share_app_text));
                content.setTitle(getString(R.string.share_app_title));
                content.setSourceName("分享App");
                content.setUrl("http://www.apphome.example/html/share.html?from=android");
                dialog.setContent(content);
                dialog.setListener(listener);
                dialog.show();
                break;
            case 3:
                menuLabel = getString(R.string.setting_feedback);

                Analytics.getInstance().drawerEvents().onFeedbackClick();

                MobclickAgent.onEvent(getActivityContext(), "sidebar_button_all", "反馈");

                startActivity(new Intent(getActivityContext(), FeedbackActivity.class)
                        .setAction(Intent.ACTION_SEND));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 4:
                menuLabel = getString(R.string.setting_settings);

                Analytics.getInstance().drawerEvents().onSettingsClick();

                MobclickAgent.onEvent(getActivityContext(), "sidebar_button_all", "设置");

                // This is the only launched screen whose intent has no ACTION_SEND action.
                startActivity(new Intent(getActivityContext(), SettingsActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
        }
        // Runs after every branch, so each click is logged once more with its label.
        MobclickAgent.onEvent(getActivityContext(), "menu_click", menuLabel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list gets a new adapter built from this fragment, and its row positions are
        // dispatched to onItemClick.
        listView = (ListView) findView(R.id.list);
        menuAdapter = new MenuAdapter(this);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(this);


    }
}
