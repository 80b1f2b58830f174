package com.jalrevex.math.ui;

import com.jalrevex.math.module.ShareContent;
import com.jalrevex.math.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Records a share of the app made from the drawer.
 */
class ShareListener implements ShareDialog.Listener {

    final DrawerFragment owner;

    ShareListener(DrawerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onShared(ShareContent content) {
        MobclickAgent.onEvent(owner.getActivityContext(), "share_app", content.sourceName);
    }
}
