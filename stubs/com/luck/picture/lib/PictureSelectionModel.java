// Stand-in for PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib). Only selectionMode (2 = multiple),
// maxSelectNum, compress, minimumCompressSize (KB) and selectionMedia act: the platform picker shows its own screen and
// never crops.
// forResult starts the platform picker (ACTION_GET_CONTENT, image/*, several when multiple) for the request code;
// each picked image is copied into <cache dir>/PictureSelector; with compress on, an image over the minimum size gets
// a JPEG copy at most 1280 px on the longer side as its compressed path, a smaller one its own copy.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private static int copies;
    private Activity activity;
    private final Context context;
    private final int mimeType;
    private int selectionMode = 2, maxSelectNum = 9, minimumCompressSize = 100;
    private boolean compress;
    private List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.mimeType = mimeType;
    }

    public PictureSelectionModel selectionMode(int selectionMode) { this.selectionMode = selectionMode; return this; }
    public PictureSelectionModel maxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }
    /**
     * Ignored, so fewer images than the minimum still pass; PictureSelector itself will not
     * confirm until the minimum is chosen.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }
    public PictureSelectionModel imageSpanCount(int imageSpanCount) { return this; }
    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) { this.minimumCompressSize = minimumCompressSize; return this; }
    public PictureSelectionModel enableCrop(boolean enableCrop) { return this; }
    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) { return this; }
    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) { return this; }
    public PictureSelectionModel compress(boolean compress) { this.compress = compress; return this; }
    public PictureSelectionModel synOrAsy(boolean synOrAsy) { return this; }
    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) { return this; }
    public PictureSelectionModel previewEggs(boolean previewEggs) { return this; }
    /**
     * Ignored, so no camera entry is offered, unlike PictureSelector's grid, which shows a camera
     * tile first when this is true.
     */
    public PictureSelectionModel isCamera(boolean isCamera) { return this; }
    public PictureSelectionModel isGif(boolean isGif) { return this; }
    public PictureSelectionModel previewImage(boolean previewImage) { return this; }
    public PictureSelectionModel previewVideo(boolean previewVideo) { return this; }
    public PictureSelectionModel openClickSound(boolean openClickSound) { return this; }
    public PictureSelectionModel imageFormat(String imageFormat) { return this; }
    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) { selection = new ArrayList<>(selectionMedia); return this; }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeType == 1 ? "image/*" : "*/*");
        if (selectionMode == 2 && maxSelectNum > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        PictureSelector.pending = this;
        activity.startActivityForResult(intent, requestCode);
        activity = null;
    }

    List<LocalMedia> result(List<Uri> uris) {
        List<LocalMedia> out = new ArrayList<>(selection);
        File dir = new File(context.getCacheDir(), "PictureSelector");
        dir.mkdirs();
        for (Uri uri : uris) {
            // The platform picker cannot cap the count, so images past maxSelectNum, counting the
            // earlier selection, are silently dropped, while PictureSelector stops the user at the
            // limit during picking.
            if (out.size() >= maxSelectNum) break;
            try {
                out.add(copy(uri, dir));
            } catch (IOException e) {
                Log.w("PictureSelector", "cannot read " + uri, e);
            }
        }
        return out;
    }

    private LocalMedia copy(Uri uri, File dir) throws IOException {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String name = "IMG_" + System.currentTimeMillis() + "_" + copies++;
        File file = new File(dir, name + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new FileNotFoundException(uri.toString());
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        if (compress) media.setCompressPath(compressed(file, new File(dir, name + "_c.jpg")));
        return media;
    }

    private String compressed(File file, File target) throws IOException {
        if (file.length() <= minimumCompressSize * 1024L) return file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) return file.getPath();
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        bitmap.recycle();
        return target.getPath();
    }
}
