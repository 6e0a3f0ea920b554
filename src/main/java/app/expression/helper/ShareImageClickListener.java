/*
 * When clicked, starts ShareImageActivity from the gallery screen. It puts the Uri's path string,
 * not the Uri itself, into the "uri" extra, then dismisses the dialog.
 */
package app.expression.helper;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennetec.faceexp.GalleryActivity;
import com.fennetec.faceexp.ShareImageActivity;

public final class ShareImageClickListener implements View.OnClickListener {
  public final GalleryActivity activity;
  public final Uri uri;
  public final Dialog dialog;

  public ShareImageClickListener(GalleryActivity activity,Uri uri, Dialog dialog) {
      this.activity = activity;
      this.uri = uri;
      this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    final Intent shint = new Intent(activity, ShareImageActivity.class);
      shint.putExtra("uri", uri.getPath());
      activity.startActivity(shint);
      dialog.dismiss();
    }
}
