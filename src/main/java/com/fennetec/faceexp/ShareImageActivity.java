/*
 * Shows one saved picture, scaled to the screen width, and shares it through the system chooser.
 * The file path comes from the intent's "uri" extra. The back arrow and the system back key both
 * go through onBackPressed, which reopens MainActivity above a cleared stack when the screen was
 * opened from the editor.
 */
package com.fennetec.faceexp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.expression.helper.BitmapUtils;

import com.face.expression.changer.R;

import java.io.File;

/**
 * Shows one saved picture (extra "uri", a file path) and shares it. Coming from the editor, which
 * has finished, back returns to the start screen.
 */
public class ShareImageActivity extends Activity {
    /**
     * This is a plain file path, not a Uri string. It is read once in onCreate and again on each
     * share.
     */
    public String path;
    public boolean fromEditor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        path = getIntent().getStringExtra("uri");
        // A missing extra counts as false, so only callers that set it get the start-screen
        // return.
        fromEditor = getIntent().getBooleanExtra("fromEditor", false);
        ((ImageView) findViewById(R.id.iv_share_image)).setImageBitmap(
                BitmapUtils.decodeScaledBitmap(path, getResources().getDisplayMetrics().widthPixels));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow reuses onBackPressed, so both ways out follow the fromEditor rule.
                onBackPressed();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The picture is shared as a file Uri built from path, and the type is always
                // image/jpeg.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }

    @Override
    public final void onBackPressed() {
        if (fromEditor) {
            // CLEAR_TOP brings back an existing MainActivity and removes everything above it.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        // The screen finishes on both paths.
        finish();
    }
}
