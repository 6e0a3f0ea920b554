package com.fennetec.faceexp;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * The long-press menu's Delete: removes the file and its cell, then closes the menu.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final GalleryActivity activity;
    public final Uri uri;
    public final Dialog dialog;

    public DeleteClickListener(GalleryActivity activity, Uri uri, Dialog dialog) {
        this.activity = activity;
        this.uri = uri;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        new File(uri.getPath()).delete();
        // The adapter holds imageUris itself, so this takes the Uri out of both.
        activity.adapter.remove(uri);
        dialog.dismiss();
    }
}
