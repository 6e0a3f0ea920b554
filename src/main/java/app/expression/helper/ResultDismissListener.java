/*
 * Reacts to its dialog closing by showing spareBitmap in mainImage and then taking one of two
 * branches chosen by spareFlag. When the flag is set, seven views are created with fixed tags and
 * inserted into their containers, and the main, collage and left selections default to the first
 * views. When it is unset, an error dialog is shown whose OK button finishes the activity.
 */
package app.expression.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennetec.faceexp.PoutylipsActivity;
import com.face.expression.changer.R;

public final class ResultDismissListener implements DialogInterface.OnDismissListener {
    public final PoutylipsActivity activity;

    public ResultDismissListener(final PoutylipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // Runs on both branches. spareBitmap is only set when a face was detected, so without one
        // it may be null or an earlier image.
        activity.mainImage.setImageBitmap(activity.spareBitmap);
        activity.mainImage.postInvalidate();
        activity.mainImage.requestLayout();
        if (activity.spareFlag) {
            activity.mainView = activity.createExpressionView(false, "m_img");

            // Index 1 places each new view right after its container's first child, so it draws
            // above that child.
            activity.mainLayout.addView(activity.mainView, 1);
            activity.duoView1 = activity.createExpressionView(true, "d_img1");

            activity.duoImg1Rel.addView(activity.duoView1, 1);
            activity.duoView2 = activity.createExpressionView(true, "d_img2");

            activity.duoImg2Rel.addView(activity.duoView2, 1);
            activity.leftView1 = activity.createExpressionView(true, "l_img1");

            activity.collageImg1Rel.addView(activity.leftView1, 1);
            activity.leftView2 = activity.createExpressionView(true, "l_img2");

            activity.collageImg2Rel.addView(activity.leftView2, 1);
            activity.leftView3 = activity.createExpressionView(true, "l_img3");

            activity.collageImg3Rel.addView(activity.leftView3, 1);
            activity.leftView4 = activity.createExpressionView(true, "l_img4");

            activity.collageImg4Rel.addView(activity.leftView4, 1);
            // The main view, the first duo view and the first left view become the starting
            // selections.
            activity.selectedMainView = activity.mainView;
            activity.selectedCollageView = activity.duoView1;
            activity.selectedLeftView = activity.leftView1;

        } else {
            final AlertDialog dialog1 = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog).setTitle(activity.getResources().getString(R.string.face_err_title)).setIcon(R.mipmap.ic_launcher).setMessage(activity.getResources().getString(R.string.face_err_msg)).setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(final DialogInterface arg0, final int arg1) {
                    activity.finish();
                }
            }).create();

            dialog1.show();
        }
    }
}
