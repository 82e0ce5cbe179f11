// Stand-in for PictureSelector 2.x's PictureMimeType under its obfuscated name config.a_2: b() = ofImage.
package com.luck.picture.lib.config;

public final class a_2 {
    public static int b() { return PictureMimeType.b(); }
}
