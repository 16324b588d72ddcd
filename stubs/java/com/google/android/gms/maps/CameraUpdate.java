// Stand-in for Google Maps' CameraUpdate (not the real SDK): the camera position asked for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    /**
     * The real CameraUpdate is opaque and has no such getter.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
