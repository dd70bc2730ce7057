// Stand-in for the AMap map SDK (a renderer, not served here): keeps overlays and camera, no drawing.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
