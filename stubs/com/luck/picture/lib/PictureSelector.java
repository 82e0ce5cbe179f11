// Stand-in for PictureSelector 2.x's PictureSelector (com.luck.picture.lib): create(activity).openGallery(mode)
// starts a PictureSelectionModel; obtainMultipleResult(data) turns the image(s) the platform picker returned (getData
// or ClipData) into LocalMedia: the selection handed to the model first, then a copy of each new image, up to the
// maximum. Without a pending selection or without images it returns an empty list.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The model whose forResult is waiting for its result. */
    static PictureSelectionModel pending;
    private final Activity activity;

    private PictureSelector(Activity activity) { this.activity = activity; }
    public static PictureSelector create(Activity activity) { return new PictureSelector(activity); }
    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(activity, mimeType); }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The result comes from the static pending model rather than from the Intent's extras as
        // in PictureSelector, so only the latest forResult is answered, and only once.
        PictureSelectionModel model = pending;
        pending = null;
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        return model == null || uris.isEmpty() ? new ArrayList<>() : model.result(uris);
    }
}
