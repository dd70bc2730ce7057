// Stand-in for the AMap map SDK (a renderer, not served here): keeps overlays and camera, no drawing.
// A plain view: taps reach markers and info windows, drags move the camera, the first layout
// reports the map loaded.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private boolean loaded;
    private float downX, downY;
    private View infoWindow;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle calls do nothing here, while AMap's MapView needs them to run and release its
     * renderer; onSaveInstanceState saves no camera or overlays.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && getWidth() > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one finger is followed, judged at ACTION_UP: under 10 px of travel is a tap, more
        // is a drag; pinch zoom and rotation, which AMap supports, do nothing here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int dx = Math.round(event.getX() - downX);
            int dy = Math.round(event.getY() - downY);
            if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                map.tap(Math.round(event.getX()), Math.round(event.getY()));
            } else {
                map.drag(dx, dy);
            }
        }
        return true;
    }

    void showInfoWindow(View window, Point at) {
        hideInfoWindow();
        infoWindow = window;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(0, at.x);
        lp.topMargin = Math.max(0, at.y);
        addView(window, lp);
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            final View old = infoWindow;
            infoWindow = null;
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(old);
                }
            });
        }
    }
}
