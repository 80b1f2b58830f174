/*
 * Starts the app on the search entry and the side drawer. The drawer fragment from the layout is
 * attached to the drawer layout in onCreate, reports its mark state back through
 * onMenuStateChanged, and gets the first say on the back key.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.jalrevex.math.widget.CheckedImageView;

import me.bwst.d1009.edu.R;

/**
 * The launcher: the search entry, and the side drawer behind the menu button.
 */
public class MainActivity extends FragmentActivity implements DrawerCallback, View.OnClickListener {

    private DrawerFragment drawerFragment;
    private CheckedImageView menuButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        menuButton = (CheckedImageView) findViewById(R.id.menu_button);
        menuButton.setOnClickListener(this);
        findViewById(R.id.search_entry).setOnClickListener(this);

        drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer);
        drawerFragment.attachDrawer(R.id.drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    public void onClick(View v) {
        // Only the menu button and the search entry have this listener, so any other view here is
        // the search entry.
        if (v == menuButton) {
            drawerFragment.toggleDrawer();
        } else {
            startActivity(new Intent(this, InputActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void onMenuStateChanged(boolean checked) {
        menuButton.setChecked(checked);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only when the drawer fragment reports it did not handle the
        // press.
        if (!drawerFragment.onFragmentBackPressed()) {
            super.onBackPressed();
        }
    }
}
