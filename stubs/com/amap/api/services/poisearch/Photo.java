// Stand-in for AMap search's Photo (com.amap.api.services.poisearch): a place's photo; a() = getUrl.
package com.amap.api.services.poisearch;

public class Photo {
    private final String url;

    public Photo(String url) { this.url = url; }
    public String a() { return url; }
}
