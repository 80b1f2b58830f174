/*
 * Feeds DrawerFragment's menu list from the owner's shared state: its user field for the header
 * row and its menuItems array for the rest, read afresh on each call.
 */
package com.jalrevex.math.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import me.bwst.d1009.edu.R;

/**
 * Row 0 is the profile header: the user's phone, or the guest prompt. Rows 1 to 4 are the menu
 * items with icon, title and a mark while checked.
 */
class MenuAdapter extends BaseAdapter {

    final DrawerFragment owner;

    MenuAdapter(DrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // One row per array slot; row 0 draws the header instead, so slot 0 is never read.
        return owner.menuItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 returns the user, which is null for a guest.
        return position == 0 ? owner.user : owner.menuItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        }
        if (position == 0) {
            if (owner.user != null) {
                view.setText(owner.user.phone);
            } else {
                view.setText(R.string.guest_login_prompt);
            }
            // Recycled views can carry a menu row's icon and mark, so the header clears all four
            // drawables.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            DrawerMenuItem item = owner.menuItems[position];
            view.setText(item.titleRes);
            view.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, item.checked ? R.drawable.menu_mark : 0, 0);
        }
        return view;
    }
}
