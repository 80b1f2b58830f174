/*
 * Builds an AlertDialog from the ShareContent set beforehand and, on its positive button, sends
 * the content as plain text through a share chooser, then calls the listener. setContent must come
 * before show, since show and onClick both read the content's fields.
 */
package com.jalrevex.math.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalrevex.math.module.ShareContent;

import me.bwst.d1009.edu.R;

/**
 * Shows the content to share. Sharing hands it to Android's share sheet and then tells the
 * listener; cancel only closes the dialog.
 */
public class ShareDialog implements DialogInterface.OnClickListener {

    public interface Listener {
        void onShared(ShareContent content);
    }

    private final Activity activity;
    private ShareContent content;
    private Listener listener;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // The message joins text and url with a newline, while the shared text joins them with a
        // space; the negative button has no listener, so it only dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(content.title)
                .setMessage(content.text + "\n" + content.url)
                .setPositiveButton(R.string.share, this)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.title)
                .putExtra(Intent.EXTRA_TEXT, content.text + " " + content.url);
        // The listener hears of the share as soon as the chooser is started, not when a target app
        // takes it.
        activity.startActivity(Intent.createChooser(intent, content.sourceName));
        if (listener != null) {
            listener.onShared(content);
        }
    }
}
