/*
 * Puts a driving route on an AMap. The constructor converts the start and end points to LatLng;
 * addToMap adds a start marker, an end marker and one polyline built from the path's points;
 * zoomToSpan moves the camera over the two ends. The begin and end tips only supply each marker's
 * title and snippet and may be null. Call setIsColorfulline before addToMap to change the line
 * colour, because the colour is read there.
 */
package com.alvira.materialhome.hdt.ui.home.send.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.DrivePath;
import com.alvira.materialhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a drive route: a start marker, an end marker and the path between them.
 */
public class DrivingRouteOverlay {
    private final Context context;
    private final Tip beginTip, endTip;
    private final AMap aMap;
    private final DrivePath path;
    private final LatLng start, end;
    /**
     * Markers added by addToMap, kept so removeFromMap can take them off the map.
     */
    private final List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine;

    public DrivingRouteOverlay(Context context, Tip beginTip, Tip endTip, AMap aMap, DrivePath path,
                               LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.beginTip = beginTip;
        this.endTip = endTip;
        this.aMap = aMap;
        this.path = path;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        markers.add(aMap.addMarker(new MarkerOptions().position(start).title(beginTip == null ? null : beginTip.getName())
                .snippet(beginTip == null ? null : beginTip.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.fa))));
        markers.add(aMap.addMarker(new MarkerOptions().position(end).title(endTip == null ? null : endTip.getName())
                .snippet(endTip == null ? null : endTip.getAddress()).icon(BitmapDescriptorFactory.fromResource(R.drawable.shou))));
        List<LatLng> points = new ArrayList<>();
        // Each point of the drive path becomes a vertex of the line, in the path's order.
        for (LatLonPoint p : path.getPolyline()) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        // Green when colorfulLine is set, blue otherwise.
        int color = context.getResources().getColor(colorfulLine ? R.color.green : R.color.blue);
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(12));
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        polyline = null;
    }

    /**
     * Centres the camera between the ends, zoomed so that both fit.
     */
    public void zoomToSpan() {
        // The larger of the latitude gap and the longitude gap decides the zoom.
        double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
        // Each zoom level halves the degrees shown, so the zoom is log2(360 / span) clamped to
        // 3..17. For example, a 0.5 degree span gives log2(720) ≈ 9.49, and identical ends use 17.
        float zoom = span <= 0 ? 17 : (float) Math.max(3, Math.min(17, Math.log(360 / span) / Math.log(2)));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((start.latitude + end.latitude) / 2,
                (start.longitude + end.longitude) / 2), zoom));
    }
}
