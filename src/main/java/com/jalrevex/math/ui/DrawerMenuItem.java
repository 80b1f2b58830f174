/*
 * One drawer row: fixed title and icon resource ids, plus a checked flag that MenuAdapter draws as
 * a mark.
 */
package com.jalrevex.math.ui;

class DrawerMenuItem {

    final int titleRes;
    final int iconRes;
    boolean checked;

    DrawerMenuItem(int titleRes, int iconRes, boolean checked) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.checked = checked;
    }
}
