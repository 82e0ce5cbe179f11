// Stand-in for AMap search's PoiItem (com.amap.api.services.core): one place found by PoiSearch, with its distance
// (metres) and compass direction from the search centre (PoiData has no photos: photos is empty).
package com.amap.api.services.core;

import com.amap.api.services.poisearch.Photo;
import com.amap.api.services.poisearch.PoiItemExtension;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AMap's PoiItem, which is Parcelable and has setters, this one is neither, so it cannot be
 * put in an Intent or Bundle.
 */
public class PoiItem {
    private final String title, typeDes, snippet, tel, direction;
    private final LatLonPoint latLonPoint;
    private final int distance;
    private final PoiItemExtension poiExtension;
    private final List<Photo> photos = new ArrayList<>();

    public PoiItem(String title, String typeDes, String snippet, String tel, LatLonPoint latLonPoint, int distance,
                   String direction, PoiItemExtension poiExtension) {
        this.title = title;
        this.typeDes = typeDes;
        this.snippet = snippet;
        this.tel = tel;
        this.latLonPoint = latLonPoint;
        this.distance = distance;
        this.direction = direction;
        this.poiExtension = poiExtension;
    }

    public String getTitle() { return title; }
    public String getTypeDes() { return typeDes; }
    public String getSnippet() { return snippet; }
    public String getTel() { return tel; }
    public String getDirection() { return direction; }
    public int getDistance() { return distance; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public List<Photo> getPhotos() { return photos; }
    public PoiItemExtension getPoiExtension() { return poiExtension; }
}
