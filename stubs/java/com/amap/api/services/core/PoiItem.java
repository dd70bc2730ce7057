// Stand-in for the AMap search SDK (a server, not served here): answers from the place table in Places.
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId, title, snippet, adCode;
    private final LatLonPoint point;

    public PoiItem(Places.Place place) {
        poiId = place.id;
        title = place.name;
        snippet = place.address;
        adCode = place.adcode;
        point = new LatLonPoint(place.lat, place.lng);
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
