// Stand-in for AMap search's PoiItemExtension (com.amap.api.services.poisearch): a place's rating ("4.5").
package com.amap.api.services.poisearch;

public class PoiItemExtension {
    private final String rating;

    public PoiItemExtension(String rating) { this.rating = rating; }
    public String getmRating() { return rating; }
}
