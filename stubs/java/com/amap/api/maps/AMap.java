// Stand-in for the AMap map SDK (a renderer, not served here): keeps overlays and camera, no drawing.
// Listeners are called as the real map calls them: loaded once laid out, camera change finished
// after each camera move once loaded, marker clicks and info windows on a tap of MapView.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.908722, 116.397499), 10);
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded, cameraMovedBeforeLoad;

    AMap(MapView view) {
        this.view = view;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public synchronized void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    /**
     * Returns every marker added, on screen or not, where AMap returns only the markers visible on
     * screen.
     */
    public synchronized List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public synchronized Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public synchronized List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public synchronized void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        view.hideInfoWindow();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (!loaded) {
            cameraMovedBeforeLoad = true;
            return;
        }
        cameraChanged();
    }

    private void cameraChanged() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    /** Once laid out, the map reports itself loaded, then the camera moves made before. */
    void loaded() {
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
        if (cameraMovedBeforeLoad) {
            cameraChanged();
        }
    }

    /** A tap at a screen point: the topmost marker within 40 px, else the map. */
    void tap(int x, int y) {
        Marker hit = null;
        for (Marker marker : getMapScreenMarkers()) {
            Point p = getProjection().toScreenLocation(marker.getPosition());
            // The hit test is a fixed 40 px radius around the marker's point, with ties in z-index
            // going to the later marker; AMap tests the area of the drawn icon instead.
            if (Math.hypot(p.x - x, p.y - y) <= 40 && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                hit = marker;
            }
        }
        if (hit == null) {
            view.hideInfoWindow();
            if (mapClickListener != null) {
                mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
            }
            return;
        }
        if (markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
            return;
        }
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(hit);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(hit);
            }
            if (window != null) {
                view.showInfoWindow(window, getProjection().toScreenLocation(hit.getPosition()));
            }
        }
    }

    /** A drag moves the camera by the dragged pixels. */
    void drag(int dx, int dy) {
        Point centre = new Point(view.getWidth() / 2 - dx, view.getHeight() / 2 - dy);
        moveCamera(CameraUpdateFactory.newLatLngZoom(getProjection().fromScreenLocation(centre), camera.zoom));
    }
}
