/*
 * Shows one photo in three layouts (single, duo and a four-image collage) and lets the user set an
 * expression and its strength on individual face views before saving. onCreate loads and resizes
 * the image from the intent's URI into sourceBitmap, shows it in seven ImageViews, then starts
 * FaceLandmarkTask behind a progress dialog. createExpressionView builds MeshImageView views from
 * the shared feature bitmaps, point lists and rects, and tapping one selects it for the active
 * layout. The mood buttons and the seek bar act only on that selection through applyMode,
 * applyBackground and onProgressChanged, while refreshControls and clearSelection keep the seek
 * bar, mood strip and slot icons in step with it. Done captures the visible layout, stamps the
 * logo in its bottom-right corner and hands off to SaveImageTask.
 */
package com.fennetec.faceexp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.face.expression.changer.R;

import java.util.ArrayList;
import java.util.List;

import ads.AdsInitializer;

import base.BaseAdActivity;

import app.core.BitmapEditor;

import app.expression.helper.BitmapUtils;
import app.expression.helper.FaceLandmarkTask;
import app.expression.helper.MeshImageView;
import app.expression.helper.ResultDismissListener;
import app.expression.helper.SaveImageTask;
import app.expression.helper.ShareDismissListener;
import app.expression.helper.TouchConsumeListener;
import app.expression.helper.TouchStartListener;

import paths.UriBitmapLoader;

@SuppressLint("WrongConstant")
public class PoutylipsActivity extends BaseAdActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Rotation angle and pivot passed to the constructor of each MeshImageView that
     * createExpressionView builds; they hold 0 until assigned and are read at build time.
     */
    public float rotation = 0f;
    public float pivotX, pivotY;

    public RelativeLayout collageImg1Rel, collageImg2Rel, collageImg3Rel, collageImg4Rel;

    /**
     * Expression views of collage mode; the click handler and clearSelection pair them with
     * leftSlot1 to leftSlot4 through the tags "l_img1" to "l_img4".
     */
    public MeshImageView leftView1;
    public MeshImageView leftView2;
    public MeshImageView leftView3;
    public MeshImageView leftView4;

    /**
     * Expression views of duo mode, paired in the same way with duoSlot1 and duoSlot2 through the
     * tags "d_img1" and "d_img2".
     */
    public MeshImageView duoView1, duoView2;

    /**
     * Padded bounds for the nose and brow layers. mouthRect, leftEyeRect and rightEyeRect bound the
     * mouth and eye layers. Each view built afterwards gets the same Rect objects by reference.
     */
    public Rect noseRect, leftBrowRect, rightBrowRect;

    /**
     * Which layout is active. The three layout buttons set exactly one of these true, and every
     * selection, seek bar and capture path checks them to pick the matching selected view.
     */
    public boolean collageMode = false;
    public boolean duoMode = false;
    public boolean singleMode = true;

    public ImageView mainImage, duoImage1, duoImage2, collageImage1, collageImage2, collageImage3, collageImage4;

    public ImageView collageButton, doneButton, duoButton, singleButton;

    /**
     * Feature layers and landmark lists read by createExpressionView; a null layer makes a view
     * skip that feature entirely, including its mesh setup.
     */
    public Bitmap rightEyeBitmap, leftEyeBitmap, mouthBitmap, noseBitmap, leftBrowBitmap, rightBrowBitmap;
    public List<Point> mouthPlotPoints = null;
    public List<Point> rightEyePlotPoints = null;
    public List<Point> leftEyePlotPoints = null;
    public List<Point> nosePlotPoints = null;
    public List<Point> leftBrowPlotPoints = null;
    public List<Point> rightBrowPlotPoints = null;
    public Rect mouthRect, leftEyeRect, rightEyeRect;

    /**
     * Screen height less the 100dp reserve; together with screenWidth it bounds both the decode
     * size and the rescale of sourceBitmap in onCreate.
     */
    public int canvasHeight;

    public boolean spareFlag = false;
    /**
     * The decoded, resized photo. Every ImageView shows this same Bitmap object, and its size
     * fixes the layout sizes and the size of each expression view.
     */
    public Bitmap sourceBitmap;
    public int screenWidth;
    /**
     * The single-mode expression view; the click handler and clearSelection read its mode to pick
     * mainSlot's icon.
     */
    public MeshImageView mainView;

    /**
     * Current selection per layout: selectedMainView in single mode, selectedCollageView in duo
     * mode, selectedLeftView in collage mode. Null hides the seek bar and mood strip, and each
     * mode keeps its own selection while another mode is active.
     */
    public MeshImageView selectedMainView;
    public MeshImageView selectedLeftView;
    public MeshImageView selectedCollageView;

    public RelativeLayout mainLayout;

    public Bitmap spareBitmap;

    public ArrayList<Point> spareFirstPoints;

    /**
     * Set by the Done handler to the captured layout, then replaced by the copy with the logo
     * drawn on it.
     */
    public Bitmap resultBitmap;

    public LinearLayout expressionLayout;
    public LinearLayout logoLayout;
    public LinearLayout duoLayout;
    public LinearLayout collageLayout;

    public RelativeLayout duoImg1Rel, duoImg2Rel;

    /**
     * Slot images whose backgrounds show the expression icon of the matching view, chosen through
     * getExpressionDrawable.
     */
    public ImageView mainSlot;
    public ImageView duoSlot1, duoSlot2;
    public ImageView leftSlot1, leftSlot2, leftSlot3, leftSlot4;

    /**
     * Image URI from the launching intent; UriBitmapLoader turns it into a file path before
     * decoding.
     */
    public Uri mUrl;
    public String imagePath;

    /**
     * A single seek bar shared by all views; it always drives whichever view is selected in the
     * active layout.
     */
    public SeekBar seekb;

    public TextView poutyText, sleepyText, angryText, smileText, sadText, fearText;

    /**
     * Runs in a fixed order: look up views, load and fit the photo, stop if that failed, wire the
     * buttons, size the layouts from the photo and then start landmark detection. Everything after
     * the null check reads sourceBitmap, so a failed load finishes the activity before any
     * listener is set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poutylips);

        loadBanner(findViewById(R.id.adView));
        AdsInitializer.initialize(this);
        mUrl = getIntent().getData();
        logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        duoLayout = (LinearLayout) findViewById(R.id.layout_duo);
        collageLayout = (LinearLayout) findViewById(R.id.layout_collage);

        duoImg1Rel = (RelativeLayout) findViewById(R.id.duo_img1_rel);
        duoImg2Rel = (RelativeLayout) findViewById(R.id.duo_img2_rel);

        collageImg1Rel = (RelativeLayout) findViewById(R.id.collage_img1_rel);
        collageImg2Rel = (RelativeLayout) findViewById(R.id.collage_img2_rel);
        collageImg3Rel = (RelativeLayout) findViewById(R.id.collage_img3_rel);
        collageImg4Rel = (RelativeLayout) findViewById(R.id.collage_img4_rel);

        mainSlot = (ImageView)findViewById(R.id.m_img);

        duoSlot1 = (ImageView)findViewById(R.id.d_img1);
        duoSlot2 = (ImageView)findViewById(R.id.d_img2);

        leftSlot1 = (ImageView)findViewById(R.id.l_img1);
        leftSlot2 = (ImageView)findViewById(R.id.l_img2);
        leftSlot3 = (ImageView)findViewById(R.id.l_img3);
        leftSlot4 = (ImageView)findViewById(R.id.l_img4);

        mainImage = (ImageView)findViewById(R.id.main_img);

        duoImage1 = (ImageView)findViewById(R.id.duo_img1);
        duoImage2 = (ImageView)findViewById(R.id.duo_img2);

        collageImage1 = (ImageView)findViewById(R.id.collage_img1);
        collageImage2 = (ImageView)findViewById(R.id.collage_img2);
        collageImage3 = (ImageView)findViewById(R.id.collage_img3);
        collageImage4 = (ImageView)findViewById(R.id.collage_img4);


        expressionLayout = (LinearLayout) findViewById(R.id.xpresion_lay);
        seekb = (SeekBar) findViewById(R.id.seekbar);
        // The activity itself receives seek bar changes; see onProgressChanged.
        seekb.setOnSeekBarChangeListener(this);


        View f = findViewById(R.id.center_layout);
        f.setOnTouchListener(new TouchStartListener(PoutylipsActivity.this));
        findViewById(R.id.seekbar_layout).setOnTouchListener(new TouchConsumeListener());


        // Mood buttons
        poutyText = (TextView) findViewById(R.id.tvPouty);
        sleepyText = (TextView) findViewById(R.id.tvSleepy);
        angryText = (TextView) findViewById(R.id.tvAngry);
        smileText = (TextView) findViewById(R.id.tvSmile);
        sadText = (TextView) findViewById(R.id.tvSad);
        fearText = (TextView) findViewById(R.id.tvFear);
        singleButton = (ImageView) findViewById(R.id.ivSingle);
        duoButton = (ImageView) findViewById(R.id.ivDuo);
        collageButton = (ImageView) findViewById(R.id.ivCollage);
        doneButton = (ImageView) findViewById(R.id.ivDone);


        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // 100dp in pixels, kept free below the canvas
        int _statusHig = (int) (100 * (Resources.getSystem().getDisplayMetrics().density));

        // Example: a 1080x1920 screen at density 2.75 reserves 275 px, leaving canvasHeight 1645.
        screenHeight = screenHeight - _statusHig;
        canvasHeight = screenHeight;
        try {
            // Larger of the two bounds, e.g. max(1080, 1645) = 1645, given to the decoder as its
            // target size.
            int size = screenWidth > canvasHeight ? screenWidth : canvasHeight;

            // The inner catch covers path lookup and decode failures and leaves sourceBitmap null.
            // An OutOfMemoryError is an Error, not an Exception, so only the outer handler catches
            // it.
            try {
                sourceBitmap = BitmapUtils.decodeScaledBitmap(UriBitmapLoader.getRealPathFromUri(this, mUrl), size);

            } catch (java.lang.Exception e){
                e.printStackTrace();
            }

            if (sourceBitmap != null) {
                Log.i("texting", sourceBitmap.getWidth() + " " + screenWidth + " Resizing Image  " + sourceBitmap.getHeight() + " " + canvasHeight);
                // Rescales when either side exceeds the canvas, or when both sides are smaller
                // than it. An image that meets one bound without exceeding the other, e.g.
                // 1080x900 on a 1080x1645 canvas, passes neither test and is kept as it is.
                if (sourceBitmap.getWidth() > screenWidth || sourceBitmap.getHeight() > canvasHeight) {
                    sourceBitmap = BitmapUtils.scaleBitmap(sourceBitmap, screenWidth, canvasHeight);
                }else if (sourceBitmap.getWidth() < screenWidth && sourceBitmap.getHeight() < canvasHeight) {
                    sourceBitmap = BitmapUtils.scaleBitmap(sourceBitmap, screenWidth, canvasHeight);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        }
        // A photo that could not be loaded leaves nothing to edit.
        if (sourceBitmap == null) {
            Toast.makeText(this, getResources().getString(R.string.image_load_err), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Clearing the selection first resets every slot icon of the active layout to its
                // unselected drawable and hides the controls before anything is captured.
                clearSelection();

                // Only the active layout is captured; the mode flags are exclusive, so exactly one
                // branch runs.
                if(singleMode) {
                    resultBitmap = captureView(PoutylipsActivity.this, mainLayout);
                }
                if(duoMode){
                    resultBitmap = captureView(PoutylipsActivity.this, duoLayout);
                }
                if(collageMode){
                    resultBitmap = captureView(PoutylipsActivity.this, collageLayout);
                }


                // captureView returns null when the layout has no size yet or the bitmap cannot be
                // allocated, which leads to the error toast instead of a save.
                if (resultBitmap != null) {
                    // The logo strip is made visible only long enough to render it through the
                    // drawing cache. It is copied with createBitmap because turning caching off
                    // releases the cache bitmap, then set back to INVISIBLE.
                    logoLayout.setVisibility( View.VISIBLE);
                    logoLayout.setDrawingCacheEnabled(true);
                    Bitmap b = Bitmap.createBitmap(logoLayout.getDrawingCache());
                    logoLayout.setDrawingCacheEnabled(false);
                    logoLayout.setVisibility( View.INVISIBLE);

                    Bitmap largerImage, smallerImage;
                    largerImage = resultBitmap;
                    smallerImage = b;

                    // The output keeps the capture's size and config; the capture is drawn first
                    // and the logo on top of it.
                    Bitmap bmOverlay = Bitmap.createBitmap(largerImage.getWidth(), largerImage.getHeight(), largerImage.getConfig());

                    float larger_width = largerImage.getWidth();
                    float larger_height = largerImage.getHeight();
                    float smaller_width = smallerImage.getWidth();
                    float smaller_height = smallerImage.getHeight();

                    float smaller_ratio_w_by_h = (smaller_width / smaller_height);
                    float smaller_ratio_h_by_w = (smaller_height / smaller_width);

                    // Scales the logo down with its aspect ratio kept, when it is wider than the
                    // capture, else when it is taller. Example: a 1200x300 logo on a 1080x1645
                    // capture becomes 1080 by 1080 * 0.25 = 270.
                    if(smaller_width > larger_width) {
                        smallerImage = Bitmap.createScaledBitmap(smallerImage, (int) larger_width, (int) (larger_width * smaller_ratio_h_by_w), false);
                    }else if(smaller_height > larger_height){
                        smallerImage = Bitmap.createScaledBitmap(smallerImage, (int) (smaller_ratio_w_by_h * larger_height), (int) larger_height, false);
                    }

                    Canvas canvas = new Canvas(bmOverlay);
                    canvas.drawBitmap(largerImage, 0, 0, null);
                    // Places the logo's bottom-right corner on the capture's bottom-right corner;
                    // a 1080x270 logo on 1080x1645 lands at (0, 1375).
                    canvas.drawBitmap(smallerImage, largerImage.getWidth() - smallerImage.getWidth() , largerImage.getHeight() - smallerImage.getHeight(), null);
                    resultBitmap = bmOverlay;

                    // The user cannot dismiss the dialog; SaveImageTask runs on a worker thread
                    // with the dialog passed in, and ShareDismissListener handles the dismissal.
                    final ProgressDialog lAlertDialog = ProgressDialog.show(PoutylipsActivity.this, "", getResources().getString(R.string.save_image_), true);
                    lAlertDialog.setCancelable(false);
                    new Thread(new SaveImageTask(PoutylipsActivity.this, lAlertDialog)).start();
                    lAlertDialog.setOnDismissListener(new ShareDismissListener(PoutylipsActivity.this));
                }else {
                    Toast.makeText(PoutylipsActivity.this, getResources().getString(R.string.error_while_saving), Toast.LENGTH_SHORT).show();
                }



            }
        });

        // Each layout button shows one layout, hides the other two with GONE and sets its flag
        // alone. refreshControls then restores the seek bar and mood strip for that mode's own
        // selection, which is kept from before.
        singleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainLayout.setVisibility(View.VISIBLE);
                duoLayout.setVisibility(View.GONE);
                collageLayout.setVisibility(View.GONE);
                singleMode = true;
                duoMode = false;
                collageMode = false;
                refreshControls();
            }
        });

        duoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                duoLayout.setVisibility(View.VISIBLE);
                collageLayout.setVisibility(View.GONE);
                singleMode = false;
                duoMode = true;
                collageMode = false;
                refreshControls();
            }
        });

        collageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
                duoLayout.setVisibility(View.GONE);
                collageLayout.setVisibility(View.VISIBLE);
                singleMode = false;
                duoMode = false;
                collageMode = true;
                refreshControls();

            }
        });

        // Each mood button applies its mode number, pouty 1 through fear 6, to the selected view,
        // highlights itself and resets the strength. The bar goes to 0 before 5 because
        // setProgress reports only a change of value; passing through 0 makes onProgressChanged
        // push 5 to the view even when the bar already showed 5.
        poutyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekb.setVisibility(View.VISIBLE);
                applyMode(PoutylipsActivity.this, 1);
                highlightMood(1);

                seekb.setProgress(0);
                seekb.setProgress(5);

                // Puts the selected icon for this mood on the selected view's slot; it is the same
                // resource getExpressionDrawable(1, true) returns.
                applyBackground(PoutylipsActivity.this, R.drawable.exp_pouty4);
            }
        });

        sleepyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekb.setVisibility(View.VISIBLE);

                applyMode(PoutylipsActivity.this, 2);
                highlightMood(2);

                seekb.setProgress(0);
                seekb.setProgress(5);

                applyBackground(PoutylipsActivity.this, R.drawable.exp_sleepy4);

            }
        });

        angryText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekb.setVisibility(View.VISIBLE);

                applyMode(PoutylipsActivity.this, 3);
                highlightMood(3);

                seekb.setProgress(0);
                seekb.setProgress(5);

                applyBackground(PoutylipsActivity.this, R.drawable.exp_angry4);

            }
        });

        smileText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekb.setVisibility(View.VISIBLE);

                applyMode(PoutylipsActivity.this, 4);
                highlightMood(4);

                seekb.setProgress(0);
                seekb.setProgress(5);

                applyBackground(PoutylipsActivity.this, R.drawable.exp_smile4);

            }
        });

        sadText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekb.setVisibility(View.VISIBLE);

                applyMode(PoutylipsActivity.this, 5);
                highlightMood(5);

                seekb.setProgress(0);
                seekb.setProgress(5);

                applyBackground(PoutylipsActivity.this, R.drawable.exp_sad4);

            }
        });

        fearText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekb.setVisibility(View.VISIBLE);

                applyMode(PoutylipsActivity.this, 6);
                highlightMood(6);

                seekb.setProgress(0);
                seekb.setProgress(5);

                applyBackground(PoutylipsActivity.this, R.drawable.exp_fear4);


            }
        });

        // All seven image views share the same Bitmap object.
        mainImage.setImageBitmap(sourceBitmap);
        duoImage1.setImageBitmap(sourceBitmap);
        duoImage2.setImageBitmap(sourceBitmap);

        collageImage1.setImageBitmap(sourceBitmap);
        collageImage2.setImageBitmap(sourceBitmap);
        collageImage3.setImageBitmap(sourceBitmap);
        collageImage4.setImageBitmap(sourceBitmap);

        // Layouts take the photo's exact pixel size, the duo layout half as tall: a 1080x1645
        // photo gives a 1080x822 duo layout, with integer division.
        mainLayout.getLayoutParams().width = sourceBitmap.getWidth();
        mainLayout.getLayoutParams().height = sourceBitmap.getHeight();

        duoLayout.getLayoutParams().width = sourceBitmap.getWidth();
        duoLayout.getLayoutParams().height = sourceBitmap.getHeight() / 2;

        collageLayout.getLayoutParams().width = sourceBitmap.getWidth();
        collageLayout.getLayoutParams().height = sourceBitmap.getHeight();

        // Landmark detection runs off the main thread behind a dialog that cannot be cancelled;
        // ResultDismissListener runs once the dialog is dismissed.
        final ProgressDialog lAlertDialog = ProgressDialog.show(PoutylipsActivity.this, "", getResources().getString(R.string.processing_image), true);
        lAlertDialog.setCancelable(false);
        new Thread(new FaceLandmarkTask(PoutylipsActivity.this, lAlertDialog)).start();
        lAlertDialog.setOnDismissListener(new ResultDismissListener(PoutylipsActivity.this));

    }


    /**
     * Builds one editable face view sized like sourceBitmap. The tag must be one that the click
     * handler and applyBackground match ("d_img1", "d_img2", "l_img1" to "l_img4"). For each layer
     * present, the view gets a mutable copy of the bitmap, so edits never reach the shared layer
     * or other views. The point lists and rects are shared by reference. Left and right are as seen
     * in the photo.
     */
    public final MeshImageView createExpressionView(boolean isMainView, String tag) {


        // The view receives the current rotation and pivot fields and is sized exactly like
        // sourceBitmap.
        MeshImageView view = new MeshImageView(this, rotation, pivotX, pivotY, isMainView);
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight());
        view.setLayoutParams(layoutparams);
        view.postInvalidate();
        view.requestLayout();

        view.setTag(tag);

        // A layer is attached only when the view has none yet. For every layer present, the mesh
        // is initialised and then fitted to the view's rect, in that order, and the view is
        // redrawn.
        if (mouthBitmap != null) {
            if (view.mouthBitmap == null) {
                view.mouthBitmap = mouthBitmap.copy(mouthBitmap.getConfig(), true);
                view.mouthAnchors = mouthPlotPoints;
                view.mouthRect = mouthRect;
            }

            // Both calls use the view's own rect, not the activity's field, so a view that already
            // had a layer keeps the rect it was given with it.
            BitmapEditor.initMesh(view.mouthMesh, view.mouthRect);
            BitmapEditor.fitMesh(view.mouthMesh, view.mouthRect);

            view.invalidate();
        }

        if (leftEyeBitmap != null) {
            if (view.leftEyeBitmap == null) {
                view.leftEyeBitmap = leftEyeBitmap.copy(leftEyeBitmap.getConfig(), true);
                view.leftEyeAnchors = leftEyePlotPoints;
                view.leftEyeRect = leftEyeRect;
            }

            BitmapEditor.initMesh(view.leftEyeMesh, view.leftEyeRect);
            BitmapEditor.fitMesh(view.leftEyeMesh, view.leftEyeRect);

            view.invalidate();
        }

        if (rightEyeBitmap != null) {
            if (view.rightEyeBitmap == null) {
                view.rightEyeBitmap = rightEyeBitmap.copy(rightEyeBitmap.getConfig(), true);
                view.rightEyeAnchors = rightEyePlotPoints;
                view.rightEyeRect = rightEyeRect;
            }

            BitmapEditor.initMesh(view.rightEyeMesh, view.rightEyeRect);
            BitmapEditor.fitMesh(view.rightEyeMesh, view.rightEyeRect);

            view.invalidate();
        }

        if (noseBitmap != null) {
            if (view.noseBitmap == null) {
                view.noseBitmap = noseBitmap.copy(noseBitmap.getConfig(), true);
                view.noseAnchors = nosePlotPoints;
                view.noseRect = noseRect;
            }

            BitmapEditor.initMesh(view.noseMesh, view.noseRect);
            BitmapEditor.fitMesh(view.noseMesh, view.noseRect);

            view.invalidate();
        }

        if (leftBrowBitmap != null) {
            if (view.leftBrowBitmap == null) {
                view.leftBrowBitmap = leftBrowBitmap.copy(leftBrowBitmap.getConfig(), true);
                view.leftBrowAnchors = leftBrowPlotPoints;
                view.leftBrowRect = leftBrowRect;
            }

            BitmapEditor.initMesh(view.leftBrowMesh, view.leftBrowRect);
            BitmapEditor.fitMesh(view.leftBrowMesh, view.leftBrowRect);

            view.invalidate();
        }

        if (rightBrowBitmap != null) {
            if (view.rightBrowBitmap == null) {
                view.rightBrowBitmap = rightBrowBitmap.copy(rightBrowBitmap.getConfig(), true);
                view.rightBrowAnchors = rightBrowPlotPoints;
                view.rightBrowRect = rightBrowRect;
            }

            BitmapEditor.initMesh(view.rightBrowMesh, view.rightBrowRect);
            BitmapEditor.fitMesh(view.rightBrowMesh, view.rightBrowRect);
            view.invalidate();
        }

        // Tapping the view that is already selected deselects it and leaves the controls hidden by
        // clearSelection. Tapping any other view makes it the selection for the active layout.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleMode) {
                    if (v == selectedMainView) {
                        clearSelection();
                        return;
                    }
                    selectedMainView = (MeshImageView) v;
                    // The single-mode icon comes from mainView's mode, not from the tapped view's.
                    mainSlot.setBackgroundResource(getExpressionDrawable(mainView.getExpressionMode(), true));
                    refreshControls();
                } else if (duoMode) {
                    // Both duo slots are repainted: the tapped view's slot gets its selected icon
                    // and the other slot its unselected icon, so the previous highlight is
                    // replaced.
                    if (v == selectedCollageView) {

                        clearSelection();

                        return;
                    }
                    selectedCollageView = (MeshImageView) v;
                    if ("d_img1".equals(v.getTag())) {
                        duoSlot1.setBackgroundResource(getExpressionDrawable(duoView1.getExpressionMode(), true));
                    } else {
                        duoSlot1.setBackgroundResource(getExpressionDrawable(duoView1.getExpressionMode(), false));
                    }
                    if ("d_img2".equals(v.getTag())) {
                        duoSlot2.setBackgroundResource(getExpressionDrawable(duoView2.getExpressionMode(), true));
                    } else {
                        duoSlot2.setBackgroundResource(getExpressionDrawable(duoView2.getExpressionMode(), false));
                    }
                    refreshControls();
                } else if (collageMode) {
                    // Collage mode works the same way over four slots, matched by tag.
                    if (v == selectedLeftView) {
                        clearSelection();
                        return;
                    }
                    selectedLeftView = (MeshImageView) v;
                    if ("l_img1".equals(v.getTag())) {
                        leftSlot1.setBackgroundResource(getExpressionDrawable(leftView1.getExpressionMode(), true));
                    } else {
                        leftSlot1.setBackgroundResource(getExpressionDrawable(leftView1.getExpressionMode(), false));
                    }
                    if ("l_img2".equals(v.getTag())) {
                        leftSlot2.setBackgroundResource(getExpressionDrawable(leftView2.getExpressionMode(), true));
                    } else {
                        leftSlot2.setBackgroundResource(getExpressionDrawable(leftView2.getExpressionMode(), false));
                    }
                    if ("l_img3".equals(v.getTag())) {
                        leftSlot3.setBackgroundResource(getExpressionDrawable(leftView3.getExpressionMode(), true));
                    } else {
                        leftSlot3.setBackgroundResource(getExpressionDrawable(leftView3.getExpressionMode(), false));
                    }
                    if ("l_img4".equals(v.getTag())) {
                        leftSlot4.setBackgroundResource(getExpressionDrawable(leftView4.getExpressionMode(), true));
                    } else {
                        leftSlot4.setBackgroundResource(getExpressionDrawable(leftView4.getExpressionMode(), false));
                    }
                    refreshControls();
                }
                // Reached only after a new selection; refreshControls has already shown the strip
                // at this point.
                expressionLayout.setVisibility( View.VISIBLE);
            }
        });
        return view;
    }


    /**
     * Sets the expression mode only on the selected view of the active layout; with nothing
     * selected nothing changes.
     */
    public static void applyMode(PoutylipsActivity activity, int mode) {
        if (activity.singleMode && activity.selectedMainView != null) {
            activity.selectedMainView.setExpressionMode(mode);
        }
        if (activity.duoMode && activity.selectedCollageView != null) {
            activity.selectedCollageView.setExpressionMode(mode);
        }
        if (activity.collageMode && activity.selectedLeftView != null) {
            activity.selectedLeftView.setExpressionMode(mode);
        }
    }

    /**
     * Puts resId on the slot of the selected view in the active layout, chosen by tag in duo and
     * collage modes; a tag outside the known ones changes no slot.
     */
    public static void applyBackground(PoutylipsActivity activity, int resId) {
        if (activity.singleMode && activity.selectedMainView != null) {
            activity.mainSlot.setBackgroundResource(resId);
        }
        if (activity.duoMode && activity.selectedCollageView != null) {
            if ("d_img1".equals(activity.selectedCollageView.getTag())) {
                activity.duoSlot1.setBackgroundResource(resId);
            }
            if ("d_img2".equals(activity.selectedCollageView.getTag())) {
                activity.duoSlot2.setBackgroundResource(resId);
            }
        }
        if (activity.collageMode && activity.selectedLeftView != null) {
            if ("l_img1".equals(activity.selectedLeftView.getTag())) {
                activity.leftSlot1.setBackgroundResource(resId);
            }
            if ("l_img2".equals(activity.selectedLeftView.getTag())) {
                activity.leftSlot2.setBackgroundResource(resId);
            }
            if ("l_img3".equals(activity.selectedLeftView.getTag())) {
                activity.leftSlot3.setBackgroundResource(resId);
            }
            if ("l_img4".equals(activity.selectedLeftView.getTag())) {
                activity.leftSlot4.setBackgroundResource(resId);
            }
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. A view with width or
     * height 0 makes createBitmap throw IllegalArgumentException; that and an OutOfMemoryError
     * both yield null.
     */
    public static Bitmap captureView(PoutylipsActivity activity, View view) {

        Bitmap captured ;
        try{
            captured = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(captured);
            view.draw(canvas);
        }catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            captured = null;
        }

        return captured;
    }


    // Bounding box of the points, padded by a sixth of the width and half the height
    public final Rect getPaddedBoundsVertical(List<Point> face_oval) {
        // Min and max start at the first point, so an empty list throws IndexOutOfBoundsException
        // and a null list throws NullPointerException.
        int minX = face_oval.get(0).x;
        int maxX = face_oval.get(0).x;
        int minY = face_oval.get(0).y;
        int maxY = face_oval.get(0).y;

        for (Point p : face_oval) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }

        // Integer division rounds the padding down. Points spanning x 100..160 and y 200..242 give
        // paddings 60 / 6 = 10 and (42 / 4) * 2 = 20, and the rect (90, 180, 170, 262). The rect
        // is not clipped to the image, so near an edge it can reach negative coordinates.
        int widthPadding =  ((maxX-minX) / 6);
        int heightPadding = (((maxY-minY) / 4) * 2 );

        minX = minX -  widthPadding;
        maxX = maxX + widthPadding;

        minY = minY -  heightPadding;
        maxY = maxY + heightPadding;

        return new Rect(minX, minY, maxX, maxY);
    }

    // Bounding box of the points, padded by a sixth of the width only
    public final Rect getPaddedBounds(List<Point> face_oval) {
        int minX = face_oval.get(0).x;
        int maxX = face_oval.get(0).x;
        int minY = face_oval.get(0).y;
        int maxY = face_oval.get(0).y;

        for (Point p : face_oval) {
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }

        // The height padding is multiplied by 0, so only x widens: x 100..160 and y 200..240 give
        // (90, 200, 170, 240).
        int widthPadding =  ((maxX-minX) / 6) * 1;
        int heightPadding = ((maxY-minY) / 4) * 0;

        minX = minX -  widthPadding;
        maxX = maxX + widthPadding;

        minY = minY -  heightPadding;
        maxY = maxY + heightPadding;

        return new Rect(minX, minY, maxX, maxY);
    }

    /**
     * Modes 1 to 6 map to the "4" drawable when selected and the "2" drawable otherwise; mode 0
     * maps to the exp_normal pair. Any other mode returns 0, and setBackgroundResource(0) then
     * removes the slot's background.
     */
    public final int getExpressionDrawable(int mode, boolean selected) {
        switch (mode) {
            case 0:
                return selected ? R.drawable.exp_normal4 : R.drawable.exp_normal;
            case 1:
                return selected ? R.drawable.exp_pouty4 : R.drawable.exp_pouty2;
            case 2:
                return selected ? R.drawable.exp_sleepy4 : R.drawable.exp_sleepy2;
            case 3:
                return selected ? R.drawable.exp_angry4 : R.drawable.exp_angry2;
            case 4:
                return selected ? R.drawable.exp_smile4 : R.drawable.exp_smile2;
            case 5:
                return selected ? R.drawable.exp_sad4 : R.drawable.exp_sad2;
            case 6:
                return selected ? R.drawable.exp_fear4 : R.drawable.exp_fear2;
        }
        return 0;
    }

    // Rotates each point by -degrees around (centerX, centerY)
    public final List<Point> rotatePoints(List<Point> points, float degrees, float centerX, float centerY) {
        // Builds a new list and leaves the input untouched; an empty list gives an empty list.
        // Each point gets its own Matrix rotated by the negated angle about the centre, and the
        // mapped floats are cast to int, which truncates toward zero: 12.7 becomes 12 and -3.4
        // becomes -3.
        ArrayList<Point> rotated = new ArrayList<>();
        for (Point p : points) {
            Matrix matrix = new Matrix();
            matrix.postRotate(-degrees, centerX, centerY);
            float[] coords = {p.x, p.y};
            matrix.mapPoints(coords);
            rotated.add(new Point((int) coords[0], (int) coords[1]));
        }
        return rotated;
    }

    /**
     * With nothing selected in the active layout, both the seek bar and the mood strip are hidden.
     * Otherwise the strip is shown, the seek bar appears only for a mode other than 0, and the
     * mood matching the view's mode is highlighted.
     */
    public final void refreshControls() {
        if (singleMode) {
            if (selectedMainView == null) {
                seekb.setVisibility( View.GONE);
                expressionLayout.setVisibility( View.GONE);
            } else {
                if (selectedMainView.getExpressionMode() != 0) {
                    seekb.setVisibility( View.VISIBLE);
                    // Restores the view's own strength, truncated to int. A changed value fires
                    // onProgressChanged, which writes the same value back to the view through
                    // setProgressVal.
                    seekb.setProgress((int) selectedMainView.getCurrentProgress());
                } else {
                    seekb.setVisibility( View.GONE);
                }
                expressionLayout.setVisibility( View.VISIBLE);
                highlightMood(selectedMainView.getExpressionMode());
            }
        }
        if (duoMode) {
            if (selectedCollageView == null) {
                seekb.setVisibility( View.GONE);
                expressionLayout.setVisibility( View.GONE);
            } else {
                if (selectedCollageView.getExpressionMode() != 0) {
                    seekb.setVisibility( View.VISIBLE);
                    seekb.setProgress((int) selectedCollageView.getCurrentProgress());
                } else {
                    seekb.setVisibility( View.GONE);
                }
                expressionLayout.setVisibility( View.VISIBLE);
                highlightMood(selectedCollageView.getExpressionMode());
            }
        }
        if (collageMode) {
            if (selectedLeftView == null) {
                seekb.setVisibility( View.GONE);
                expressionLayout.setVisibility( View.GONE);
            } else {
                if (selectedLeftView.getExpressionMode() != 0) {
                    seekb.setVisibility( View.VISIBLE);
                    seekb.setProgress((int) selectedLeftView.getCurrentProgress());
                } else {
                    seekb.setVisibility( View.GONE);
                }
                expressionLayout.setVisibility( View.VISIBLE);
                highlightMood(selectedLeftView.getExpressionMode());
            }
        }
    }

    /**
     * All six buttons are reset before one is marked, so at most one is highlighted; mode 0, or
     * any value outside 1 to 6, leaves none highlighted.
     */
    public final void highlightMood(int mode) {
        poutyText.setBackgroundResource(R.drawable.exp_bg_moods_unselected);
        sleepyText.setBackgroundResource(R.drawable.exp_bg_moods_unselected);
        angryText.setBackgroundResource(R.drawable.exp_bg_moods_unselected);
        smileText.setBackgroundResource(R.drawable.exp_bg_moods_unselected);
        sadText.setBackgroundResource(R.drawable.exp_bg_moods_unselected);
        fearText.setBackgroundResource(R.drawable.exp_bg_moods_unselected);

        if (mode == 1) poutyText.setBackgroundResource(R.drawable.exp_bg_moods_selected);
        if (mode == 2) sleepyText.setBackgroundResource(R.drawable.exp_bg_moods_selected);
        if (mode == 3) angryText.setBackgroundResource(R.drawable.exp_bg_moods_selected);
        if (mode == 4) smileText.setBackgroundResource(R.drawable.exp_bg_moods_selected);
        if (mode == 5) sadText.setBackgroundResource(R.drawable.exp_bg_moods_selected);
        if (mode == 6) fearText.setBackgroundResource(R.drawable.exp_bg_moods_selected);
    }

    /**
     * Deselects only in the active layout and repaints each of its slots with the unselected icon
     * for that view's current mode; the other layouts keep their selections. The seek bar and mood
     * strip are hidden even when nothing was selected.
     */
    public final void clearSelection() {
        if (singleMode && selectedMainView != null) {
            mainSlot.setBackgroundResource(getExpressionDrawable(mainView.getExpressionMode(), false));
            selectedMainView = null;
        }
        if (duoMode && selectedCollageView != null) {
            duoSlot1.setBackgroundResource(getExpressionDrawable(duoView1.getExpressionMode(), false));
            duoSlot2.setBackgroundResource(getExpressionDrawable(duoView2.getExpressionMode(), false));
            selectedCollageView = null;
        }
        if (collageMode && selectedLeftView != null) {
            leftSlot1.setBackgroundResource(getExpressionDrawable(leftView1.getExpressionMode(), false));
            leftSlot2.setBackgroundResource(getExpressionDrawable(leftView2.getExpressionMode(), false));
            leftSlot3.setBackgroundResource(getExpressionDrawable(leftView3.getExpressionMode(), false));
            leftSlot4.setBackgroundResource(getExpressionDrawable(leftView4.getExpressionMode(), false));
            selectedLeftView = null;
        }
        seekb.setVisibility( View.GONE);
        expressionLayout.setVisibility( View.GONE);
    }

    /**
     * Back never leaves at once. It asks for confirmation, and only Yes finishes the activity; No,
     * Back or a tap outside the dialog keeps it open.
     */
    @Override
    public final void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?");
        builder.setCancelable(true);

        // Cancels the dialog before finishing so that it is closed together with the activity.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
                finish();
            }
        });

        builder.setNegativeButton("No", new CancelClickListener());

        builder.create().show();
    }

    /**
     * Runs for user drags and for each programmatic setProgress that changes the value, such as
     * the mood buttons and refreshControls; fromUser is not checked. The value goes to the
     * selected view of the active layout, or nowhere when nothing is selected.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (singleMode && selectedMainView != null) {
            selectedMainView.setProgressVal(seekBar.getProgress());
        }
        if (duoMode && selectedCollageView != null) {
            selectedCollageView.setProgressVal(seekBar.getProgress());
        }
        if (collageMode && selectedLeftView != null) {
            selectedLeftView.setProgressVal(seekBar.getProgress());
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; every change already arrives through
     * onProgressChanged, so drag start and end do nothing here.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
