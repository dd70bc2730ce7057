/*
 * Shows a list of PoiItem as map markers and takes them off again. addToMap adds one marker per
 * item in list order, and removeFromMap removes every tracked marker and forgets it. zoomToSpan
 * centres at zoom 12 on the first item only and does nothing for an empty list.
 */
package com.alvira.materialhome.hdt.ui.home.send.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.alvira.materialhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One marker per PoiItem; each marker's object is its index in the list.
 */
public class PoiOverlay {
    private final AMap aMap;
    private final List<PoiItem> pois;
    /**
     * Holds every marker from addToMap; calling addToMap twice adds a second set, and this list
     * tracks both sets.
     */
    private final List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap aMap, List<PoiItem> pois) {
        this.aMap = aMap;
        this.pois = pois;
    }

    public void addToMap() {
        for (int i = 0; i < pois.size(); i++) {
            PoiItem poi = pois.get(i);
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()))
                    .title(poi.getTitle()).snippet(poi.getSnippet())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked)));
            // Storing the index lets a marker click be mapped back to pois.get(index).
            marker.setObject(i);
            markers.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * Centres the camera on the first item.
     */
    public void zoomToSpan() {
        if (!pois.isEmpty()) {
            PoiItem first = pois.get(0);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(first.getLatLonPoint().getLatitude(),
                    first.getLatLonPoint().getLongitude()), 12));
        }
    }
}
