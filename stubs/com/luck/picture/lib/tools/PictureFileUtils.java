// Stand-in for PictureSelector 2.x's PictureFileUtils (com.luck.picture.lib.tools): deletes the picture cache
// (the copies PictureSelector.obtainMultipleResult makes in <cache dir>/PictureSelector).
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public final class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) { delete(new File(context.getCacheDir(), "PictureSelector")); }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
