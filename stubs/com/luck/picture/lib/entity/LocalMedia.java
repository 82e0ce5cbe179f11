// Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity): one picked image, its copy's path in
// the picture cache and its compressed copy's path; num is the caller's own marker. Images are never cropped here.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private int num;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public boolean isCompressed() { return compressPath != null; }
    public boolean isCut() { return false; }
    public String getCutPath() { return null; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
}
