/*
 * Lists the app's saved JPEG images in a grid, newest first, under a banner ad. onCreate scans
 * Pictures/ExpressionChanger, sorts the files by modification time and fills imageUris. The grid
 * adapter is built from that list, and the click handlers index it by position. A tap opens
 * ShareImageActivity with the file path, and a long press opens a dialog to open, delete or
 * cancel. Thumbnails load through Glide, with a view holder for each recycled cell.
 */
package com.fennetec.faceexp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseAdActivity;

import app.expression.helper.DismissClickListener;
import app.expression.helper.ShareImageClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.face.expression.changer.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

@SuppressLint({"WrongConstant"})
public class GalleryActivity extends BaseAdActivity {

    public GalleryGridAdapter adapter;
    public ArrayList imageUris;
    // These are matched as plain suffixes with exact case, so "a.jpg" and "b.JPEG" match but
    // "c.Jpg" does not.
    public String[] imageExtensions = {"jpg", "jpeg", "JPG", "JPEG"};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        AdView adView = (AdView) findViewById(R.id.adView);
        loadBanner(adView);

        final GridView gridview = (GridView) findViewById(R.id.gallery_grid);
        String externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        HashMap hashMap = new HashMap();
        // Only files directly in this folder are scanned, and subfolders are skipped.
        File file = new File(externalStoragePublicDirectory, "/ExpressionChanger");
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file2 : listFiles) {
                    if (!file2.isDirectory()) {
                        for (String extension : this.imageExtensions) {
                            if (file2.getAbsolutePath().endsWith(extension)) {
                                // Keyed by modification time, zero-padded so the keys sort by it,
                                // then by name, so files with the same timestamp stay apart.
                                hashMap.put(String.format("%020d %s", file2.lastModified(), file2.getName()), Uri.fromFile(file2));
                            }
                        }
                    }
                }
            }
        }
        ArrayList uriList;
        if (hashMap.size() == 0) {
            uriList = new ArrayList();
        } else {
            // txt_nopics is hidden only when at least one image was found.
            findViewById(R.id.txt_nopics).setVisibility(View.GONE);
            // Sorted keys are read from the end. Times 100, 200, 300 give the Uris for 300, 200,
            // 100.
            ArrayList arrayList = new ArrayList(hashMap.keySet());
            Collections.sort(arrayList);
            // size starts at the count, and the pre-decrement makes the first index size - 1 and
            // stops after index 0.
            int size = arrayList.size();
            uriList = new ArrayList();
            // Newest images first
            while (--size >= 0) {
                uriList.add((Uri) hashMap.get(arrayList.get(size)));
            }
        }
        this.imageUris = uriList;
        // The adapter receives this same list instance, so grid positions match the imageUris
        // indexes used by both click handlers.
        GalleryGridAdapter galleryGridAdapter = new GalleryGridAdapter(this, this.imageUris);
        this.adapter = galleryGridAdapter;
        gridview.setAdapter(galleryGridAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(GalleryActivity.this, ShareImageActivity.class);
                // ShareImageActivity gets the plain file path under "uri", not the Uri string.
                intent.putExtra("uri", ((Uri) GalleryActivity.this.imageUris.get(position)).getPath());
                GalleryActivity.this.startActivity(intent);
            }
        });
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Uri uri = (Uri) GalleryActivity.this.imageUris.get(position);
                Dialog dialog = new Dialog(GalleryActivity.this);
                // A window feature must be requested before setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.options_dialog);
                ((TextView) dialog.findViewById(R.id.open)).setOnClickListener(new ShareImageClickListener(GalleryActivity.this, uri, dialog));
                ((TextView) dialog.findViewById(R.id.delete)).setOnClickListener(new DeleteClickListener(GalleryActivity.this, uri, dialog));
                ((TextView) dialog.findViewById(R.id.cancel)).setOnClickListener(new DismissClickListener(dialog));
                dialog.show();
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes the screen directly rather than going through onBackPressed.
                GalleryActivity.this.finish();
            }
        });
    }

    // Only delegates to the default back behaviour.
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    // Built with resource 0, since getView inflates its own item layout.
    public final class GalleryGridAdapter extends ArrayAdapter<Uri> {
        public Context context;

        public GalleryGridAdapter(Context context, List<Uri> list) {
            super(context, 0, list);
            this.context = context;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            ThumbnailViewHolder thumbnailViewHolder;
            if (view == null) {
                // Inflated with a null parent, so the layout attributes of the item's root are not
                // applied.
                view = LayoutInflater.from(getContext()).inflate(R.layout.picker_grid_item_gallery_thumbnail, (ViewGroup) null);
                thumbnailViewHolder = new ThumbnailViewHolder(view);
                // The holder is stored in the tag, so a recycled cell skips findViewById.
                view.setTag(thumbnailViewHolder);
            } else {
                thumbnailViewHolder = (ThumbnailViewHolder) view.getTag();
            }
            Uri uri = (Uri) getItem(position);
            RequestManager requestManager = Glide.with(this.context);
            String uriString = uri.toString();
            // Glide loads each thumbnail asynchronously into the cell's ImageView. When a recycled
            // cell is bound to another row, Glide drops the older request for that view.
            requestManager.as(Drawable.class).load(uriString).centerCrop()
                    .set(Downsampler.FIX_BITMAP_SIZE_TO_REQUESTED_DIMENSIONS, Boolean.TRUE)
                    .transform(new CenterCrop()).into(thumbnailViewHolder.thumbnail);
            return view;
        }
    }

    // Caches the thumbnail ImageView, found once per inflated cell.
    public final class ThumbnailViewHolder {
        public ImageView thumbnail;

        public ThumbnailViewHolder(View view) {
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
        }
    }
}
