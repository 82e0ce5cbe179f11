// Stand-in for AMap search's Photo (com.amap.api.services.poisearch): a place's photo.
package com.amap.api.services.poisearch;

public class Photo {
    private final String url;

    public Photo(String url) { this.url = url; }
    public String getUrl() { return url; }
}
