/*
 * Shows an error screen after a failed search and picks one of two states from the error_code
 * extra. For "no_network" the button gets a NetworkSettingsListener; for "network_error" the
 * background turns grey and the button gets a RetrySearchListener. When an activity started with
 * request code 1 returns, connectivity is checked again: without a network the no-network state
 * stays, otherwise openResultPage resends the saved search to ResultActivity and closes this
 * screen.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.module.History;

import me.bwst.d1009.edu.R;

public class ErrorActivity extends SwipableActivity {

    private ImageView imageView;
    private ImageView redoSearchButton;
    /**
     * Read from the "HistoryEntity" extra in onCreate; when it is null, openResultPage sends a
     * null search key.
     */
    private History history;

    private void showNetworkErrorView() {
        imageView.setImageResource(R.drawable.error_signal_error);
        redoSearchButton.setImageResource(R.drawable.redo_search);
        // 更新背景色为浅灰色
        findViewById(R.id.error_root).setBackgroundColor(Color.argb(255, 240, 240, 240));
        redoSearchButton.setOnClickListener(new RetrySearchListener(this));
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing ResultActivity forward and clears the activities
     * above it; finish() then removes this screen, and the transition call after it sets the
     * slide-back animation.
     */
    final void openResultPage() {
        Intent intent = new Intent(getActivityContext(), ResultActivity.class);
        intent.putExtra("search_key", history != null ? history.searchKey : null);
        intent.putExtra("ocr_result", true);
        intent.putExtra("search_data_type", 3);
        intent.putExtra("subjectID", 0);
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    private void showNoNetworkView() {
        imageView.setImageResource(R.drawable.error_nosignal);
        redoSearchButton.setImageResource(R.drawable.network_setting);
        redoSearchButton.setOnClickListener(new NetworkSettingsListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here.
        if (requestCode == 1) {
            if (!JalrevexApplication.getInstance().isNetworkAvailable()) {
                showNoNetworkView();
            } else {
                openResultPage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        super.afterContentViewSet();
        imageView = (ImageView) findViewById(R.id.error_img);
        redoSearchButton = (ImageView) findViewById(R.id.redo_search_btn);

        findViewById(R.id.takephoto_btn).setOnClickListener(new TakePhotoListener(this));
        findViewById(R.id.search).setOnClickListener(new SearchListener(this));
        findViewById(R.id.header_text).setOnClickListener(new HeaderTextListener(this));

        Intent intent = getIntent();
        // The extras bundle and the error_code extra must both be present, or this throws a
        // NullPointerException; any other error code leaves the layout as inflated, with no
        // listener on the redo button.
        history = (History) intent.getExtras().get("HistoryEntity");
        String errorCode = intent.getExtras().get("error_code").toString();
        if ("no_network".equals(errorCode)) {
            showNoNetworkView();
        } else if ("network_error".equals(errorCode)) {
            showNetworkErrorView();
        }
    }


}
