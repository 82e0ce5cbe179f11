// Stand-in for PictureSelector 2.x's PictureFileUtils under its obfuscated name g.e: a(context) = deleteCacheDirFile.
package com.luck.picture.lib.g;

import android.content.Context;

import com.luck.picture.lib.tools.PictureFileUtils;

public final class e {
    public static void a(Context context) { PictureFileUtils.deleteCacheDirFile(context); }
}
