// Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config): ofImage() is the image mode.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() { return 1; }
}
